/*
 * A WheelView of banks. setItems keeps its own list of Bank entries and shows each bank's name,
 * and getSeletedItem maps the wheel's current index back to that list.
 */
package com.garlatia.hbhforworkers.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.garlatia.hbhforworkers.basemodule.widget.view.wheel.WheelView;
import com.garlatia.hbhforworkers.entity.user.Bank;

import java.util.ArrayList;
import java.util.List;

/**
 * 旧版绑定银行卡时选择银行的滚轮（对话框 dialog_bank_list），显示银行名称；滚轮本身是新版的 WheelView。
 */
public class BankWheelView extends WheelView {

    private final List<Bank> mItems = new ArrayList<>();

    public BankWheelView(Context context) {
        super(context);
    }

    public BankWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<Bank> items) {
        // Cleared first, so a null list leaves the wheel with no items instead of the previous
        // ones.
        mItems.clear();
        List<String> names = new ArrayList<>();
        if (items != null) {
            mItems.addAll(items);
            for (Bank bank : items) {
                names.add(bank.getmBankNameStr());
            }
        }
        setAdapter(listAdapter(names));
    }

    /**
     * 选中的银行，没有数据时为 null
     */
    public Bank getSeletedItem() {
        int index = getCurrentItem();
        // The lookup works because mItems and the names list are filled in the same order, with
        // one name per Bank.
        return index < 0 ? null : mItems.get(index);
    }
}
