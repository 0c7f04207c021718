/*
 * Numeric check used for card numbers and similar fields.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

/**
 * 描 述:<证件号码校验工具类（程序中用于检查银行卡号等是否为纯数字）>
 */
public class RegIDCard {

    private RegIDCard() {
    }

    /**
     * 是否全部由数字0-9组成（null与空串不算）
     */
    public static boolean isNumeric(String str) {
        // Delegates to CheckUtil.isNumeric.
        return CheckUtil.isNumeric(str);
    }
}
