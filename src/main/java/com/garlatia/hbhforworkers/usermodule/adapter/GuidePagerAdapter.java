/*
 * Supplies the guide's ViewPager pages from a fixed array of drawable ids. The page count is the
 * array length, and each page is a new cropped ImageView showing the drawable at its position.
 * That view is added to the container and also returned as the page key, which destroyItem
 * removes.
 */
package com.garlatia.hbhforworkers.usermodule.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;

/**
 * Pages of the first-open guide: one full-screen picture per page.
 */
public class GuidePagerAdapter extends PagerAdapter {

    /**
     * The guide pictures in page order; GuidePageChangeLisener reads the count to find the last
     * page.
     */
    static final int[] GUIDE_PAGES = {R.drawable.guide_01, R.drawable.guide_02, R.drawable.guide_03};

    @Override
    public int getCount() {
        // Adding a drawable to the array adds a page without any other change here.
        return GUIDE_PAGES.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With the three drawables, position runs from 0 to 2, since the pager only asks for
        // positions below getCount.
        imageView.setImageResource(GUIDE_PAGES[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
