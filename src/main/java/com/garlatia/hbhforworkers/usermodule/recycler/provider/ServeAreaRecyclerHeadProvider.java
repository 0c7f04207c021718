/*
 * Shows the header row of the service-area list, displaying the city taken from a
 * ServeAreaRecyclerHeadModel. It inflates item_head_serve_area and keeps the adapter's listeners
 * and the inflater. Binding only sets the city text, and no click handling is attached.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.provider;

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
import com.garlatia.hbhforworkers.usermodule.recycler.model.ServeAreaRecyclerHeadModel;

public class ServeAreaRecyclerHeadProvider
        extends ViewHolderProvider<ServeAreaRecyclerHeadModel, RecyclerViewHolder> {

    private LayoutInflater mInflater;
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewIdListener) {
        mOnClickByViewIdListener = onClickByViewIdListener;
        mOnLongClickByViewListener = onLongClickByViewIdListener;
        mInflater = inflater;
        View root = inflater.inflate(R.layout.item_head_serve_area, parent, false);
        return new RecyclerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ServeAreaRecyclerHeadModel headModel, RecyclerViewHolder viewHolder, int position) {
        // The city is set on every bind, so a recycled header stays in step with the current
        // model.
        TextView tv= (TextView) viewHolder.getViewById(R.id.tv_serve_area_show_city);
        tv.setText(headModel.city);
    }
}
