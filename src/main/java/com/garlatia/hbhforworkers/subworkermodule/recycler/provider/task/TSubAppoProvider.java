/*
 * Turns a TSubAppoModel into a row for a main task in the appointment stage, in the list reached
 * from the sub-level list, inflating item_sub_task_appo at creation and resetting each view on
 * every bind. Beyond the shared badge, delivery and leave-time rules, it shows the assignment pay
 * to headmen and hides the distance when empty. It shows money by the model's isShowPay flag,
 * names the running sub worker when that is someone else, and shows the process button only to
 * worker leaders. Four click targets send the clicked view, the task info and the position to one
 * listener stored at creation.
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
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubAppoModel;

/**
 * 主任务--预约状态--点击从子级列表进去
 */

public class TSubAppoProvider extends ViewHolderProvider<TSubAppoModel, RecyclerViewHolder> {

    private Context mContext;

    public TSubAppoProvider(Context context) {
        mContext = context;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent
            , @NonNull OnClickByViewIdListener clickByViewIdListener, @NonNull OnLongClickByViewIdListener longClickByViewIdListener) {
        // Bind-time click handlers call the listener kept here, so creation must precede binding;
        // each call replaces it for all rows.
        mOnClickByViewIdListener = clickByViewIdListener;
        mOnLongClickByViewListener = longClickByViewIdListener;
        View itemView = inflater.inflate(R.layout.item_sub_task_appo, parent, false);
        return new RecyclerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TSubAppoModel model, RecyclerViewHolder holder, final int position) {
        // Reads the remark through getTaskInfo(), so a model without task info throws here.
        checkWorkerRemarkVisibitity(model.getTaskInfo().getWorkerRemark(), holder.getViewById(R.id.ll_layout_remark)
                , (TextView) holder.getViewById(R.id.tv_remark));


        // Assignment pay shows only when it is non-empty and the static user type is headman; if
        // either condition fails the view is hidden, so a recycled row never keeps old pay text
        // visible. The amount is formatted by StringUtils.getDecimalNum and prefixed with 派单:￥.
        if (!CheckUtil.isEmpty(model.getAssignPay())){
            GlobalCache.getInstance().getUserInfo();
            if (UserInfo.userType == UserInfo.USER_TYPE_HEADMAN){
                holder.getViewById(R.id.tv_trance_money).setVisibility(View.VISIBLE);
                holder.setTVText(R.id.tv_trance_money,"派单:￥" + StringUtils.getDecimalNum(model.getAssignPay()));
            }else{
                holder.getViewById(R.id.tv_trance_money).setVisibility(View.GONE);
            }
        }else{
            holder.getViewById(R.id.tv_trance_money).setVisibility(View.GONE);
        }
        //催单
        if (model.isRemindTime()) {
            holder.getViewById(R.id.iv_urge).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.iv_urge).setVisibility(View.GONE);
        }
        //超时单
        if (model.isAppoLate()) {
            holder.getViewById(R.id.iv_delay).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.iv_delay).setVisibility(View.GONE);
        }
        //配送单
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

        //天猫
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
        //服务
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
        // The text is set first, and the view is then set to GONE when the distance is empty, so
        // an empty value takes no room in the row.
        if (CheckUtil.isEmpty(model.getDistance())){
            holder.getViewById(R.id.tv_distance).setVisibility(View.GONE);
        }else{
            holder.getViewById(R.id.tv_distance).setVisibility(View.VISIBLE);
        }

        //客户信息（姓名+电话）
        holder.setTVText(R.id.tv_custName, model.getCustomerNameAndPhone());
        //客户地址
        holder.setTVText(R.id.tv_custAddr, model.getAddress());
        // Unlike the assignment rows, money here follows the model's isShowPay flag alone, not the
        // global user type; false yields empty text.
        if (!model.isShowPay()){
            holder.setTVText(R.id.tv_money, "");
        }else{
            //金额信息
            holder.setTVText(R.id.tv_money, model.getMoney());
        }

        //剩余时间/已超时 的文字与颜色
        if (CheckUtil.isEmpty(model.getLeaveTime())) {
            // An empty leave time clears the text but keeps the colour from the last bind. 已超时
            // values are red as is, and other values get 剩 and grey.
            holder.setTVText(R.id.tv_leave_time, "");
        } else if (model.getLeaveTime().contains("已超时")) {
            holder.setTVText(R.id.tv_leave_time, model.getLeaveTime());
            //颜色变红
            ((TextView)holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#ff4444"));

        } else {
            holder.setTVText(R.id.tv_leave_time, "剩" + model.getLeaveTime());
            //颜色变灰色
            ((TextView)holder.getViewById(R.id.tv_leave_time)).setTextColor(Color.parseColor("#757a80"));
        }

        //子任务负责人
        if (!CheckUtil.isEmpty(model.getTaskInfo().getRunWorkerId()) && !CheckUtil.isEmpty(model.getTaskInfo().getRunWorkerName()) && !GlobalCache.getInstance().getUserInfo().workerId.equals(model.getTaskInfo().getRunWorkerId())){
            holder.getViewById(R.id.ll_sub_worker_name).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.tv_sub_worker_name,model.getRunWorkerName());
        }else{
            holder.getViewById(R.id.ll_sub_worker_name).setVisibility(View.GONE);
        }
        //从子级列表进来，增加子级处理按钮（正常）
        GlobalCache.getInstance().getUserInfo();
        // The process button's visibility follows only the static UserInfo.isWorkerLeader flag;
        // its click handler is attached below in either case.
        if (UserInfo.isWorkerLeader) {
            holder.getViewById(R.id.btn_sub).setVisibility(View.VISIBLE);
        } else {
            holder.getViewById(R.id.btn_sub).setVisibility(View.GONE);
        }

        //进入任务详情页（带任务ID）
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // final model and position let the anonymous listeners capture them, and each bind
                // replaces the listeners so recycled rows report current data. The detail, phone,
                // reschedule and process clicks all reach one listener with the same arguments,
                // differing only in the view.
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

        //进入改约界面
        holder.getViewById(R.id.btn_appo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });

        //从子级列表进来，增加子级处理按钮（正常）
        holder.getViewById(R.id.btn_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, model.getTaskInfo(), position);
            }
        });
    }
}
