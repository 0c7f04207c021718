/*
 * Carries the money part of one invoice application: an account value, a service name and a tax
 * value, all as text with plain accessors. It is Serializable because ReceiptListItemBean, itself
 * Serializable, holds an instance of it.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import java.io.Serializable;

/**
 * Description:单次发票申请详情
 */
public class ReceiptMoneyBean implements Serializable {

    private String account;
    private String serveName;
    private String tax;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getServeName() {
        return serveName;
    }

    public void setServeName(String serveName) {
        this.serveName = serveName;
    }

    public String getTax() {
        return tax;
    }

    public void setTax(String tax) {
        this.tax = tax;
    }
}
