/*
 * An AutoWheelView over VerticalAutoWheelViewBean, where each row's text is the bean's getTitle.
 * The onSelected hook forwards the shown index and bean to the OnWheelViewListener registered
 * through setOnWheelViewListener, and the same call also sets the item click listener.
 */
package com.garlatia.hbhforworkers.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garlatia.hbhforworkers.basemodule.bean.VerticalAutoWheelViewBean;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.AutoWheelView;

/**
 * <p><b>竖向滚动公告</b></p>
 * 一行显示一条标题，轮换的节奏由页面的定时器决定（见 {@link AutoWheelView}）。显示的条目变化时回调
 * {@link OnWheelViewListener}，点击时回调页面给的 OnClickListener。
 */
public class VerticalAutoWheelView extends AutoWheelView<VerticalAutoWheelViewBean> {

    /**
     * 显示的条目变化时回调。
     */
    public static class OnWheelViewListener {
        /**
         * Empty by default, so a caller overrides it only when it needs selection changes.
         */
        public void onSelected(int selectedIndex, VerticalAutoWheelViewBean item) {
        }
    }

    private OnWheelViewListener mOnWheelViewListener;

    public VerticalAutoWheelView(Context context) {
        super(context);
    }

    public VerticalAutoWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalAutoWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Both listeners are set in one call, and the wheel listener may be null.
     */
    public void setOnWheelViewListener(OnWheelViewListener listener, View.OnClickListener clickListener) {
        mOnWheelViewListener = listener;
        setOnItemClickListener(clickListener);
    }

    @Override
    protected String titleOf(VerticalAutoWheelViewBean item) {
        return item.getTitle();
    }

    @Override
    protected void onSelected(int index, VerticalAutoWheelViewBean item) {
        // With no listener, selection changes are dropped.
        if (mOnWheelViewListener != null) {
            mOnWheelViewListener.onSelected(index, item);
        }
    }
}
