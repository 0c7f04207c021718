/*
 * Pairs a bank-type code with its display name; both are plain strings stored as given, and
 * getTestBank returns a sample with code "2".
 */
package com.garlatia.hbhforworkers.entity.user;

import java.io.Serializable;

public class Bank implements Serializable {
    /**
     * 银行卡类型编号，0是未绑定，2是中国银行
     */
    private String      mBankNameNo;
    private String      mBankNameStr;

    public static Bank getTestBank(){
        Bank bank = new Bank();
        bank.setmBankNameNo("2");
        bank.setmBankNameStr("中国银行");
        return bank;
    }

    /**
     * Stores both values unchanged. The no-argument constructor below leaves both fields null, and
     * that empty form is what Wallet.getBank creates.
     */
    public Bank(String bankNameNo, String bankNameStr) {
        mBankNameNo = bankNameNo;
        mBankNameStr = bankNameStr;
    }

    public String getmBankNameNo() {
        return mBankNameNo;
    }

    public void setmBankNameNo(String mBankNameNo) {
        this.mBankNameNo = mBankNameNo;
    }

    public String getmBankNameStr() {
        return mBankNameStr;
    }

    public void setmBankNameStr(String mBankNameStr) {
        this.mBankNameStr = mBankNameStr;
    }

    public Bank() {
    }

    @Override
    public String toString() {
        return "Bank [mBankNameNo=" + mBankNameNo + ", mBankNameStr="
                + mBankNameStr + "]";
    }

}
