/*
 * Holds one earnings record of a subordinate supervisor. Gson maps the JSON keys pay, settleDate
 * and productClassName onto money, finishDate and className. Money and the settle date are
 * formatted in the getters, so the stored raw strings stay as they arrived.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;

/**
 * Description: 下級监理收益信息
 */
public class SubAccount {

    private String assignPay;
    private String taskId;
    /**
     * Gson fills this from the JSON key pay. getMoney returns it after StringUtils.getDecimalNum,
     * while setMoney stores the text as given.
     */
    @SerializedName("pay")
    private String money;
    @SerializedName("settleDate")
    private String finishDate;

    @SerializedName("productClassName")
    private String className;

    /**
     * Has no SerializedName, so Gson matches it by the key isNewDate; its accessors are isNewDate
     * and setNewDate.
     */
    private boolean isNewDate;

    public String getAssignPay() {
        return assignPay;
    }

    public void setAssignPay(String assignPay) {
        this.assignPay = assignPay;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMoney() {
        return StringUtils.getDecimalNum(money);
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public boolean isNewDate() {
        return isNewDate;
    }

    public void setNewDate(boolean newDate) {
        isNewDate = newDate;
    }

    /**
     * getFinishTime and getFinishDate both read the same raw finishDate, one through
     * TimeUtils.timeToDisplay and the other through TimeUtils.dateToDisplay, so one stored value
     * gives two display forms.
     */
    public String getFinishTime() {
        return TimeUtils.timeToDisplay(finishDate);
    }

    public String getFinishDate() {
        return TimeUtils.dateToDisplay(finishDate);
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
