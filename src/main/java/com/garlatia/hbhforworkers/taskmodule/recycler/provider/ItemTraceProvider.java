/*
 * Fills a trace row with a status description and its time, both taken straight from the model.
 * onCreateViewHolder stores the inherited click listeners, but this row attaches no handlers to
 * them.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemTraceModel;

public class ItemTraceProvider extends ViewHolderProvider<ItemTraceModel, RecyclerViewHolder> {
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                 @NonNull ViewGroup viewGroup,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        // attachToRoot is false; the RecyclerView itself adds the inflated row to viewGroup.
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.item_trace, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ItemTraceModel model, RecyclerViewHolder holder, final int position) {
        // Both texts are set on every bind, so a recycled row never keeps an earlier item's
        // values.
        holder.setTVText(R.id.tv_statusDesc, model.getStatusDesc());
        holder.setTVText(R.id.tv_statusTime, model.getStatusTime());
    }
}
