/*
 * Gives PinchImageView the older viewer's PhotoView name, adding nothing but the one-argument
 * constructor.
 */
package com.garlatia.hbhforworkers.photoview;

import android.content.Context;

import com.garlatia.hbhforworkers.widget.PinchImageView;

/**
 * 旧版看大图页的可缩放图片（双指缩放、双击放大、拖动，单击算点击），即新版的 PinchImageView。
 */
public class PhotoView extends PinchImageView {

    public PhotoView(Context context) {
        super(context);
    }
}
