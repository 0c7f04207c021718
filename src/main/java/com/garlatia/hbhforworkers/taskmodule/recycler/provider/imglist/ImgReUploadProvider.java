/*
 * Shows one image cell for an image bean's long path, with an optional delete badge. It reuses the
 * layout_img cell and loads the image through GlideUtil.loadBanner, passing the same upload
 * drawable for both drawable arguments. The model's canDelete flag shows or hides iv_delete. Taps
 * on either view go to the click listener that onCreateViewHolder stored, with the model's image
 * bean and the bound position.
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
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgReUploadModel;

public class ImgReUploadProvider extends ViewHolderProvider<ImgReUploadModel, RecyclerViewHolder> {

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater,
                                                 @NonNull ViewGroup viewGroup,
                                                 @NonNull OnClickByViewIdListener mOnClickByViewIdListener,
                                                 @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        // Same cell layout as the other image providers, so the iv_img and iv_delete ids bound
        // below are the same ones.
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_img, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final ImgReUploadModel model, RecyclerViewHolder viewHolder, final int position) {
        // 加载原图
        GlideUtil.loadBanner(model.getImgBean().getLongPath(), (ImageView) viewHolder.getViewById(R.id.iv_img),
                R.drawable.pic_upload_defult, R.drawable.pic_upload_defult);
        // Visibility is set in both branches on every bind, so a recycled cell never keeps the
        // badge state of its previous model.
        if (model.isCanDelete()) {
            viewHolder.getViewById(R.id.iv_delete).setVisibility(View.VISIBLE);
            viewHolder.getViewById(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener receives the bean and not the ImgReUploadModel, the same
                    // payload ImgProvider sends.
                    mOnClickByViewIdListener.clickByViewId(v, model.getImgBean(), position);
                }
            });
        } else {
            viewHolder.getViewById(R.id.iv_delete).setVisibility(View.GONE);
        }
        viewHolder.getViewById(R.id.iv_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same bean and position as the delete tap; only the clicked view tells the two
                // apart.
                mOnClickByViewIdListener.clickByViewId(v, model.getImgBean(), position);
            }
        });
    }
}
