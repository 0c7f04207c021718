/*
 * Withdrawal details fetched before the request is confirmed. Which fields apply depends on
 * whether monthly income is under 4000. Every field, including amounts, rates and the 1/0 flags,
 * is a String, so flags must be compared as text such as "1".
 */
package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class WithdrawInfoResponse extends BaseBean {
    /**
     * 非正常月度账期总收入<4000时,当月可申请提现金额
     */
    public String canWithdrawMoney;
    /**
     * 非正常月度账期总收入<4000时,提现手续费
     */
    public String handFee;
    /**
     * 非正常月度账期总收入<4000时,手续费说明，用于弹窗提示用户
     */
    public String handFeeInfo;
    /**
     * 非正常月度账期总收入>=4000时,是否需要补票,1是0否
     */
    public String helpInvoice;
    public String helpInvoiceTax;
    /**
     * 补票税率
     */
    public String helpTaxRate;
    /**
     * 是否需要自开票 1是0否
     */
    public String selfInvoice;
    /**
     * 提现的实发金额,用于二次确认时，用户提现的实际到账
     */
    public String actMoney;
}
