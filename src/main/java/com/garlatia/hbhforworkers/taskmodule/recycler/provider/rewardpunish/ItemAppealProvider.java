/*
 * Binds one row of an appeal list: the reason and time with label prefixes, a status badge, and a
 * divider that is hidden on the first row. The badge is red when the model reports a refusal and
 * blue otherwise. onCreateViewHolder must run before any bind, because it stores the click
 * listener that onBindViewHolder reads. A tap on the row forwards the model's appeal record, not
 * the model itself, together with the bind position.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemAppealModel;

/**
 * 申诉轮廓
 */
public class ItemAppealProvider extends ViewHolderProvider<ItemAppealModel, RecyclerViewHolder> {

    /**
     * Used only to resolve color resources while binding.
     */
    private Context context;

    public ItemAppealProvider(Context context) {
        this.context = context;
    }

    /**
     * The adapter calls this before binding. It keeps both listeners on the inherited fields, so
     * every later bind of this row type uses them.
     */
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_item_appeal, parent, false));
    }

    @Override
    public void onBindViewHolder(final ItemAppealModel model, RecyclerViewHolder holder, final int position) {
        // Hides the divider only at position 0, so the list has no line at its top. Both branches
        // set visibility because a recycled holder keeps whatever the previous row left.
        if (position == 0) { //第一个
            holder.getViewById(R.id.v_line).setVisibility(View.GONE);
        } else {
            holder.getViewById(R.id.v_line).setVisibility(View.VISIBLE);
        }
        holder.setTVText(R.id.tv_appealReason, "申诉原因:" + model.getAppealReason());
        holder.setTVText(R.id.tv_time, "申诉时间:" + model.getAppealTime());
        TextView tvAppealStatus = (TextView) holder.getViewById(R.id.tv_appealStatus);
        holder.setTVText(R.id.tv_appealStatus, model.getAppealStatus());
        // Both branches set the background and the text color, so a recycled badge never keeps the
        // other state's color.
        if (model.isRefused()) { //被拒绝
            tvAppealStatus.setBackgroundResource(R.drawable.bg_red_corner);
            tvAppealStatus.setTextColor(context.getResources().getColor(R.color.text_color_red));
        } else { //默认
            tvAppealStatus.setBackgroundResource(R.drawable.bg_blue_corner);
            tvAppealStatus.setTextColor(context.getResources().getColor(R.color.text_color_blue));
        }
        // With no stored listener, the row gets no click handler.
        if (mOnClickByViewIdListener != null) {
            holder.getViewById(R.id.rl_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The receiver gets getAppealRecord() rather than the row model. position is
                    // the value captured at bind time, made final for the anonymous class.
                    mOnClickByViewIdListener.clickByViewId(view, model.getAppealRecord(), position);
                }
            });

        }
    }
}
