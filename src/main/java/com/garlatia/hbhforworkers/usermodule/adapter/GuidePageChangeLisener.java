package com.garlatia.hbhforworkers.usermodule.adapter;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

/**
 * Page listener of the first-open guide: the entry button shows only on the last page.
 */
public class GuidePageChangeLisener implements ViewPager.OnPageChangeListener {

    private final Button mEntry;

    public GuidePageChangeLisener(Button entry) {
        mEntry = entry;
        // The guide opens on its first page.
        showEntryFor(0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        showEntryFor(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private void showEntryFor(int position) {
        mEntry.setVisibility(position == GuidePagerAdapter.GUIDE_PAGES.length - 1 ? View.VISIBLE : View.GONE);
    }
}
