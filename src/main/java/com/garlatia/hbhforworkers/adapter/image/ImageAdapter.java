/*
 * Feeds a ViewPager from a fixed list of ready-made ImageViews, one per page, and uses each view
 * itself as the page key.
 */
package com.garlatia.hbhforworkers.adapter.image;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import java.util.List;

/**
 * 旧版首页、我的服务的轮播图：每页是一张已加载好的 ImageView。
 * 图片可能还挂在 banner 布局里，放进页面前先从原父布局取下。
 */
public class ImageAdapter extends PagerAdapter {

    private final List<ImageView> mImageViews;

    public ImageAdapter(List<ImageView> imageViews) {
        mImageViews = imageViews;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so the pager shows nothing instead of failing.
        return mImageViews == null ? 0 : mImageViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself, so a page matches its object only by
        // identity.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = mImageViews.get(position);
        ViewParent parent = imageView.getParent();
        // addView throws IllegalStateException for a child that already has a parent, which is why
        // the view must leave its old parent first.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(imageView);
        }
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
