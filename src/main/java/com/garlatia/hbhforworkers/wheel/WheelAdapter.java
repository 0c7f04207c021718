package com.garlatia.hbhforworkers.wheel;

/**
 * 滚轮适配器接口
 */
public interface WheelAdapter {

    /**
     * 获取item项的数量
     *
     * @return the count of item项的数量
     */
    int getItemsCount();

    /**
     * 获取某项数据
     *
     * @param index the item index
     * @return the item数据或者null
     */
    String getItem(int index);

    /**
     * 获取最大数据的长度
     *
     * @return 最大数据的长度
     */
    int getMaximumLength();
}
