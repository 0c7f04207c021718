/*
 * Wraps one Finance.FinanceInfo entry for a list row and exposes its fields through getters.
 * setFinanceInfo must be called before any field getter, since each one reads straight from the
 * wrapped entry.
 */
package com.garlatia.hbhforworkers.walletmodule.recycler.model;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.Finance;

public class IncomeExpensesListModel {

    private Finance.FinanceInfo financeInfo;

    public Finance.FinanceInfo getFinanceInfo() {
        return financeInfo;
    }

    public void setFinanceInfo(Finance.FinanceInfo financeInfo) {
        this.financeInfo = financeInfo;
    }

    public String getDateInfo(){
        return financeInfo.dateInfo;
    }

    public String getTotalMoney(){
        return financeInfo.totalMoney;
    }

    public String getTime(){
        return financeInfo.time;
    }

    public String getTitle(){
        return financeInfo.title;
    }

    public String getFinNo(){
        return financeInfo.finNo;
    }

    /**
     * The amount is returned as a double, while getTotalMoney returns the stored text as is.
     */
    public double getMoney(){
        return financeInfo.money;
    }

    public int getType(){
        return financeInfo.type;
    }
}
