/*
 * Holds the main order so a row can list its reward and punishment fee lines, which
 * getRewardPunishList reads from the order on each call. setMainOrder must run first, or that call
 * throws a NullPointerException.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.money;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;

import java.util.List;

/**
 * 说明:奖惩信息
 */

public class MoneyRewardPunishModel {

    private MainOrder mainOrder;

    public MainOrder getMainOrder() {
        return mainOrder;
    }

    public void setMainOrder(@NonNull MainOrder mainOrder) {
        this.mainOrder = mainOrder;
    }

    public List<String> getRewardPunishList(){
        return this.mainOrder.getRewardPunishFeeList();
    }
}
