/*
 * An AutoWheelView over HBHMessage. titleOf supplies each row's text from getMsgTitle, and the
 * onSelected hook passes the shown index and message to the OnWheelViewListener registered through
 * setOnWheelViewListener.
 */
package com.garlatia.hbhforworkers.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.AutoWheelView;

/**
 * 旧版首页的竖向滚动消息条：一行显示一条消息标题，页面的定时器用 setSelection 往下翻；
 * 显示的消息变化时回调 OnWheelViewListener，点击时回调页面给的 OnClickListener。
 * 与新版 VerticalAutoWheelView 同为 {@link AutoWheelView}，条目是 HBHMessage。
 */
public class NewsAutoWheelView extends AutoWheelView<HBHMessage> {

    /**
     * 显示的消息变化时回调
     */
    public static class OnWheelViewListener {
        /**
         * Empty by default, so a caller overrides it only when it needs selection changes.
         */
        public void onSelected(int selectedIndex, HBHMessage item) {
        }
    }

    private OnWheelViewListener mOnWheelViewListener;

    public NewsAutoWheelView(Context context) {
        super(context);
    }

    public NewsAutoWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Both listeners are set in one call, and the wheel listener may be null.
     */
    public void setOnWheelViewListener(OnWheelViewListener listener, View.OnClickListener clickListener) {
        mOnWheelViewListener = listener;
        setOnItemClickListener(clickListener);
    }

    @Override
    protected String titleOf(HBHMessage item) {
        return item.getMsgTitle();
    }

    @Override
    protected void onSelected(int index, HBHMessage item) {
        // Without a listener, selection changes are dropped.
        if (mOnWheelViewListener != null) {
            mOnWheelViewListener.onSelected(index, item);
        }
    }
}
