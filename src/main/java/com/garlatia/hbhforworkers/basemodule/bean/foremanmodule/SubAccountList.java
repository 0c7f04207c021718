/*
 * Holds a month's bill for a subordinate supervisor: a month total, an assigned total and the list
 * of SubAccount records.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

import java.util.List;

/**
 * Description: 下级监理账单列表
 */
public class SubAccountList extends BaseBean {

    /**
     * Exposed through getMonthAcount and setMonthAcount, which are spelled differently from the
     * field. The getter passes the value through StringUtils.getDecimalNum, while
     * monthAssignAccount is returned raw.
     */
    private String monthAccount;
    private String monthAssignAccount;
    private List<SubAccount> accountList;

    public String getMonthAssignAccount() {
        return monthAssignAccount;
    }

    public void setMonthAssignAccount(String monthAssignAccount) {
        this.monthAssignAccount = monthAssignAccount;
    }

    public List<SubAccount> getAccountList() {
        return accountList;
    }

    public void setAccountList(List<SubAccount> accountList) {
        this.accountList = accountList;
    }

    public String getMonthAcount() {
        return StringUtils.getDecimalNum(monthAccount);
    }

    public void setMonthAcount(String monthAcount) {
        this.monthAccount = monthAcount;
    }
}
