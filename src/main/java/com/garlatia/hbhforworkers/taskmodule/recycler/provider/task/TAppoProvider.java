/*
 * Binds a task card that has an appointment button (btn_appo) from a TAppoModel. It fills the
 * worker remark, the reminder icon, the lateness icon, arrival-tracking info, source tags,
 * product, distance, customer, address, money and remaining time. Holders are recycled, so every
 * flag-driven view is set to VISIBLE or GONE on each bind and no state carries over between tasks.
 * The card, the phone icon and the button all report to the click listener stored by
 * onCreateViewHolder. They pass model.getTaskInfo() rather than the model, and the receiver tells
 * the actions apart by the clicked view.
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;

public class TAppoProvider extends ViewHolderProvider<TAppoModel,RecyclerViewHolder>{
    private Context mContext;
    public TAppoProvider(Context context){
        mContext=context;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull
            ViewGroup parent, @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull
            OnLongClickByViewIdListener onLongClickByViewListener) {
        // The handlers set in onBindViewHolder call this stored click listener, so this call has
        // to happen before any bind.
        mOnClickByViewIdListener=onClickByViewIdListener;
        mOnLongClickByViewListener=onLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_appo,parent,false));
    }

    @Override
    public void onBindViewHolder(final TAppoModel model, RecyclerViewHolder viewHolder,final int position) {
        // model.getTaskInfo() is dereferenced before anything else. The inherited helper receives
        // the remark text together with its container and text view.
        checkWorkerRemarkVisibitity(model.getTaskInfo().getWorkerRemark(),viewHolder.getViewById(R.id.ll_layout_remark),(TextView)viewHolder.getViewById(R.id.tv_remark));
        // rl_urge_time is set GONE in both branches, so only iv_urge follows isRemindTime.
        if (model.isRemindTime()){
            viewHolder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.rl_urge_time).setVisibility(View.GONE);
        }else{
            viewHolder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.rl_urge_time).setVisibility(View.GONE);
        }

        if (model.isAppoLate()){
            viewHolder.getViewById(R.id.iv_delay).setVisibility(View.VISIBLE);
        }else {
            viewHolder.getViewById(R.id.iv_delay).setVisibility(View.GONE);
        }

        // Tracking info needs both the flag and a non-empty arrival date. For example, a true flag
        // with an empty date hides the divider, text and icon together. The text is written only
        // in the shown branch, because stale text in a hidden view is never seen.
        if (model.isTranceArrive() && !CheckUtil.isEmpty(model.getArrivalDate())){
            viewHolder.getViewById(R.id.line_trance_time).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.tv_trance_time).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.tv_trance_time,"到货时间："+model.getArrivalDate());
            viewHolder.getViewById(R.id.iv_trance).setVisibility(View.VISIBLE);
        }else {
            viewHolder.getViewById(R.id.line_trance_time).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.tv_trance_time).setVisibility(View.GONE);
            viewHolder.getViewById(R.id.iv_trance).setVisibility(View.GONE);
        }

        // Each tag view is toggled both ways so a reused holder drops tags left from a previous
        // task.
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
        // The text is blanked rather than the view set GONE, so the money view keeps its place
        // while hiding the amount.
        if (!model.isShowPay()) {
            viewHolder.setTVText(R.id.tv_money, "");
        } else {
            viewHolder.setTVText(R.id.tv_money, model.getMoney());
        }
        // An empty leave time gives blank text. A value containing 已超时 (overdue) is shown as is in
        // red, e.g. 已超时2小时. Any other value gets the 剩 (remaining) prefix in grey, so 2小时 becomes
        // 剩2小时. Both non-empty branches set the colour because a recycled TextView keeps its last
        // one.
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
        // The three handlers are identical. The receiver separates card, phone and appointment
        // taps by v's id and gets the position captured at this bind.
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
        viewHolder.getViewById(R.id.btn_appo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v,model.getTaskInfo(),position);

            }
        });

    }
}
