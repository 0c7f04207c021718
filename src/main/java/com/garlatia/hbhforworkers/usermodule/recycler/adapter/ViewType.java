/*
 * Integer constants 1000 to 1002 naming horizontal, vertical and grid view kinds.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.adapter;

public class ViewType {
    /**
     * 横向滑动view
     */
    public static final int HORIZONTAL_VIEW=1000;
    /**
     * 竖向滑动view
     */
    public static final int VERTICAL_VIEW=1001;

    /**
     * 表格view
     */
    public static final int GRID_VIEW=1002;
}
