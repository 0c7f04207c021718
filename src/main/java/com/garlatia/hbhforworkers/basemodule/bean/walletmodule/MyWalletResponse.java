/*
 * Wallet screen response. The balance and withdrawal limit are doubles, while accumulated
 * withdrawals, invoiceable money and the hint texts are strings. isAuth, bank and canDraw are int
 * flags. workerName, bankNo and bankName describe the card owner and the card.
 */
package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class MyWalletResponse extends BaseBean {
    public String uid;
    /**
     * 账户余额
     */
    public double money;
    /**
     * 累计提现
     */
    public String moneyStr;
    /**
     * 0未实名 可申请实名 1已实名审核中 2认证成功
     */
    public int isAuth;
    /**
     * 手续费提示
     */
    public String feeTip;

    /**
     * 提现限额
     */
    public double drawLimit;
    /**
     * 提现日期提示
     */
    public String drawDayInfo;
    /**
     * 显示第3方银行卡信息
     */
    public int bank;
    public int canDraw;
    public String workerName;
    public String bankNo;
    public String bankName;
    /**
     * 到账
     */
    public String accountTime;

    /**
     * 可开票金额
     */
    public String canInvoicedMoney;
    /**
     * 初始绑定银行卡信息提示语
     */
    public String bindBankTip;
}
