package com.garlatia.hbhforworkers.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * A FlowLayout filled from a TagAdapter: each item becomes a tag view, marked selected (its
 * selected-state drawables show) when the adapter says so.
 */
public class TagFlowLayout extends FlowLayout {

    public TagFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces all tags with the adapter's views; a null adapter or list leaves the layout empty.
     */
    public <T> void setAdapter(TagAdapter<T> adapter) {
        removeAllViews();
        if (adapter == null || adapter.mTagDatas == null) {
            return;
        }
        for (int i = 0; i < adapter.mTagDatas.size(); i++) {
            T item = adapter.mTagDatas.get(i);
            View tag = adapter.getView(this, i, item);
            tag.setSelected(adapter.setSelected(i, item));
            addView(tag);
        }
    }
}
