/*
 * Carries order counts per task state together with a date string, extending BaseBean; every
 * getter returns its field unchanged, and nothing is derived, summed or checked here.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class TaskStat extends BaseBean{

    /**
     * Kept as plain text; nothing in this class parses or validates it.
     */
    private String dateStr;

    public String getDateStr() {
        return dateStr;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    /**
     * appoOrderNum : int 待预约订单数量
     */

    private int appoOrderNum;
    /**
     * arriveOrderNum : int 待上门订单数量
     */

    private int arriveOrderNum;
    /**
     * confirmOrderNum : int 待验收订单数量
     */

    private int confirmOrderNum;
    /**
     * installingOrderNum : int 施工中订单数量
     */

    private int installingOrderNum;
    /**
     * receiveOrderNum : int 待签单订单数量
     */

    private int receiveOrderNum;
    /*
    * num1 待预约 int
    */
    private int num1;
    /**
     * num2 待上门 int
     */

    private int num2;
    /**
     * num3 待验收 int
     */

    private int num3;

    /**
     * The counts are ints that default to 0 when never set, so 0 also stands for a value that
     * never arrived.
     */
    public int getAppoOrderNum() {
        return appoOrderNum;
    }

    public void setAppoOrderNum(int appoOrderNum) {
        this.appoOrderNum = appoOrderNum;
    }

    public int getArriveOrderNum() {
        return arriveOrderNum;
    }

    public void setArriveOrderNum(int arriveOrderNum) {
        this.arriveOrderNum = arriveOrderNum;
    }

    public int getInstallingOrderNum() {
        return installingOrderNum;
    }

    public void setInstallingOrderNum(int installingOrderNum) {
        this.installingOrderNum = installingOrderNum;
    }

    public int getReceiveOrderNum() {
        return receiveOrderNum;
    }

    public void setReceiveOrderNum(int receiveOrderNum) {
        this.receiveOrderNum = receiveOrderNum;
    }

    public int getConfirmOrderNum() {
        return confirmOrderNum;
    }

    public void setConfirmOrderNum(int confirmOrderNum) {
        this.confirmOrderNum = confirmOrderNum;
    }

    /**
     * num1 to num3 are separate fields from appoOrderNum, arriveOrderNum and confirmOrderNum, even
     * where their comments name the same states. No getter copies one set into the other, so each
     * set must be filled on its own.
     */
    public int getNum1() {
        return num1;
    }

    public void setNum1(int num1) {
        this.num1 = num1;
    }

    public int getNum2() {
        return num2;
    }

    public void setNum2(int num2) {
        this.num2 = num2;
    }

    public int getNum3() {
        return num3;
    }

    public void setNum3(int num3) {
        this.num3 = num3;
    }
}
