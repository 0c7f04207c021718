package com.garlatia.hbhforworkers.taskmodule.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView for lists that may sit inside a scrolling parent (the reason lists under the
 * ScrollView of the booking screens). A scrolling parent measures its child with no height limit;
 * then this view lays out every row and takes their full height, so the parent does the
 * scrolling. Given a bounded height (e.g. under a SwipeRefreshLayout) it is a plain RecyclerView
 * and scrolls and recycles its rows itself.
 */
public class ScheduleRecyclerView extends RecyclerView {

    public ScheduleRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
            // The largest size a MeasureSpec can carry: all rows are laid out and the view wraps
            // them.
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
