/*
 * Serializable bank name and icon pair, built either empty or with both values.
 */
package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import java.io.Serializable;

public class BankList implements Serializable{
    public String bankName;
    public String bankIcon;

    public BankList() {
    }

    public BankList(String bankName, String bankIcon) {
        this.bankName = bankName;
        this.bankIcon = bankIcon;
    }
}
