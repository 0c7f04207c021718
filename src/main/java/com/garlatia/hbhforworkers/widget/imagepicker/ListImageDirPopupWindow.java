/*
 * Wraps the given content view in a focusable popup, finds its ListView and fills it with a
 * DirAdapter whose rows are built in code rather than inflated. A click looks the folder up by
 * position in the same datas list the adapter shows and passes it to the listener set by
 * setOnImageDirSelected. With no listener set, a click does nothing. The popup does not close
 * itself on a choice, so the listener decides whether to dismiss it.
 */
package com.garlatia.hbhforworkers.widget.imagepicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.image.ImageFloder;

import java.io.File;
import java.util.List;

/**
 * Popup listing the picture folders found by ImagePickerActivity (first picture, name and
 * count of each); choosing one is reported to OnImageDirSelected. Touching outside closes it.
 */
public class ListImageDirPopupWindow extends PopupWindow {

    private OnImageDirSelected mImageDirSelected;

    /**
     * contentView is the list_dir layout: a ListView with id id_list_dir (or the ListView itself).
     */
    public ListImageDirPopupWindow(int width, int height, final List<ImageFloder> datas, View contentView) {
        // The last argument makes the popup focusable, so it takes key events away from the screen
        // behind it.
        super(contentView, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setTouchable(true);
        setOutsideTouchable(true);

        // Any view other than a ListView must contain one under id_list_dir.
        ListView listView = contentView instanceof ListView ? (ListView) contentView
                : (ListView) contentView.findViewById(R.id.id_list_dir);
        listView.setAdapter(new DirAdapter(contentView.getContext(), datas));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mImageDirSelected != null) {
                    // The adapter shows datas in order, so the clicked position indexes this same
                    // list.
                    mImageDirSelected.selected(datas.get(position));
                }
            }
        });
    }

    public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
        mImageDirSelected = imageDirSelected;
    }

    public interface OnImageDirSelected {
        void selected(ImageFloder floder);
    }

    /**
     * One row per folder, built in code: thumbnail, then name over the picture count.
     */
    private static class DirAdapter extends BaseAdapter {
        private final Context context;
        private final List<ImageFloder> datas;

        DirAdapter(Context context, List<ImageFloder> datas) {
            this.context = context;
            this.datas = datas;
        }

        /**
         * Converts dp to pixels, rounding to the nearest pixel: at density 2.0, dp(72) is 144 px,
         * and at 1.5, dp(10) is 15 px.
         */
        private int dp(int value) {
            return Math.round(value * context.getResources().getDisplayMetrics().density);
        }

        @Override
        public int getCount() {
            // A null list gives an empty popup.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reused rows are always rows this adapter built, so the cast holds and their child
            // order is known.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setGravity(Gravity.CENTER_VERTICAL);
                row.setPadding(dp(10), dp(10), dp(10), dp(10));
                ImageView thumb = new ImageView(context);
                thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each folder's first picture is cropped into a fixed 72 dp square.
                row.addView(thumb, new LinearLayout.LayoutParams(dp(72), dp(72)));
                LinearLayout texts = new LinearLayout(context);
                texts.setOrientation(LinearLayout.VERTICAL);
                // Left padding keeps the name and count 12 dp away from the thumbnail.
                texts.setPadding(dp(12), 0, 0, 0);
                TextView name = new TextView(context);
                name.setTextColor(Color.BLACK);
                name.setTextSize(16);
                TextView count = new TextView(context);
                count.setTextColor(Color.GRAY);
                count.setTextSize(13);
                texts.addView(name);
                texts.addView(count);
                row.addView(texts);
            }
            ImageFloder floder = datas.get(position);
            // These indexes follow the build order above: child 0 is the thumbnail and child 1 is
            // the text column (name, then count). Change them together.
            ImageView thumb = (ImageView) row.getChildAt(0);
            LinearLayout texts = (LinearLayout) row.getChildAt(1);
            ((TextView) texts.getChildAt(0)).setText(floder.getName());
            ((TextView) texts.getChildAt(1)).setText(floder.getCount() + "张");
            // With no first picture path, no load is started and the thumbnail is left as it was.
            if (floder.getFirstImagePath() != null) {
                Glide.with(context).load(new File(floder.getFirstImagePath())).centerCrop().into(thumb);
            }
            return row;
        }
    }
}
