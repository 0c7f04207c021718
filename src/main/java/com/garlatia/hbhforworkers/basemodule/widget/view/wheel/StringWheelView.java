/*
 * Keeps its own copy of the strings and wraps it with listAdapter, so later edits to the caller's
 * list do not reach the wheel. Selection calls pass straight through to WheelView.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view.wheel;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>文字滚轮</b></p>
 * 在 {@link WheelView} 上选一组字符串（预约日期、时间段、保留期限等）。
 */
public class StringWheelView extends WheelView {

    private final List<String> mItems = new ArrayList<>();

    public StringWheelView(Context context) {
        super(context);
    }

    public StringWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StringWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItems(List<String> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        // Adapter over the internal copy, not over the list passed in.
        setAdapter(listAdapter(mItems));
    }

    /**
     * 选中第 index 项（可在 setItems 之前调用）。
     */
    public void setSelection(int index) {
        // With no data, WheelView stores the index and applies it, clamped, when setItems installs
        // the adapter.
        setCurrentItem(index);
    }

    /**
     * 选中项的下标，没有数据时为 -1。
     */
    public int getSelectedIndex() {
        return getCurrentItem();
    }

    /**
     * 选中项的文字，没有数据时为空串。
     */
    public String getSelectedItem() {
        int index = getCurrentItem();
        return index < 0 ? "" : mItems.get(index);
    }
}
