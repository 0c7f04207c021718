/*
 * Wraps a list of Android Bitmaps in a public field that the constructor fills; the list is kept
 * by reference and not copied.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img;

import android.graphics.Bitmap;

import java.util.List;

/**
 * 描述：StandardBitmap实体
 */
public class StandardBitmap {
    public List<Bitmap> bitmaps;

    public StandardBitmap(List<Bitmap> bitmaps) {
        this.bitmaps = bitmaps;
    }
}
