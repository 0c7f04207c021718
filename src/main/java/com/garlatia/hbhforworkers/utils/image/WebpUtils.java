package com.garlatia.hbhforworkers.utils.image;

import android.graphics.Bitmap;

import com.garlatia.hbhforworkers.Constants;

import java.io.OutputStream;

/**
 * 旧版按 Constants.IMG_FORMAT（WebP）压缩图片，用于上传头像、图片转 Base64。
 */
public class WebpUtils {

    private WebpUtils() {
    }

    /**
     * 以 Constants.IMG_FORMAT 按 quality（0-100）压缩写入 out；bitmap 为 null 时什么也不写
     */
    public static void bitmapCompress(Bitmap bitmap, int quality, OutputStream out) {
        if (bitmap == null) {
            return;
        }
        bitmap.compress(Constants.IMG_FORMAT, quality, out);
    }
}
