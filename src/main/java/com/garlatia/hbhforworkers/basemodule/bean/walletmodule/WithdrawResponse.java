/*
 * Withdrawal request result holding one string field, appNo.
 */
package com.garlatia.hbhforworkers.basemodule.bean.walletmodule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class WithdrawResponse extends BaseBean {
    /**
     * 第三方申请信息
     */
    public String appNo;
}
