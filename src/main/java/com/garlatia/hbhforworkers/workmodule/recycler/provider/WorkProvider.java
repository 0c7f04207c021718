/*
 * Binds one work-order row. It inflates item_work, gives the status a finished or open style,
 * fills in title, date and content, marks new items with a dot beside the title, and sends row
 * taps to the click listener. onCreateViewHolder stores both listeners in inherited fields, and
 * onBindViewHolder reads them later, so a tap handler is attached only when creation passed a
 * listener.
 */
package com.garlatia.hbhforworkers.workmodule.recycler.provider;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.workmodule.recycler.model.WorkModel;

public class WorkProvider extends ViewHolderProvider<WorkModel, RecyclerViewHolder> {
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewListener) {
        mOnClickByViewIdListener = onClickByViewIdListener;
        mOnLongClickByViewListener = onLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_work, parent, false));
    }

    @Override
    public void onBindViewHolder(final WorkModel model, RecyclerViewHolder holder, final int position) {
        //工单状态
        TextView tvStatus = (TextView) holder.getViewById(R.id.tv_status);
        // Both closed and resolved statuses show as resolved with the grey finished style; any
        // other status shows its own text in blue. Holders are recycled, so each branch sets text,
        // background and colour again.
        if (model.getWorkStatus().equals("已关闭") || model.getWorkStatus().equals("已解决")) {
            tvStatus.setText("已解决");
            tvStatus.setBackgroundResource(R.drawable.bg_work_tv_status_finish);
            tvStatus.setTextColor(Color.parseColor("#757a80"));
        } else {
            tvStatus.setText(model.getWorkStatus());
            tvStatus.setCompoundDrawables(null, null, null, null);
            tvStatus.setBackgroundResource(R.drawable.bg_work_tv_status);
            tvStatus.setTextColor(Color.parseColor("#38acff"));
        }

        TextView title = (TextView) holder.getViewById(R.id.tv_workTitle);
        holder.setTVText(R.id.tv_workTitle, model.getTitle());
        holder.setTVText(R.id.tv_date, model.getCreateDate());
        holder.setTVText(R.id.tv_content, model.getContent());

        // Any isNew value other than "0" counts as new. Clearing the drawables in the "0" branch
        // stops a recycled holder from keeping the dot of an earlier row.
        if (model.getWorkInfo().getIsNew().equals("0")) {
            title.setCompoundDrawables(null, null, null, null);
        } else {
            Drawable newDot = H8hApplication.getInstance().getResources().getDrawable(R.drawable.new_msg_dot);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // to its own minimum size before use.
            newDot.setBounds(0, 0, newDot.getMinimumWidth(), newDot.getMinimumHeight());
            title.setCompoundDrawablePadding(CommonUtil.dip2px(H8hApplication.getInstance(),10));
            title.setCompoundDrawables(newDot, null, null, null);
        }
        if (null != mOnClickByViewIdListener)
            holder.getViewById(R.id.ll_work).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the raw WorkInfo and the adapter position, not the model, to the
                    // shared listener.
                    mOnClickByViewIdListener.clickByViewId(v, model.getWorkInfo(), position);
                }
            });
    }


}
