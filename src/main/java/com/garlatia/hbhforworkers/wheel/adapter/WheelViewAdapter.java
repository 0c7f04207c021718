package com.garlatia.hbhforworkers.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * 滚轮样式的item的适配器
 */
public interface WheelViewAdapter {
    /**
     * 获取item项数量
     *
     * @return the count of item
     */
    int getItemsCount();

    /**
     * 根据索引和视图获取某项
     *
     * @param index       the item index
     * @param convertView the old view to reuse if possible
     * @param parent      the parent that this view will eventually be attached to
     * @return the wheel item view
     */
    View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取一个空的item项适配器
     * 当滚动环显示有限的条目时，将使用空项
     *
     * @param convertView 可重复使用垢视图
     * @param parent      父试图
     * @return 空项的视图
     */
    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 观察适配器内容更改时注册观察者
     *
     * @param observer the observer to notify of changes
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 反注册一个以前注册的DataSetObserver通过
     * {@link #registerDataSetObserver(DataSetObserver)}.
     *
     * @param observer the observer to remove 即将被移除的观察者
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
