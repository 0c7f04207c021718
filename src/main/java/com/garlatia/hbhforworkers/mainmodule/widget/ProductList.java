package com.garlatia.hbhforworkers.mainmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView that is as tall as all its rows, for lists inside a scrolling page (help items,
 * related work orders): it never scrolls itself.
 */
public class ProductList extends ListView {

    public ProductList(Context context) {
        super(context);
    }

    public ProductList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProductList(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST size lets the list measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
