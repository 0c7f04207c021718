/*
 * Holds only the tap callback type; the private constructor keeps other code from creating an
 * instance.
 */
package com.garlatia.hbhforworkers.photoview;

import android.view.View;

/**
 * 旧版看大图页实现的图片点按回调（点在图片上的位置）。缩放本身由 PhotoView 完成。
 */
public class PhotoViewAttacher {

    private PhotoViewAttacher() {
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
