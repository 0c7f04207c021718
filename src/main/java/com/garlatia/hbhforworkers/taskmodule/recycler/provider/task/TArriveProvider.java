/*
 * Binds a task card with change-appointment and arrive buttons from a TArriveModel. It fills the
 * remark, reminder icon, source tags, product, distance, customer, address, appointment time,
 * money and remaining time, and it shows a feedback tip when one is present. Views are switched
 * both ways on every bind so a recycled holder carries nothing over from the previous task. Taps
 * on the card, the phone icon, both buttons and the feedback tip go to the click listener stored
 * in onCreateViewHolder, each with model.getTaskInfo() and the bind-time position.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.task;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveModel;

public class TArriveProvider extends ViewHolderProvider<TArriveModel,RecyclerViewHolder>{
    private Context mContext;
    public TArriveProvider(Context context){
        mContext=context;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent, @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull
            OnLongClickByViewIdListener onLongClickByViewListener) {
        // The click handlers set during binding read this stored listener, so this call has to
        // come before any bind.
        mOnClickByViewIdListener=onClickByViewIdListener;
        mOnLongClickByViewListener=onLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_arrive,parent,false));
    }

    @Override
    public void onBindViewHolder(final TArriveModel model, RecyclerViewHolder viewHolder, final int position) {
        // getTaskInfo() is dereferenced first. The inherited helper receives the worker remark
        // with the remark container and text view.
        checkWorkerRemarkVisibitity(model.getTaskInfo().getWorkerRemark(),viewHolder.getViewById(R.id.ll_layout_remark),(TextView)viewHolder.getViewById(R.id.tv_remark));
        // rl_urge_time is GONE in both branches, so only iv_urge depends on isRemindTime.
        if (model.isRemindTime()){
            viewHolder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.rl_urge_time).setVisibility(View.GONE);
        }else{
            viewHolder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.rl_urge_time).setVisibility(View.GONE);
        }
        // Each source tag is shown or hidden explicitly to clear any state left by an earlier
        // bind.
        if (model.isTmall()){
            viewHolder.getViewById(R.id.tv_tmall).setVisibility(View.VISIBLE);
        }else {
            viewHolder.getViewById(R.id.tv_tmall).setVisibility(View.GONE);
        }
        if (model.isJXS()){
            viewHolder.getViewById(R.id.tv_jxs).setVisibility(View.VISIBLE);
        }else {
            viewHolder.getViewById(R.id.tv_jxs).setVisibility(View.GONE);
        }
        if (model.isService()){
            viewHolder.getViewById(R.id.tv_service).setVisibility(View.VISIBLE);
        }else {
            viewHolder.getViewById(R.id.tv_service).setVisibility(View.GONE);
        }

        if (model.isPackage()) {
            viewHolder.getViewById(R.id.tv_package).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getViewById(R.id.tv_package).setVisibility(View.GONE);
        }
        viewHolder.setTVText(R.id.tv_product,model.getProducts());
        viewHolder.setTVText(R.id.tv_distance,model.getDistance());
        viewHolder.setTVText(R.id.tv_custName,model.getCustomerNameAndPhone());
        viewHolder.setTVText(R.id.tv_custAddr,model.getAddress());
        viewHolder.setTVText(R.id.tv_appo_time,"预约时间:"+model.getAppoTime());
        // When pay is not to be shown, the text is blanked rather than the view hidden, so the
        // view keeps its place.
        if (!model.isShowPay()) {
            viewHolder.setTVText(R.id.tv_money, "");
        } else {
            viewHolder.setTVText(R.id.tv_money, model.getMoney());
        }
        // An empty leave time gives blank text. A value with 已超时 is shown as is in red, e.g.
        // 已超时1天. Otherwise 剩 is prepended in grey, so 3小时 becomes 剩3小时. The colour is reset in
        // each non-empty branch because recycled views keep it.
        if (CheckUtil.isEmpty(model.getLeaveTime())){
            viewHolder.setTVText(R.id.tv_leave_time,"");
        }else {
            if (model.getLeaveTime().contains("已超时")){
                viewHolder.setTVText(R.id.tv_leave_time,model.getLeaveTime());
                ((TextView)viewHolder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#ff4444"));
            }else{
                viewHolder.setTVText(R.id.tv_leave_time,"剩"+model.getLeaveTime());
                ((TextView)viewHolder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#757a80"));
            }
        }
        // The feedback view is hidden when the tip is empty. Its handler is attached only when the
        // view is shown, and a handler left from an earlier bind stays on a GONE view that cannot
        // be tapped.
        if (CheckUtil.isEmpty(model.getFeedBackTip())){
            viewHolder.getViewById(R.id.tv_feedBack).setVisibility(View.GONE);
        }else{
            viewHolder.getViewById(R.id.tv_feedBack).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.tv_feedBack,model.getFeedBackTip());
            viewHolder.getViewById(R.id.tv_feedBack).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v,model.getTaskInfo(),position);
                }
            });
        }
        // Card, phone, change-appointment and arrive taps all pass identical arguments, so the
        // receiver tells them and the feedback tap apart by v's id.
        viewHolder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v,model.getTaskInfo(),position);
            }
        });
        viewHolder.getViewById(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v,model.getTaskInfo(),position);
            }
        });
        viewHolder.getViewById(R.id.btn_changeAppo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v,model.getTaskInfo(),position);
            }
        });
        // The order of these registrations does not matter, since each handler targets a different
        // view.
        viewHolder.getViewById(R.id.btn_arrive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v,model.getTaskInfo(),position);
            }
        });
    }
}
