/*
 * A WheelView of SubWorker entries that shows getWorkerName for each one and keeps the entries in
 * mItems in display order. getSeletedIndex returns the raw wheel position, and getSeletedItem
 * returns the SubWorker at that position.
 */
package com.garlatia.hbhforworkers.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 按工人筛选订单时选择工人的滚轮，显示工人姓名。
 */
public class SubWorkerNameWheelView extends WheelView {

    private final List<SubWorker> mItems = new ArrayList<>();

    public SubWorkerNameWheelView(Context context) {
        super(context);
    }

    public SubWorkerNameWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubWorkerNameWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItems(List<SubWorker> items) {
        // Cleared before filling, so passing null leaves an empty wheel.
        mItems.clear();
        List<String> names = new ArrayList<>();
        if (items != null) {
            mItems.addAll(items);
            for (SubWorker worker : items) {
                // Row i's name and mItems index i always come from the same worker.
                names.add(worker.getWorkerName());
            }
        }
        setAdapter(listAdapter(names));
    }

    /**
     * 选中第 index 项（可在 setItems 之前调用）。
     */
    public void setSeletion(int index) {
        // Forwards to setCurrentItem unchanged.
        setCurrentItem(index);
    }

    /**
     * 选中项的下标，没有数据时为 -1。
     */
    public int getSeletedIndex() {
        // Returns the raw value of getCurrentItem without checking it against mItems.
        return getCurrentItem();
    }

    /**
     * 选中的工人，没有数据时为 null。
     */
    public SubWorker getSeletedItem() {
        int index = getCurrentItem();
        // A negative index returns null instead of reading the list.
        return index < 0 ? null : mItems.get(index);
    }
}
