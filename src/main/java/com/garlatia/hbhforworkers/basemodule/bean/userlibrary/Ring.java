/*
 * Holds four notification switches as 0/1 ints, with one helper that sets all of them at once and
 * one that tests whether all are off.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;

public class Ring extends BaseBean implements Serializable {
    /**
     * 同意拒绝订单通知 0关闭 1开启
     */
    public int receiveMsg;

    /**
     * 外勤预约通知 0关闭 1开启
     */
    public int receiveWpm;

    /**
     * app本地推送订单通知 0关闭 1开启
     */
    public int appoOrder;

    /**
     * 接单提醒到货 0关闭 1开启
     */
    public int orderGoodsArrive;

    public void setAllClosed(int value) {
        // The chained assignment writes the same value into all four switches.
        receiveMsg = appoOrder = orderGoodsArrive = receiveWpm = value;
    }

    /**
     * @return 0 表示全部关闭的，其他均为不是全部关闭
     */
    public int isAllClosed() {
        // With 0/1 switches the sum is 0 only when all four are off; for example, 0+0+1+0 = 1
        // returns 1.
        if ((receiveMsg + receiveWpm +appoOrder + orderGoodsArrive) == 0) {
            return 0;
        }else {
            return 1;
        }
    }
}
