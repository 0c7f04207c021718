/*
 * Renders the add-image tile of an image list. onCreateViewHolder stores the click listeners and
 * inflates the tile, and onBindViewHolder wires its button so that a tap reaches the stored click
 * listener with the model and the position. Nothing from the model is displayed, and what "add"
 * means is left to the listener.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgAddModel;

public class ImgAddProvider extends ViewHolderProvider<ImgAddModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup viewGroup,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        // false keeps the tile detached from the parent when it is inflated.
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_img_add, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ImgAddModel model, RecyclerViewHolder viewHolder, final int position) {
        // Only iv_img_add gets a handler. The listener receives that button as v, so a listener
        // shared with other image rows can tell this tap apart by the view's id.
        viewHolder.getViewById(R.id.iv_img_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read from the field when the click happens, and position is the
                // value captured at this bind.
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });
    }
}
