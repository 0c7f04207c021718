/*
 * Adds nothing to FullShowGridView except its two constructors, so every behaviour, including how
 * rows are measured and scrolled, comes from FullShowGridView.
 */
package com.garlatia.hbhforworkers.view;

import android.content.Context;
import android.util.AttributeSet;

import com.garlatia.hbhforworkers.usermodule.widget.FullShowGridView;

/**
 * 旧版服务区域列表里的街道格子：显示全部行、自己不滚动的 GridView，即新版的 FullShowGridView。
 */
public class NoScrollGridView extends FullShowGridView {

    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
