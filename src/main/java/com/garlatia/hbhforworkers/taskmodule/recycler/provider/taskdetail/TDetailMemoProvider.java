/*
 * Renders the memo row of the task detail list. onCreateViewHolder inflates the memo layout and
 * stores the click listeners. onBindViewHolder sets the label to add or edit wording depending on
 * whether the model has memo text, then sends taps on the row to the listener.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.taskdetail;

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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail.TDetailMemoModel;

/**
 * 备注
 */
public class TDetailMemoProvider extends ViewHolderProvider<TDetailMemoModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // The listeners go into inherited provider fields, not into the holder, so every bind
        // reads whichever pair the latest onCreateViewHolder call passed in.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_task_detail_memo, parent, false));
    }

    @Override
    public void onBindViewHolder(final TDetailMemoModel model, RecyclerViewHolder holder, final int position) {
        TextView tvMemoContent = (TextView) holder.getViewById(R.id.tv_memo_content);
        // Both branches set the label and the content view's visibility because a recycled holder
        // keeps whatever the previous bind left. With no memo, the content line is removed and the
        // label offers to add one.
        if (CheckUtil.isEmpty(model.getMemo())) {
            holder.setTVText(R.id.tv_memo, "  添加备注");
            tvMemoContent.setVisibility(View.GONE);
        } else {
            holder.setTVText(R.id.tv_memo, "  修改备注");
            tvMemoContent.setVisibility(View.VISIBLE);
            tvMemoContent.setText(model.getMemo());
        }

        if (mOnClickByViewIdListener != null) {
            holder.getViewById(R.id.rl_memo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the whole model so the listener can read the current memo text; v is
                    // the rl_memo row that was tapped.
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
        }
    }
}
