package com.garlatia.hbhforworkers.wheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.OnWheelChangedListener;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.OnWheelClickedListener;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版首页的竖向滚动消息条：一行显示一条消息标题（setOffset(0)），页面的定时器用 setSelection 往下翻；
 * 显示的消息变化时回调 OnWheelViewListener，点击时回调页面给的 OnClickListener。
 * 与新版 VerticalAutoWheelView 做法相同，条目是 HBHMessage。
 */
public class NewsAutoWheelView extends WheelView {

    /**
     * 显示的消息变化时回调
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, HBHMessage item) {
        }
    }

    private final List<HBHMessage> mItems = new ArrayList<>();
    private OnWheelViewListener mOnWheelViewListener;
    private View.OnClickListener mOnItemClickListener;

    public NewsAutoWheelView(Context context) {
        super(context);
        init();
    }

    public NewsAutoWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setTextAlignLeft(true);
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                if (mOnWheelViewListener != null && newValue >= 0 && newValue < mItems.size()) {
                    mOnWheelViewListener.onSelected(newValue, mItems.get(newValue));
                }
            }
        });
        addClickingListener(new OnWheelClickedListener() {
            @Override
            public void onItemClicked(WheelView wheel, int itemIndex) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onClick(NewsAutoWheelView.this);
                }
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener, View.OnClickListener clickListener) {
        mOnWheelViewListener = listener;
        mOnItemClickListener = clickListener;
    }

    public void setItems(List<HBHMessage> items) {
        mItems.clear();
        List<String> titles = new ArrayList<>();
        if (items != null) {
            mItems.addAll(items);
            for (HBHMessage item : items) {
                titles.add(item.getMsgTitle());
            }
        }
        setAdapter(listAdapter(titles));
    }

    /**
     * 显示第 index 条：往后是向上滚过去，往前（如从最后一条回到第一条）是直接跳过去
     */
    public void setSelection(int index) {
        setCurrentItem(index, index > getCurrentItem());
    }

    /**
     * 正在显示的消息，没有数据时为 null
     */
    public HBHMessage getSelectedItem() {
        int index = getCurrentItem();
        return index < 0 ? null : mItems.get(index);
    }
}
