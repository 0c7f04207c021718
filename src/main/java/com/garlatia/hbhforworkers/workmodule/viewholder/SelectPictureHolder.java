package com.garlatia.hbhforworkers.workmodule.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;

/**
 * Holder of one picture slot (a child of a work order's picture row): the ImageView with id
 * "image". findAndCacheViews stores it as the slot's tag, so a rebind gets it back with getTag().
 */
public class SelectPictureHolder {
    public ImageView image;

    public static SelectPictureHolder findAndCacheViews(View view) {
        SelectPictureHolder holder = new SelectPictureHolder();
        holder.image = (ImageView) view.findViewById(R.id.image);
        view.setTag(holder);
        return holder;
    }
}
