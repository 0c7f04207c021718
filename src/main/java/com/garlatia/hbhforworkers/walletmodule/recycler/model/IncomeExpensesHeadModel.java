/*
 * Holds the state of the income and expenses header: the finance data, the chosen month or week
 * range, and today's date.
 */
package com.garlatia.hbhforworkers.walletmodule.recycler.model;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.Finance;

import java.util.Calendar;
import java.util.Date;

public class IncomeExpensesHeadModel {
    public Finance finance;
    public int scope;
    public Calendar calendar;
    public String monthOfYear;
    public String weekStart,weekEnd;
    public Date today;
    //选择按周还是按月的显示
    public int monthOrWeek;

}
