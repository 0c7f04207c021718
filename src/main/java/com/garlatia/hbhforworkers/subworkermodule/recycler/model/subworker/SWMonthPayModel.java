/*
 * Adapts one SubAccount for a monthly pay list row, exposing finish date, class name, money, task
 * id and a formatted assign pay. setSubAccount must run before any of these getters, because each
 * reads the stored account directly.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAccount;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

public class SWMonthPayModel {
    private SubAccount subAccount;

    public SWMonthPayModel() {
    }

    /**
     * Only this value goes through StringUtils.getDecimalNum; the other getters return the
     * account's raw strings.
     */
    public String getAssignPay(){
       return StringUtils.getDecimalNum(subAccount.getAssignPay());
    }

    public SubAccount getSubAccount() {
        return subAccount;
    }

    public void setSubAccount(@NonNull SubAccount subAccount) {
        this.subAccount = subAccount;
    }

    public String getDate(){
        return subAccount.getFinishDate();
    }

    public String getClassName(){
        return subAccount.getClassName();
    }

    /**
     * Returns the account's money field unformatted, despite the getter's name.
     */
    public String getAccount(){
        return subAccount.getMoney();
    }

    public String getTaskId(){
        return subAccount.getTaskId();
    }
}
