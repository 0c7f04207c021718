/*
 * A WheelView of ReceiptType entries. setItems stores the entries in mItems and shows getTypeName
 * for each one, and getSeletedItem uses the wheel's current index to return the entry behind the
 * shown name.
 */
package com.garlatia.hbhforworkers.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptType;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 开发票时选择发票类型的滚轮，显示类型名称。
 */
public class ReceiptTypeWheelView extends WheelView {

    private final List<ReceiptType> mItems = new ArrayList<>();

    public ReceiptTypeWheelView(Context context) {
        super(context);
    }

    public ReceiptTypeWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReceiptTypeWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItems(List<ReceiptType> items) {
        // Cleared first, so a null list empties the wheel instead of keeping the previous types.
        mItems.clear();
        List<String> names = new ArrayList<>();
        if (items != null) {
            mItems.addAll(items);
            for (ReceiptType type : items) {
                // Names are added in list order, so row i and mItems index i refer to the same
                // type.
                names.add(type.getTypeName());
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
     * 选中的发票类型，没有数据时为 null。
     */
    public ReceiptType getSeletedItem() {
        int index = getCurrentItem();
        // A negative index returns null without touching mItems.
        return index < 0 ? null : mItems.get(index);
    }
}
