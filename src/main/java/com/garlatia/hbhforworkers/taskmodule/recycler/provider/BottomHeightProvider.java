/*
 * Supplies a recycler row that only inflates layout_bottom_height and binds no data, so everything
 * the row shows comes from that layout. onCreateViewHolder keeps both listeners in fields
 * inherited from ViewHolderProvider, but this row registers no click handlers.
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.BottomHeightModel;

public class BottomHeightProvider extends ViewHolderProvider<BottomHeightModel, RecyclerViewHolder> {
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                 @NonNull ViewGroup viewGroup,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        // attachToRoot is false so the RecyclerView adds the row itself; viewGroup is still passed
        // so the root's layout params are resolved against the parent.
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_bottom_height, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final BottomHeightModel model, RecyclerViewHolder holder, final int position) {

    }
}
