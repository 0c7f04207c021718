/*
 * Holds one day of bills: a date label, a money string and that day's FinanceModel list. Two
 * static builders produce sample days for Finance's sample data. Each builder copies the day's
 * date and money into every FinanceModel it creates, as its dateInfo and totalMoney.
 */
package com.garlatia.hbhforworkers.entity.bill;

import com.garlatia.hbhforworkers.utils.common.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 每天的统计账单，以及账单流水
 */
public class DayFinance implements Serializable {

    private String dateInfo; // 日期 2016-4-28
    private String money; // 金额 365.00
    private List<FinanceModel> finances; // 当天的账单

    /**
     * getTestDayFinance()
     * 假数据
     *
     * @return DayFinance 返回类型
     * @Description: 每天的账单测试数据
     */
    public static DayFinance getTestDayFinance() {
        DayFinance dayFinance = new DayFinance();
        dayFinance.setDateInfo("2016-4-28");
        dayFinance.setMoney("234");
        List<FinanceModel> financeModels = new ArrayList<>();
        // Makes three models with type i%3, which is 0, 1 and 2 here, and titles ending in their
        // index 0 to 2.
        for (int i = 0 ; i < 3; i++) {
            financeModels.add(FinanceModel.getTestFinanceModel(
                    dayFinance.getDateInfo(), dayFinance.getMoney(), (i%3), "内容日日日"+i));
        }
        dayFinance.setFinances(financeModels);
        return dayFinance;
    }

    /**
     * getTestDayFinance()
     * 假数据
     *
     * @return DayFinance 返回类型
     * @Description: 每天的账单测试数据
     */
    public static DayFinance getTestDayFinance(String date, String money) {
        DayFinance dayFinance = new DayFinance();
        dayFinance.setDateInfo(date);
        dayFinance.setMoney(money);
        List<FinanceModel> financeModels = new ArrayList<>();
        for (int i = 0 ; i < 3; i++) {
            // Works like the no-argument builder, except that the caller's date and money go into
            // each of the three models.
            financeModels.add(FinanceModel.getTestFinanceModel(
                    date, money, (i%3), "内容日日日"+i));
        }
        dayFinance.setFinances(financeModels);
        return dayFinance;
    }

    @Override
    public String toString() {
        return "DayFinance{" +
                "dateInfo='" + dateInfo + '\'' +
                ", money='" + money + '\'' +
                ", finances=" + finances +
                '}';
    }


    /**
     * The String getters pass the field through Tools.getStringWithWord with "" as the fallback
     * argument; the setters store values unchanged.
     */
    public String getDateInfo() {
        return Tools.getStringWithWord(dateInfo, "");
    }

    public void setDateInfo(String dateInfo) {
        this.dateInfo = dateInfo;
    }

    public String getMoney() {
        return Tools.getStringWithWord(money, "");
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Returns the stored list itself, so changes made through it change this day's bills.
     */
    public List<FinanceModel> getFinances() {
        return finances;
    }

    public void setFinances(List<FinanceModel> finances) {
        this.finances = finances;
    }


}
