/*
 * Shows one image cell for an image bean's long path, with an optional delete badge.
 * onBindViewHolder loads the image through GlideUtil.loadImage, shows iv_delete only when the
 * model allows deletion, and routes taps on the image or the badge to the click listener stored by
 * onCreateViewHolder. Unlike ImgPathProvider, it hands the listener the model's image bean and not
 * the model, so a listener shared across these providers must expect that type.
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgModel;

public class ImgProvider extends ViewHolderProvider<ImgModel, RecyclerViewHolder> {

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
    public void onBindViewHolder(final ImgModel model, RecyclerViewHolder viewHolder, final int position) {
        // 加载原图
        GlideUtil.loadImage(model.getImgBean().getLongPath(), (ImageView) viewHolder.getViewById(R.id.iv_img));
        // When deletion is not allowed the badge is GONE, so no tap reaches the listener through
        // it.
        if (model.isCanDelete()) {
            viewHolder.getViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getImgBean() is called on the bound model when the click happens, and the
                    // bean, not the ImgModel wrapper, is what the listener receives.
                    mOnClickByViewIdListener.clickByViewId(v, model.getImgBean(), position);
                }
            });
        } else {
            viewHolder.getViewById(R.id.iv_delete).setVisibility(View.GONE);
        }
        viewHolder.getViewById(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same payload as the delete tap, so the listener can tell the two apart only by
                // the clicked view.
                mOnClickByViewIdListener.clickByViewId(v, model.getImgBean(), position);
            }
        });
    }
}
