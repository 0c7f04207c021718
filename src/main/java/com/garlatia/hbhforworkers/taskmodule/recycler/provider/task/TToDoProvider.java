/*
 * Binds one to-do row: type name, reason, date, and a remaining-time label that is red once the
 * time is zero or below and yellow while it is positive. onCreateViewHolder inflates the row and
 * stores the click and long-click listeners in the inherited fields. onBindViewHolder fills the
 * views and wires both the whole-row layout and the to-do button to report the model's
 * getWorkerTodoInfo() and the position. Creation must therefore run before binding, so that the
 * stored click listener is set when a row is tapped.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.task;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TToDoModel;

/**
 * 待办Provider
 */

public class TToDoProvider extends ViewHolderProvider<TToDoModel, RecyclerViewHolder> {

    /**
     * Held only to resolve colour resources while binding.
     */
    private Context mContext;

    public TToDoProvider(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_task_todo, parent, false));
    }

    @Override
    public void onBindViewHolder(final TToDoModel model, RecyclerViewHolder holder, final int position) {
        holder.setTVText(R.id.tv_order_type, model.getTypeName());
        holder.setTVText(R.id.tv_order_reason, model.getTypeContent());
        holder.setTVText(R.id.tv_date, model.getDate());
        TextView tvTimeLeft = (TextView) holder.getViewById(R.id.tv_time_left);
        // Zero counts as expired, so a leave time of 0 gets the red colour. Both branches format
        // the same value, multiplied by the long literal 1000L so the product is computed in long
        // arithmetic.
        if (model.getLeaveTime() <= 0){
            tvTimeLeft.setTextColor(mContext.getResources().getColor(R.color.text_color_red));
            tvTimeLeft.setText(TimeUtils.getToDoLeaveTime(model.getLeaveTime() * 1000L));
        } else {
            tvTimeLeft.setTextColor(mContext.getResources().getColor(R.color.text_color_yellow));
            tvTimeLeft.setText(TimeUtils.getToDoLeaveTime(model.getLeaveTime() * 1000L));
        }

        // 整体点击
        holder.getViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both click targets send identical data, so the receiver can tell them apart only
                // by the clicked view.
                mOnClickByViewIdListener.clickByViewId(v, model.getWorkerTodoInfo(), position);
            }
        });

        holder.getViewById(R.id.btn_todo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model.getWorkerTodoInfo(), position);
            }
        });

    }
}
