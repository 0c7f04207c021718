/*
 * Renders the task's time block plus two optional entry points: an on-site promotion code link,
 * and a face-to-face signature follow-up link with a dismissible hint. onBindViewHolder configures
 * those two entries first. It then shows the assign, reservation, arrival, finish and
 * goods-arrival times, hiding each one whose value is empty. The whole time block depends on the
 * assign time: without it the block is hidden and the method returns before touching the other
 * time rows. Taps on either entry go, with the model, to the listener stored by
 * onCreateViewHolder.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailTimeModel;

/**
 * 预约时间,各个时间
 */
public class TDetailTimeProvider extends ViewHolderProvider<TDetailTimeModel, RecyclerViewHolder> {
    /**
     * Stored by the constructor; the bind code shown does not read it.
     */
    private Context context;
    public TDetailTimeProvider(Context mContext){
        context = mContext;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_task_detail_time, parent, false));
    }

    @Override
    public void onBindViewHolder(final TDetailTimeModel model, final RecyclerViewHolder viewHolder, final int position) {
        // The entry and its divider are always toggled together, so no divider is left standing
        // next to a hidden row.
        RelativeLayout rlOnsitePromotionCode = (RelativeLayout)viewHolder.getViewById(R.id.rl_onsite_promotion_code);
        View timeDividerOnsitePromotionCode = viewHolder.getViewById(R.id.time_divider_onsite_promotion_code);
        // Reads through getTaskDetail(), so the model must carry task detail data on every bind.
        if (!CheckUtil.isEmpty(model.getTaskDetail().getOnsitePromotionCodeUrl())) {
            //显示现场促销码入口
            rlOnsitePromotionCode.setVisibility(View.VISIBLE);
            timeDividerOnsitePromotionCode.setVisibility(View.VISIBLE);
            rlOnsitePromotionCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both entries pass the same model, so the listener tells the promotion and
                    // signature taps apart by the id of v.
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
        } else {
            //不显示现场促销码入口
            rlOnsitePromotionCode.setVisibility(View.GONE);
            timeDividerOnsitePromotionCode.setVisibility(View.GONE);
        }
        /**
         *    签字回访入口
         */
        RelativeLayout rlSignatureOrder = (RelativeLayout)viewHolder.getViewById(R.id.rl_signature_order);
        View timeDividerSignatureOrder = viewHolder.getViewById(R.id.time_divider_signature_order);
        if (model.isShowFaceSign()) {
            //显示当面签字回访入口
            rlSignatureOrder.setVisibility(View.VISIBLE);
            timeDividerSignatureOrder.setVisibility(View.VISIBLE);
            rlSignatureOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });

            //确定 当面签字回访提示是否显示
            if (GlobalCache.getInstance().getSignatureOrderTimes() < 5) { //未达到显示上限
                viewHolder.getViewById(R.id.ll_signature_order_warn).setVisibility(View.VISIBLE);
                viewHolder.getViewById(R.id.ll_signature_order_warn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewHolder.getViewById(R.id.ll_signature_order_warn).setVisibility(View.GONE);
                        GlobalCache.getInstance().setSignatureOrderTimes();
                    }
                });
            } else { //达到显示上限,不再提示
                viewHolder.getViewById(R.id.ll_signature_order_warn).setVisibility(View.GONE);
            }

        } else {
            rlSignatureOrder.setVisibility(View.GONE);
            timeDividerSignatureOrder.setVisibility(View.GONE);
            // The hint is hidden here as well because a recycled holder may still show it from a
            // row that had signing enabled.
            viewHolder.getViewById(R.id.ll_signature_order_warn).setVisibility(View.GONE);
        }

        // Everything after this return is skipped. The reservation, arrival, finish and goods rows
        // keep their earlier state, but they sit inside the hidden layout.
        if (CheckUtil.isEmpty(model.getAssignTime())){
            viewHolder.getViewById(R.id.layout).setVisibility(View.GONE);
            return;
        }
        viewHolder.getViewById(R.id.layout).setVisibility(View.VISIBLE);
        viewHolder.setTVText(R.id.tv_assignTime_content,model.getAssignTime());
        if (CheckUtil.isEmpty(model.getAppoTime())){
            viewHolder.getViewById(R.id.ll_reserveTime).setVisibility(View.GONE);
        }else {
            viewHolder.getViewById(R.id.ll_reserveTime).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.tv_reserveTime_content,model.getAppoTime());
            // The tip needs all three conditions: arrive step, normal status, and an appointment
            // that may still change. For example, a task at the arrive step but not in normal
            // status shows the time without the tip.
            if (model.getTaskStep() == TaskCode.TASK_STEP_ARRIVE && model.getTaskStatus() == TaskCode.TASK_STATUS_NORMAL
                    && model.isCanChangeAppo()) {
                viewHolder.getViewById(R.id.tv_appo_tip).setVisibility(View.VISIBLE);
                viewHolder.setTVText(R.id.tv_appo_tip, model.getAppoTip());
            } else {
                viewHolder.getViewById(R.id.tv_appo_tip).setVisibility(View.GONE);
            }
        }
        // The remaining time rows follow one pattern: an empty value hides the row, otherwise the
        // row is shown and its text filled.
        if (CheckUtil.isEmpty(model.getArriveTime())){
            viewHolder.getViewById(R.id.ll_arriveTime).setVisibility(View.GONE);
        }else {
            viewHolder.getViewById(R.id.ll_arriveTime).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.tv_arriveTime_content,model.getArriveTime());
        }
        if (CheckUtil.isEmpty(model.getFinishTime())){
            viewHolder.getViewById(R.id.ll_finishTime).setVisibility(View.GONE);
        }else {
            viewHolder.getViewById(R.id.ll_finishTime).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.tv_finishTime_content,model.getFinishTime());
        }

        if (CheckUtil.isEmpty(model.getArrivalOfGoodsDate())) {
            viewHolder.getViewById(R.id.ll_arrival_of_goods).setVisibility(View.GONE);
        } else {
            viewHolder.getViewById(R.id.ll_arrival_of_goods).setVisibility(View.VISIBLE);
            viewHolder.setTVText(R.id.tv_arrival_of_goods_content, model.getArrivalOfGoodsDate());
        }

    }

}
