/*
 * A ViewPager subclass with only the two standard constructors and no overrides, so it behaves
 * exactly like ViewPager, including swipe paging.
 */
package com.garlatia.hbhforworkers.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 旧版首页的三页（订单、首页、我的）容器，布局 activity_main 里的 ViewPager；可滑动切页，也可由底部按钮切页。
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
