package com.garlatia.hbhforworkers.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.garlatia.hbhforworkers.basemodule.bean.VerticalAutoWheelViewBean;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.OnWheelChangedListener;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.OnWheelClickedListener;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * <p><b>竖向滚动公告</b></p>
 * 一行显示一条标题（setOffset(0)），{@link #setSelection(int)} 向上滚到下一条，回到前面的条目时直接跳过去；
 * 轮换的节奏由页面的定时器决定。显示的条目变化时回调 {@link OnWheelViewListener}，点击时回调页面给的 OnClickListener。
 */
public class VerticalAutoWheelView extends WheelView {

    /**
     * 显示的条目变化时回调。
     */
    public static class OnWheelViewListener {
        public void onSelected(int selectedIndex, VerticalAutoWheelViewBean item) {
        }
    }

    private final List<VerticalAutoWheelViewBean> mItems = new ArrayList<>();
    private OnWheelViewListener mOnWheelViewListener;
    private View.OnClickListener mOnItemClickListener;

    public VerticalAutoWheelView(Context context) {
        super(context);
        init();
    }

    public VerticalAutoWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VerticalAutoWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
                    mOnItemClickListener.onClick(VerticalAutoWheelView.this);
                }
            }
        });
    }

    public void setOnWheelViewListener(OnWheelViewListener listener, View.OnClickListener clickListener) {
        mOnWheelViewListener = listener;
        mOnItemClickListener = clickListener;
    }

    public void setItems(List<VerticalAutoWheelViewBean> items) {
        mItems.clear();
        List<String> titles = new ArrayList<>();
        if (items != null) {
            mItems.addAll(items);
            for (VerticalAutoWheelViewBean item : items) {
                titles.add(item.getTitle());
            }
        }
        setAdapter(listAdapter(titles));
    }

    /**
     * 显示第 index 条：往后是向上滚过去，往前（如从最后一条回到第一条）是直接跳过去。
     */
    public void setSelection(int index) {
        setCurrentItem(index, index > getCurrentItem());
    }
}
