/*
 * One row of monthly assignment statistics: the month, the assigned count, a deadline and a target
 * count, all kept as strings. SerializedName binds each Java field to a differently named JSON
 * key, so for example assignCount fills orderNum and targetAssignCount fills baseOrderNum.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderStatistic implements Serializable {

    @SerializedName("assignMonth")
    private String month;
    @SerializedName("assignCount")
    private String orderNum;
    @SerializedName("deadline")
    private String date;
    @SerializedName("targetAssignCount")
    private String baseOrderNum;

    public OrderStatistic() {
    }

    /**
     * The arguments follow the field order: month, actual count, deadline, target. This matches
     * the JSON keys assignMonth, assignCount, deadline and targetAssignCount.
     */
    public OrderStatistic(String month, String orderNum, String date, String baseOrderNum) {
        this.month = month;
        this.orderNum = orderNum;
        this.date = date;
        this.baseOrderNum = baseOrderNum;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getBaseOrderNum() {
        return baseOrderNum;
    }

    public void setBaseOrderNum(String baseOrderNum) {
        this.baseOrderNum = baseOrderNum;
    }
}
