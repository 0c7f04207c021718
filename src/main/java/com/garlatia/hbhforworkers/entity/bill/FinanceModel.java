/*
 * A single bill entry as IncomeExpensesAdapter shows it: title, time and amount, plus a date label
 * and day subtotal. The adapter shows the date and subtotal as a header only when dateInfo is
 * non-empty. Amounts stay strings, and the adapter parses them. getTestFinanceModel builds the
 * sample entries that DayFinance collects.
 */
package com.garlatia.hbhforworkers.entity.bill;

import com.garlatia.hbhforworkers.utils.common.Tools;

import java.io.Serializable;

/**
 * @description: 单个的账单
 */
public class FinanceModel implements Serializable {

    private String dateInfo;
    private String totalMoney; // 小计
    private String finNo; // 账单编号 341132854251625400
    /**
     * 0 means income and 1 withdrawal per the note, but the sample builders also produce 2.
     */
    private int type; // 账单类型，0所得 1提现
    private String title; // 标题
    private String time; // 所得收入或支出的时间
    private String money; // 金额 955.00

    /**
     * getTestFinanceModel()
     *
     * @return FinanceModel 返回类型
     * @Description: 获取假的账单
     */
    public static FinanceModel getTestFinanceModel(
            String date, String totalMoney, int type, String title) {
        // Only date, subtotal, type and title come from the caller; the number, time and amount
        // are fixed, so every sample entry shows the amount 953.
        FinanceModel financeModel = new FinanceModel();
        financeModel.setDateInfo(date);
        financeModel.setTotalMoney(totalMoney);
        financeModel.setFinNo("321456");
        financeModel.setType(type);
        financeModel.setTitle(title);
        financeModel.setTime("17:19:13");
        financeModel.setMoney("953");
        return financeModel;
    }

    @Override
    public String toString() {
        return "FinanceModel{" +
                "dateInfo='" + dateInfo + '\'' +
                ", totalMoney='" + totalMoney + '\'' +
                ", finNo='" + finNo + '\'' +
                ", type=" + type +
                ", title='" + title + '\'' +
                ", time='" + time + '\'' +
                ", money='" + money + '\'' +
                '}';
    }



    /**
     * Passes "0.00" as the fallback argument, unlike the text getters that pass "", so the
     * adapter's total header gets a figure.
     */
    public String getTotalMoney() {
        return Tools.getStringWithWord(totalMoney, "0.00");
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getDateInfo() {
        return Tools.getStringWithWord(dateInfo, "");
    }

    public void setDateInfo(String dateInfo) {
        this.dateInfo = dateInfo;
    }

    public String getFinNo() {
        return Tools.getStringWithWord(finNo, "");
    }

    public void setFinNo(String finNo) {
        this.finNo = finNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return Tools.getStringWithWord(title, "");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTime() {
        return Tools.getStringWithWord(time, "");
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * IncomeExpensesAdapter parses this with Double.valueOf, so the fallback is the numeric "0.00"
     * and any stored value must parse as a number.
     */
    public String getMoney() {
        return Tools.getStringWithWord(money, "0.00");
    }

    public void setMoney(String money) {
        this.money = money;
    }

}
