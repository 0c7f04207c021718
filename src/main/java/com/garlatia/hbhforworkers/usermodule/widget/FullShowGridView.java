package com.garlatia.hbhforworkers.usermodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * GridView that is as tall as all its rows, for use inside a scrolling page: it never scrolls
 * itself.
 */
public class FullShowGridView extends GridView {

    public FullShowGridView(Context context) {
        super(context);
    }

    public FullShowGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullShowGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The largest AT_MOST size lets the grid measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
