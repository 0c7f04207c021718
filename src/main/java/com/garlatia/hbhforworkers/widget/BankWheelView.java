/*
 * A WheelView of BankList entries that shows each bankName. It keeps the entries in mItems in the
 * same order as the names, so getSeletedItem can use the wheel's current index to return the
 * matching BankList.
 */
package com.garlatia.hbhforworkers.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.BankList;
import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定银行卡时选择银行的滚轮，显示银行名称。
 */
public class BankWheelView extends WheelView {

    private final List<BankList> mItems = new ArrayList<>();

    public BankWheelView(Context context) {
        super(context);
    }

    public BankWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setItems(List<BankList> items) {
        // The old entries are dropped even when items is null, which leaves an empty wheel.
        mItems.clear();
        List<String> names = new ArrayList<>();
        if (items != null) {
            mItems.addAll(items);
            for (BankList bank : items) {
                // The name shown in row i comes from the same entry that is stored at mItems index
                // i.
                names.add(bank.bankName);
            }
        }
        setAdapter(listAdapter(names));
    }

    /**
     * 选中第 index 项（可在 setItems 之前调用）。
     */
    public void setSeletion(int index) {
        // Only forwards to setCurrentItem, so any range handling belongs to WheelView.
        setCurrentItem(index);
    }

    /**
     * 选中的银行，没有数据时为 null。
     */
    public BankList getSeletedItem() {
        int index = getCurrentItem();
        // A negative index returns null without reading mItems.
        return index < 0 ? null : mItems.get(index);
    }
}
