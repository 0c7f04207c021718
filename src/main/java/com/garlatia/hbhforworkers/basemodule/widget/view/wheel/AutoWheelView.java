/*
 * Adds a typed item list to WheelView. setItems keeps the items and builds a title adapter through
 * titleOf, so wheel index i maps to mItems.get(i). Changes of the wheel's current item reach
 * onSelected along with the item. Any tap on a row calls the single click listener with the view
 * itself, not the item. Text is left-aligned.
 */
package com.garlatia.hbhforworkers.basemodule.widget.view.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚动的一行标题条（VerticalAutoWheelView 与旧版 NewsAutoWheelView 的共同部分）：一行显示一条标题，
 * {@link #setSelection(int)} 往后是向上滚过去，往前（如从最后一条回到第一条）是直接跳过去；轮换的节奏由页面的定时器决定。
 * 显示的条目变化时调 {@link #onSelected}，点击时回调页面给的 OnClickListener。
 */
public abstract class AutoWheelView<T> extends WheelView {

    /**
     * Kept in the same order as the adapter's titles, so wheel indices index straight into it.
     */
    private final List<T> mItems = new ArrayList<>();
    private View.OnClickListener mOnItemClickListener;

    public AutoWheelView(Context context) {
        super(context);
        init();
    }

    public AutoWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AutoWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTextAlignLeft(true);
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Guards the lookup, so onSelected only sees indices present in mItems.
                if (newValue >= 0 && newValue < mItems.size()) {
                    onSelected(newValue, mItems.get(newValue));
                }
            }
        });
        addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                if (mOnItemClickListener != null) {
                    // Passes the view itself; the listener gets the item through getSelectedItem.
                    mOnItemClickListener.onClick(AutoWheelView.this);
                }
            }
        });
    }

    /** The line shown for an item. */
    protected abstract String titleOf(T item);

    /** The item now shown; the subclass hands it to its page's listener. */
    protected abstract void onSelected(int index, T item);

    protected void setOnItemClickListener(View.OnClickListener clickListener) {
        mOnItemClickListener = clickListener;
    }

    public void setItems(List<T> items) {
        mItems.clear();
        List<String> titles = new ArrayList<>();
        if (items != null) {
            mItems.addAll(items);
            for (T item : items) {
                titles.add(titleOf(item));
            }
        }
        // setAdapter keeps the previous index, clamped to the new count, and fires no change
        // listener, so onSelected is not called for the new list.
        setAdapter(listAdapter(titles));
    }

    public void setSelection(int index) {
        // Animates only forward; going back, e.g. from 4 to 0, jumps without scrolling.
        setCurrentItem(index, index > getCurrentItem());
    }

    /** 正在显示的条目，没有数据时为 null */
    public T getSelectedItem() {
        int index = getCurrentItem();
        // -1 when there are no items.
        return index < 0 ? null : mItems.get(index);
    }
}
