/*
 * Keeps the selected full paths in a set owned by this adapter, so a recycled cell takes its
 * dimmed or ticked look from that set each time it is bound. The set starts empty for each new
 * adapter. A tap updates the set first and only then tells the listener, so the listener always
 * sees a state that already holds.
 */
package com.garlatia.hbhforworkers.widget.imagepicker;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.garlatia.hbhforworkers.R;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Grid of the pictures of one folder for ImagePickerActivity. Tapping a picture toggles it:
 * selected pictures are dimmed and show the ticked mark, and the listener hears each full path
 * added or removed. Items are file names (with their leading "/") inside dirPath.
 */
public class ImagePickerAdapter extends BaseAdapter {

    private final Context mContext;
    private final List<String> mDatas;
    private final int mItemLayoutId;
    private final String mDirPath;
    /**
     * Full paths selected in this folder.
     */
    private final Set<String> mSelected = new HashSet<>();
    private OnImagePickerListener mOnImagePickerListener;

    public ImagePickerAdapter(Context context, List<String> datas, int itemLayoutId, String dirPath) {
        mContext = context;
        mDatas = datas;
        mItemLayoutId = itemLayoutId;
        mDirPath = dirPath;
    }

    public void setOnImagePickerListener(OnImagePickerListener listener) {
        mOnImagePickerListener = listener;
    }

    @Override
    public int getCount() {
        // A null list shows an empty grid.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public Object getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Cells are reused, and the item layout must hold both id_item_image and id_item_select.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(mItemLayoutId, parent, false);
        }
        final ImageView image = (ImageView) convertView.findViewById(R.id.id_item_image);
        final ImageView select = (ImageView) convertView.findViewById(R.id.id_item_select);
        // Item names carry their leading "/", so a dirPath of "/sdcard/DCIM" and the item "/a.jpg"
        // give "/sdcard/DCIM/a.jpg". That full path is the key in mSelected and is what the
        // listener receives.
        final String path = mDirPath + mDatas.get(position);

        Glide.with(mContext).load(new File(path)).centerCrop().into(image);
        // A reused cell may still show the filter of its last item, so its state is set from
        // mSelected on every bind.
        showState(image, select, mSelected.contains(path));
        // The click listener is replaced on every bind so that it holds this position's path, not
        // the path of the item the cell showed before.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean selected = !mSelected.contains(path);
                if (selected) {
                    mSelected.add(path);
                } else {
                    mSelected.remove(path);
                }
                showState(image, select, selected);
                if (mOnImagePickerListener != null) {
                    if (selected) {
                        mOnImagePickerListener.selectImg(path);
                    } else {
                        mOnImagePickerListener.deleteImg(path);
                    }
                }
            }
        });
        return convertView;
    }

    private static void showState(ImageView image, ImageView select, boolean selected) {
        if (selected) {
            // The alpha 0x77 black filter dims a selected picture.
            image.setColorFilter(Color.parseColor("#77000000"));
            select.setImageResource(R.drawable.ico_selected_normal_radio);
        } else {
            image.clearColorFilter();
            select.setImageResource(R.drawable.ico_unselected_normal_radio);
        }
    }

    /**
     * Hears the full path of each picture ticked (selectImg) or unticked (deleteImg).
     */
    public interface OnImagePickerListener {
        void selectImg(String path);

        void deleteImg(String path);
    }
}
