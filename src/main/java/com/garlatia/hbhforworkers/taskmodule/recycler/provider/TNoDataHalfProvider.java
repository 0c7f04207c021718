/*
 * Shows the layout_half_no_data placeholder row. onCreateViewHolder stores the click listeners and
 * inflates the layout, and onBindViewHolder replaces the layout's icon and message only where the
 * model supplies a value.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataHalfModel;

public class TNoDataHalfProvider extends ViewHolderProvider<TNoDataHalfModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(
        @NonNull LayoutInflater layoutInflater,
        @NonNull ViewGroup viewGroup,
        @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
        @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // No view in this row gets a click handler, so the stored listeners are never called from
        // here.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(layoutInflater.inflate(R.layout.layout_half_no_data, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(TNoDataHalfModel model, RecyclerViewHolder viewHolder, int position) {
        // Zero is never a valid Android resource id, so an icon of 0 leaves the layout's own image
        // in place.
        if (model.getIconSrc() != 0) {
            viewHolder.setImgResource(R.id.iv_img, model.getIconSrc());
        }
        // A message that CheckUtil treats as empty is skipped, and tv_noData keeps whatever text
        // it already shows.
        if (!CheckUtil.isEmpty(model.getMessage())) {
            viewHolder.setTVText(R.id.tv_noData, model.getMessage());
        }
    }
}
