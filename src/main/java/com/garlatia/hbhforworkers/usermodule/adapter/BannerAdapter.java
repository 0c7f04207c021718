/*
 * Feeds a ViewPager with one ImageView per banner. instantiateItem builds the view, loads the icon
 * through GlideUtil, adds the view to the container and returns it as the page key, which
 * isViewFromObject matches by identity and destroyItem removes. The click listener is read at
 * click time, so it may be set after the pages exist.
 */
package com.garlatia.hbhforworkers.usermodule.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Banner;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;

import java.util.List;

/**
 * Pages of the home banner: one full-size picture per banner (its icon). A tap hands the
 * banner's link to the BannerClickListener.
 */
public class BannerAdapter extends PagerAdapter {

    private final List<Banner> mBanners;
    private BannerClickListener mBannerClickListener;

    public BannerAdapter(List<Banner> banners) {
        mBanners = banners;
    }

    public void setOnBannerClickListener(BannerClickListener listener) {
        mBannerClickListener = listener;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages instead of failing.
        return mBanners == null ? 0 : mBanners.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view itself as the key, so an identity check is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Held final for the click handler, so each page keeps the banner it was built for.
        final Banner banner = mBanners.get(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.loadImage(banner.icon, imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A banner without a link is only a picture.
                if (mBannerClickListener != null && banner.linkUrl != null && banner.linkUrl.length() > 0) {
                    mBannerClickListener.bannerClick(banner.linkUrl);
                }
            }
        });
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast holds because instantiateItem returns the ImageView it added.
        container.removeView((View) object);
    }
}
