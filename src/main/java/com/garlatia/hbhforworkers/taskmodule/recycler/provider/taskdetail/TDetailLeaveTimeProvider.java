/*
 * Drives the remaining-time banner in a task detail list. onBindViewHolder chooses between a
 * closed/error message and the time area, and caches the three panels and the time label in
 * fields. busEvent is registered on the default EventBus in the constructor; it rewrites those
 * cached views on each LEAVE_TIME event until a STOP_LEAVE_TIME_COUNT event unregisters the
 * provider. Only one set of views is cached, so updates reach whichever holder was bound last, and
 * an event must not arrive before the first bind.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailLeaveTimeModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 倒计时：剩余处理时间实现
 */

public class TDetailLeaveTimeProvider extends ViewHolderProvider<TDetailLeaveTimeModel, RecyclerViewHolder> {
    /**
     * Event code whose payload must be a Long. Positive values show the countdown panel; zero or
     * less show the no-time panel.
     */
    public static final String LEAVE_TIME = "leaveTime"; // 剩余处理时间
    public static final String STOP_LEAVE_TIME_COUNT = "stopLEaveTimeCount"; // 停止计时
    private Context context;
    private FrameLayout flClose;
    private FrameLayout flLeaveTime;
    private FrameLayout flNoTime;
    private TextView tvLeaveTime;

    /**
     * Registering here keeps this instance subscribed to the default bus until the stop event is
     * posted.
     */
    public TDetailLeaveTimeProvider(Context context) {
        this.context = context;
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void busEvent(EventCenter eventCenter) {
        if (STOP_LEAVE_TIME_COUNT.equals(eventCenter.getEventCode())) {
            EventBus.getDefault().unregister(this);
        } else if (LEAVE_TIME.equals(eventCenter.getEventCode())) {
            // The payload is unboxed as a Long, so any other payload type throws
            // ClassCastException. For example, 0 shows fl_no_time and 90 shows fl_leave_time.
            if ((Long) eventCenter.getData() > 0) {
                flLeaveTime.setVisibility(View.VISIBLE);
                flNoTime.setVisibility(View.GONE);
                flClose.setVisibility(View.GONE);
            } else {
                flLeaveTime.setVisibility(View.GONE);
                flNoTime.setVisibility(View.VISIBLE);
                flClose.setVisibility(View.GONE);
            }
            // The label is rewritten in both cases, with the same two leading spaces used by the
            // texts set during binding.
            tvLeaveTime.setText("  " + TimeUtils.getLeaveTime((long) eventCenter.getData()));
        }
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_task_detail_leave_time, parent, false));
    }

    @Override
    public void onBindViewHolder(TDetailLeaveTimeModel model, RecyclerViewHolder holder, int position) {
        flClose = (FrameLayout) holder.getViewById(R.id.fl_close);
        flLeaveTime = (FrameLayout) holder.getViewById(R.id.fl_leave_time);
        flNoTime = (FrameLayout) holder.getViewById(R.id.fl_no_time);
        // Step 2 joins closed and error orders in the message panel. The checks below run in this
        // order, so an order that is both closed and in error shows the closed text.
        if (model.isError() || model.isClosed() || model.getTaskDetail().getStep() == 2) {
            flClose.setVisibility(View.VISIBLE);
            flLeaveTime.setVisibility(View.GONE);
            flNoTime.setVisibility(View.GONE);
            holder.getViewById(R.id.tv_leaveTime).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_step).setVisibility(View.GONE);
            holder.getViewById(R.id.tv_error).setVisibility(View.VISIBLE);
            if (model.isClosed()) {
                holder.setTVText(R.id.tv_error, "订单已关闭");
            } else if (model.isError()) {
                holder.setTVText(R.id.tv_error, "订单已置异常");
            } else if (model.getTaskDetail().getStep() == 2) {
                holder.setTVText(R.id.tv_error, "预派订单，不需处理");
            } else {
                holder.setTVText(R.id.tv_error, "非可处理订单");
            }
        } else {
            holder.getViewById(R.id.tv_leaveTime).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.tv_step).setVisibility(View.VISIBLE);
            holder.getViewById(R.id.tv_error).setVisibility(View.GONE);
            tvLeaveTime = (TextView) holder.getViewById(R.id.tv_leaveTime);

            if (model.isScored()) { // 已评价
                // setCompoundDrawables draws the icon within its bounds, so the bounds are set to
                // its minimum size first; without bounds the icon would not appear.
                Drawable star = context.getResources().getDrawable(R.drawable.ico_star);
                star.setBounds(0, 0, star.getMinimumWidth(), star.getMinimumHeight());
                tvLeaveTime.setCompoundDrawables(star, null, null, null);
                tvLeaveTime.setText("  客户已评价");
                flLeaveTime.setVisibility(View.VISIBLE);
                flNoTime.setVisibility(View.GONE);
                flClose.setVisibility(View.GONE);
            } else {// 未评价
                Drawable clock = context.getResources().getDrawable(R.drawable.ico_clock);
                clock.setBounds(0, 0, clock.getMinimumWidth(), clock.getMinimumHeight());
                tvLeaveTime.setCompoundDrawables(clock, null, null, null);
                // For other unscored steps only the clock icon is set here, leaving the text and
                // panel visibility to the next LEAVE_TIME event.
                if (model.getTaskDetail().getStep() == TaskCode.TASK_STEP_FINISH_1 || model.getTaskDetail().getStep() == TaskCode.TASK_STEP_FINISH_2) {
                    tvLeaveTime.setText("  请尽快让客户评价！");
                    flLeaveTime.setVisibility(View.VISIBLE);
                    flNoTime.setVisibility(View.GONE);
                    flClose.setVisibility(View.GONE);
                }
            }
            // The step label is filled for every row outside the closed/error branch, whether
            // scored or not.
            holder.setTVText(R.id.tv_step, model.getStep());
        }
    }
}
