/*
 * An indicator bound to a ViewPager that receives its page changes. It can start at a given page
 * and pass page events on to another listener.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

    void notifyDataSetChanged();
}
