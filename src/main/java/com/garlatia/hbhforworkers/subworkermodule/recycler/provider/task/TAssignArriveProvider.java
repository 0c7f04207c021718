/*
 * Turns a TAssignArriveModel into one list row for a task waiting for the visit, inflating
 * item_assign_task_arrive at creation and resetting every view on each bind. The badges, product,
 * distance, customer, address and money follow the same rules as the appointment-stage row, with
 * an added appointment-time line and no late or delivery section. Three click targets pass the
 * clicked view, the task info and the position to one listener stored at creation, which tells
 * them apart by the view.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TAssignArriveModel;

/**
 * 代派单--待上门状态
 */

public class TAssignArriveProvider extends ViewHolderProvider<TAssignArriveModel, RecyclerViewHolder> {

    private Context mContext;

    public TAssignArriveProvider(Context context){
        mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent
            , @NonNull OnClickByViewIdListener clickByViewIdListener, @NonNull OnLongClickByViewIdListener longClickByViewIdListener) {
        // These inherited fields are what the bind-time click handlers call, so this must run
        // before binding; a later call replaces them for every row.
        mOnClickByViewIdListener = clickByViewIdListener;
        mOnLongClickByViewListener = longClickByViewIdListener;
        View itemView = inflater.inflate(R.layout.item_assign_task_arrive, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TAssignArriveModel model, RecyclerViewHolder holder, final int position) {
        // A model whose getTaskInfo() is null throws here, because the remark is read from it.
        checkWorkerRemarkVisibitity(model.getTaskInfo().getWorkerRemark(), holder.getViewById(R.id.ll_layout_remark)
                , (TextView) holder.getViewById(R.id.tv_remark));

        // Visibility is set in both branches so a recycled holder drops badges left over from its
        // previous row.
        if (model.isRemindTime()) {
            holder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
        }

        if (model.isTmall()){
            holder.getViewById(R.id.tv_tmall).setVisibility(View.VISIBLE);
        }else{
            holder.getViewById(R.id.tv_tmall).setVisibility(View.GONE);
        }

        if (model.isJXS()){
            holder.getViewById(R.id.tv_jxs).setVisibility(View.VISIBLE);
        }else{
            holder.getViewById(R.id.tv_jxs).setVisibility(View.GONE);
        }

        if (model.isService()){
            holder.getViewById(R.id.tv_service).setVisibility(View.VISIBLE);
        }else{
            holder.getViewById(R.id.tv_service).setVisibility(View.GONE);
        }

        if (model.isPackage()){
            holder.getViewById(R.id.tv_package).setVisibility(View.VISIBLE);
        }else{
            holder.getViewById(R.id.tv_package).setVisibility(View.GONE);
        }

        //规格
        holder.setTVText(R.id.tv_product, model.getProducts());
        //距离
        holder.setTVText(R.id.tv_distance,model.getDistance());
        //客户信息（姓名+电话）
        holder.setTVText(R.id.tv_custName, model.getCustomerNameAndPhone());
        //客户地址
        holder.setTVText(R.id.tv_custAddr, model.getAddress());
        //预约时间
        holder.setTVText(R.id.tv_appo_time,"预约时间:" + model.getAppoTime());

        //金额信息
        GlobalCache.getInstance().getUserInfo();
        // Blanks the money only when the static user type is auxiliary and the cached user's
        // subWorkerCanViewMoney is SUB_CAN_NOT_SEE_MONEY; every other case shows model.getMoney().
        if (UserInfo.userType == UserInfo.USER_TYPE_AUXILIARY && GlobalCache.getInstance().getUserInfo().subWorkerCanViewMoney == UserInfo.SUB_CAN_NOT_SEE_MONEY){
            holder.setTVText(R.id.tv_money, "");
        }else{
            holder.setTVText(R.id.tv_money, model.getMoney());
        }

        //剩余时间/已超时 的文字与颜色
        if (CheckUtil.isEmpty(model.getLeaveTime())){
            // An empty leave time clears the text and leaves the colour untouched. Otherwise, text
            // containing 已超时 is shown red as is, and any other value, say "30分钟", becomes grey
            // "剩30分钟".
            holder.setTVText(R.id.tv_leave_time,"");
        }else if (model.getLeaveTime().contains("已超时")){
            holder.setTVText(R.id.tv_leave_time,model.getLeaveTime());
            //颜色变红
            ((TextView)holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#ff4444"));

        }else{
            holder.setTVText(R.id.tv_leave_time,"剩" + model.getLeaveTime());
            //颜色变灰色
            ((TextView)holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#757a80"));

        }

        //进入任务详情页（带任务ID）
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // model and position are captured by the anonymous listeners, hence final. One
                // listener receives the layout, phone and process clicks and can only tell them
                // apart by the view.
                mOnClickByViewIdListener.clickByViewId(view,model.getTaskInfo(),position);
            }
        });

        //进入拨号界面
        holder.getViewById(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view,model.getTaskInfo(),position);
            }
        });

        //进入处理界面（待上门）
        holder.getViewById(R.id.btn_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view,model.getTaskInfo(),position);
            }
        });
    }
}
