package com.garlatia.hbhforworkers.widget.imageview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.widget.PinchImageView;

import java.util.List;

/**
 * Full-screen picture viewer: a black popup with the pictures of a list side by side (swipe
 * between them, pinch to zoom), a "2/5" counter, and a tap closes it. Items are ImgBean (a
 * remote URL or local path in longPath, or the bean's default drawable when it has no path);
 * any other item is taken as a path string.
 */
public class ImagePopup {

    private static ImagePopup instance;
    private PopupWindow popupWindow;

    public static synchronized ImagePopup getInstance() {
        if (instance == null) {
            instance = new ImagePopup();
        }
        return instance;
    }

    /**
     * Shows the list starting at position, centred over parent's window.
     */
    public void showImagePopupWindow(Context context, View parent, ImageView imageView, List<?> imgList, int position) {
        showImagePopupWindow(context, parent, imageView, imgList, position, Gravity.CENTER);
    }

    /**
     * Shows the list starting at position; gravity places the popup in parent's window. The
     * tapped thumbnail (imageView) stands in for the first picture while it loads.
     */
    public void showImagePopupWindow(final Context context, View parent, ImageView imageView, final List<?> imgList,
                                     int position, int gravity) {
        if (context == null || parent == null || imgList == null || imgList.isEmpty()) {
            return;
        }
        // Only one viewer at a time.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        final int start = Math.max(0, Math.min(position, imgList.size() - 1));
        // A copy, so the thumbnail's own drawable stays attached to the thumbnail.
        Drawable shown = imageView != null ? imageView.getDrawable() : null;
        final Drawable thumbnail = shown != null && shown.getConstantState() != null
                ? shown.getConstantState().newDrawable(context.getResources()) : null;

        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(context);
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final TextView counter = new TextView(context);
        counter.setTextColor(Color.WHITE);
        counter.setTextSize(16);
        FrameLayout.LayoutParams counterParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        counterParams.bottomMargin = (int) (24 * context.getResources().getDisplayMetrics().density);
        root.addView(counter, counterParams);
        counter.setVisibility(imgList.size() > 1 ? View.VISIBLE : View.GONE);
        counter.setText((start + 1) + "/" + imgList.size());

        final PopupWindow window = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        window.setOutsideTouchable(true);
        window.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupWindow == window) {
                    popupWindow = null;
                }
            }
        });
        final View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
            }
        };

        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imgList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int index) {
                PinchImageView picture = new PinchImageView(context);
                picture.setOnClickListener(close);
                container.addView(picture, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                load(context, imgList.get(index), picture, index == start ? thumbnail : null);
                return picture;
            }

            @Override
            public void destroyItem(ViewGroup container, int index, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                counter.setText((index + 1) + "/" + imgList.size());
            }
        });
        pager.setCurrentItem(start);

        popupWindow = window;
        window.showAtLocation(parent, gravity, 0, 0);
    }

    private static void load(Context context, Object item, ImageView picture, Drawable placeholder) {
        String path;
        int defaultImg = 0;
        if (item instanceof ImgBean) {
            ImgBean bean = (ImgBean) item;
            // The "@..." suffix asks the image server for a thumbnail; the viewer loads the full
            // picture.
            path = bean.getLongPath() == null ? null : bean.getImgDetail();
            if (bean.isDetaultImg()) {
                defaultImg = bean.getDetaultImg();
            }
        } else {
            path = item == null ? null : String.valueOf(item);
        }
        if (path == null || path.length() == 0) {
            if (defaultImg != 0) {
                picture.setImageResource(defaultImg);
            } else if (placeholder != null) {
                picture.setImageDrawable(placeholder);
            }
            return;
        }
        if (defaultImg != 0) {
            Glide.with(context).load(path).dontAnimate().placeholder(placeholder).error(defaultImg).into(picture);
        } else {
            Glide.with(context).load(path).dontAnimate().placeholder(placeholder).into(picture);
        }
    }
}
