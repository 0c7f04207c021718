/*
 * Turns a MyServiceSerchListModel into a list row that shows its title and reports taps to the
 * adapter's click listener. onCreateViewHolder stores the listeners handed in by the surrounding
 * adapter and inflates the row. onBindViewHolder then fills the row and wires the tap, so creation
 * has to happen before binding for the stored click listener to be set.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.usermodule.recycler.model.MyServiceSerchListModel;

public class MyServiceSerchListProvider
        extends ViewHolderProvider<MyServiceSerchListModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent,
                                                 @NonNull OnClickByViewIdListener onClickByViewIdListener, @NonNull OnLongClickByViewIdListener onLongClickByViewIdListener) {
        // The listeners are kept in inherited fields because the click handler attached in
        // onBindViewHolder reads them later, when the row is tapped.
        mOnClickByViewIdListener = onClickByViewIdListener;
        mOnLongClickByViewListener = onLongClickByViewIdListener;
        // Passing false for attachToRoot lets the RecyclerView attach the row itself while the row
        // still gets the parent's layout params.
        View root = inflater.inflate(R.layout.item_service, parent, false);
        return new RecyclerViewHolder(root);
    }

    @Override
    public void onBindViewHolder(MyServiceSerchListModel myServiceSerchListModel, RecyclerViewHolder viewHolder, int position) {
        viewHolder.setTVText(R.id.service_tv_name, myServiceSerchListModel.title);
        viewHolder.getViewById(R.id.item_service_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the tapped view, the bound model and the position captured
                // when the row was bound.
                mOnClickByViewIdListener.clickByViewId(v, myServiceSerchListModel, position);
            }
        });
    }

}
