/*
 * Holds a summary of bills for a period: a total, a period label and range, a title, the bills
 * grouped by day in dayFinances and a flat list in financeModels. getTestFinance fills every field
 * with sample values built through DayFinance's two builders. Both lists are stored and returned
 * as the same objects. toString prints every field except financeModels.
 */
package com.garlatia.hbhforworkers.entity.bill;

import com.garlatia.hbhforworkers.utils.common.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 账单详情
 */
public class Finance implements Serializable {

    private List<FinanceModel> financeModels; // 所有的账单

    private String money; // 金额 6511.00
    private String dateInfo; // 日期 第7周
    private String dateScope; // 日期范围
    private String title; // 标题 收支明细
    private List<DayFinance> dayFinances; // 每天的详单

    /**
     * getTestFinance()
     *
     * @return Finance 返回类型
     * @Description: 收支明细页面展示假数据
     */
    public static Finance getTestFinance() {
        Finance finance = new Finance();
        finance.setMoney("963");
        finance.setDateInfo("第7周");
        finance.setDateScope("2016.02.12-2016.02.19");
        finance.setTitle("收支明细");
        List<DayFinance> dayFinances = new ArrayList<>();
        // Adds four days from the no-argument builder, each carrying its own three FinanceModels.
        for (int i = 0 ; i < 4; i++) {
            dayFinances.add(DayFinance.getTestDayFinance());
        }
        finance.setDayFinances(dayFinances);
        List<FinanceModel> financeModels = new ArrayList<>();
        // Four calls of three models each give a flat list of twelve FinanceModels, each with the
        // call's date and money copied in as dateInfo and totalMoney.
        financeModels.addAll(DayFinance.getTestDayFinance("2016-5-6", "350").getFinances());
        financeModels.addAll(DayFinance.getTestDayFinance("2016-5-4", "350").getFinances());
        financeModels.addAll(DayFinance.getTestDayFinance("2016-5-3", "350").getFinances());
        financeModels.addAll(DayFinance.getTestDayFinance("2016-5-1", "350").getFinances());
        finance.setFinanceModels(financeModels);
        return finance;
    }

    @Override
    public String toString() {
        return "Finance{" +
                "money='" + money + '\'' +
                ", dateInfo='" + dateInfo + '\'' +
                ", dateScope='" + dateScope + '\'' +
                ", title='" + title + '\'' +
                ", dayFinances=" + dayFinances +
                '}';
    }



    public List<FinanceModel> getFinanceModels() {
        return financeModels;
    }

    public void setFinanceModels(List<FinanceModel> financeModels) {
        this.financeModels = financeModels;
    }

    /**
     * The String getters use Tools.getStringWithWord with "" as the fallback argument, while both
     * list getters return the field as is, which is null until its setter runs.
     */
    public String getMoney() {
        return Tools.getStringWithWord(money, "");
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDateInfo() {
        return Tools.getStringWithWord(dateInfo, "");
    }

    public void setDateInfo(String dateInfo) {
        this.dateInfo = dateInfo;
    }

    public String getDateScope() {
        return Tools.getStringWithWord(dateScope, "");
    }

    public void setDateScope(String dateScope) {
        this.dateScope = dateScope;
    }

    public String getTitle() {
        return Tools.getStringWithWord(title, "");
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DayFinance> getDayFinances() {
        return dayFinances;
    }

    public void setDayFinances(List<DayFinance> dayFinances) {
        this.dayFinances = dayFinances;
    }

}
