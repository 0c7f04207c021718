/*
 * Finance summary bean holding overall money totals and per-day groups of entries. The transient
 * fields (the flat financeInfos list and each entry's dateInfo and totalMoney) are skipped by Java
 * serialization and by Gson's default settings, so they are never read from the response and must
 * be filled locally.
 */
package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class Finance extends BaseBean {
    public double money;
    public double incomeMoney;
    public double expendMoney;
    public String title;
    public String dateInfo;
    public String dateScope;
    public List<DayFinance> dayFinances;
    public transient List<FinanceInfo> financeInfos;

   public static class DayFinance implements Serializable{
        public double money;
        public String dateInfo;
        public List<FinanceInfo> finances;
    }
   public static class FinanceInfo implements Serializable {
        public double money;
        public String title;
        public String time;
        public String finNo;
        public int type;
        public transient String dateInfo;
        public transient String totalMoney;
    }
}
