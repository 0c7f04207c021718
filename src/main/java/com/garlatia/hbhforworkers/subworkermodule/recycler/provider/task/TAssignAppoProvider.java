/*
 * Turns a TAssignAppoModel into one list row for a task in the appointment stage.
 * onCreateViewHolder inflates item_assign_task_appo and stores the click listeners.
 * onBindViewHolder then sets every badge's visibility on each call, fills the product, distance,
 * customer, address, money and remaining-time texts, and attaches three click handlers. All three
 * handlers send the clicked view, the model's task info and the position to the one stored
 * listener, so the receiver tells the actions apart by the view. Whether money shows depends on
 * global user state in UserInfo and GlobalCache, not on the model.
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
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TAssignAppoModel;

/**
 * 代派单--预约状态
 */

public class TAssignAppoProvider extends ViewHolderProvider<TAssignAppoModel, RecyclerViewHolder> {

    private Context mContext;

    public TAssignAppoProvider(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent
            , @NonNull OnClickByViewIdListener clickByViewIdListener, @NonNull OnLongClickByViewIdListener longClickByViewIdListener) {
        // These inherited fields are read by the click handlers built in onBindViewHolder, so
        // creation must come before binding. Each call overwrites the field, so all rows of this
        // provider report to the listener passed last.
        mOnClickByViewIdListener = clickByViewIdListener;
        mOnLongClickByViewListener = longClickByViewIdListener;
        View itemView = inflater.inflate(R.layout.item_assign_task_appo, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TAssignAppoModel model, RecyclerViewHolder holder, final int position) {
        // getTaskInfo() is dereferenced here, so a model without task info throws a
        // NullPointerException before anything is bound.
        checkWorkerRemarkVisibitity(model.getTaskInfo().getWorkerRemark(), holder.getViewById(R.id.ll_layout_remark)
                , (TextView) holder.getViewById(R.id.tv_remark));

        // Each flag sets the view in both branches because holders are recycled; setting only
        // VISIBLE would leave a badge from an earlier row on a later one.
        if (model.isRemindTime()) {
            holder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
        }

        if (model.isAppoLate()) {
            holder.getViewById(R.id.iv_delay).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.iv_delay).setVisibility(View.GONE);
        }

        // The delivery lines need both the transit flag and a non-empty arrival date, so a flagged
        // task with no date is shown like one without delivery. The remark divider helper gets
        // false in the first case and true in the second.
        if (model.isTranceArrive() && !CheckUtil.isEmpty(model.getArrivalDate())){
            holder.getViewById(R.id.line_trance_time).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.tv_trance_time).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_trance_time,"到货时间：" + model.getArrivalDate());
            holder.getViewById(R.id.iv_trance).setVisibility(View.VISIBLE);
            checkWorkerRemarkLineVisibitity(holder.getViewById(R.id.line_trance_remark),false);
        }else{
            holder.getViewById(R.id.line_trance_time).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_trance_time).setVisibility(View.GONE);
            holder.getViewById(R.id.iv_trance).setVisibility(View.GONE);
            checkWorkerRemarkLineVisibitity(holder.getViewById(R.id.line_trance_remark),true);

        }

        if (model.isTmall()) {
            holder.getViewById(R.id.tv_tmall).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_tmall).setVisibility(View.GONE);
        }

        if (model.isJXS()) {
            holder.getViewById(R.id.tv_jxs).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_jxs).setVisibility(View.GONE);
        }

        if (model.isService()) {
            holder.getViewById(R.id.tv_service).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_service).setVisibility(View.GONE);
        }

        if (model.isPackage()) {
            holder.getViewById(R.id.tv_package).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.tv_package).setVisibility(View.GONE);
        }

        //规格
        holder.setTVText(R.id.tv_product, model.getProducts());
        //距离
        holder.setTVText(R.id.tv_distance, model.getDistance());
        //客户信息（姓名+电话）
        holder.setTVText(R.id.tv_custName, model.getCustomerNameAndPhone());
        //客户地址
        holder.setTVText(R.id.tv_custAddr, model.getAddress());

        //金额信息
        GlobalCache.getInstance().getUserInfo();
        // Money is blanked only for the auxiliary user type when the cached user's
        // subWorkerCanViewMoney equals SUB_CAN_NOT_SEE_MONEY. An auxiliary user with any other
        // value, or any other user type, sees model.getMoney().
        if (UserInfo.userType == UserInfo.USER_TYPE_AUXILIARY && GlobalCache.getInstance().getUserInfo().subWorkerCanViewMoney == UserInfo.SUB_CAN_NOT_SEE_MONEY) {
            holder.setTVText(R.id.tv_money, "");
        } else {
            holder.setTVText(R.id.tv_money, model.getMoney());
        }
        //剩余时间/已超时 的文字与颜色
        if (CheckUtil.isEmpty(model.getLeaveTime())) {
            // An empty leave time only clears the text; the colour is not set here, so the view
            // keeps the colour from its last bind.
            holder.setTVText(R.id.tv_leave_time, "");
        } else if (model.getLeaveTime().contains("已超时")) {
            // A value containing 已超时 is shown as is in red; any other value counts as time left
            // and gets the 剩 prefix in grey, so "2小时" is shown as "剩2小时".
            holder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
            //颜色变红
            ((TextView)holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#ff4444"));

        } else {
            holder.setTVText(R.id.tv_leave_time, "剩" + model.getLeaveTime());
            //颜色变灰
            ((TextView)holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#757a80"));
        }

        //进入任务详情页（带任务ID）
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // model and position are final so this anonymous listener can capture them; every
                // bind sets a new listener, so a recycled row reports its current task and
                // position.
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });

        //进入拨号界面
        holder.getViewById(R.id.iv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });

        //进入处理界面
        holder.getViewById(R.id.btn_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });
    }
}
