/*
 * Shows one image loaded from a file path, with an optional delete badge. onCreateViewHolder
 * stores the click listeners and inflates the shared image-cell layout. onBindViewHolder loads the
 * path into iv_img through GlideUtil, shows or hides iv_delete from the model's canDelete flag,
 * and sends taps on either view to the same stored click listener. Both taps pass the ImgPathModel
 * itself, so the listener can tell delete from image only by the clicked view.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist;

import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgPathModel;

/**
 * 根据路径加载图片
 */
public class ImgPathProvider extends ViewHolderProvider<ImgPathModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup viewGroup,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_img, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ImgPathModel model, RecyclerViewHolder viewHolder, final int position) {
        // The load starts on every bind, so a recycled cell is given its new path each time it is
        // rebound.
        GlideUtil.loadPathImage(model.getFilePath(), (ImageView) viewHolder.getViewById(R.id.iv_img));
        // The delete handler is attached only when deletion is allowed. Otherwise the badge is
        // GONE, so no tap reaches the listener through it.
        if (model.isCanDelete()) {
            viewHolder.getViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnClickByViewIdListener.clickByViewId(v, model, position);
                }
            });
        } else {
            viewHolder.getViewById(R.id.iv_delete).setVisibility(View.GONE);
        }
        // The image tap and the delete tap share one listener, one model and one position; only v
        // differs.
        viewHolder.getViewById(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v, model, position);
            }
        });
    }
}
