/*
 * Validates user input and provides small shared checks. isEmpty is the common blank test.
 * checkPhone, checkPsw and checkVerificationCode each apply their rules in a fixed order and
 * report only the first failure, and isNumeric does the digit test for the phone number and the
 * code.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.Collection;

/**
 * 描 述:<输入校验工具类：判空、手机号、密码、验证码、纯数字、权限>
 * The check* methods return null when the input passes, otherwise the message to show the user.
 */
public class CheckUtil {

    private CheckUtil() {
    }

    /**
     * 字符串为null、长度为0或只有空白时为空
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.toString().trim().length() == 0;
    }

    /**
     * 集合为null或没有元素时为空
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * 校验手机号
     *
     * @return 合格返回null，否则返回提示语
     */
    public static String checkPhone(String phone) {
        if (isEmpty(phone)) {
            return "请输入手机号";
        }
        // The order decides which message appears. "23" fails on the first digit before its length
        // is checked, "123" fails on length, and "1380013800a" fails only at the digit test.
        if (!phone.startsWith("1")) {
            return "手机号首位必须为“1”";
        }
        if (phone.length() != 11) {
            return "手机号必须为11位";
        }
        if (!isNumeric(phone)) {
            return "手机号必须为数字";
        }
        return null;
    }

    /**
     * 校验密码（登录、注册、设置密码共用，只查是否为空与最短长度）
     *
     * @return 合格返回null，否则返回提示语
     */
    public static String checkPsw(String password) {
        if (isEmpty(password)) {
            return "请输入密码";
        }
        // The raw length is counted, spaces included, so "   abc" counts as six characters and
        // passes.
        if (password.length() < 6) {
            return "密码长度至少6位";
        }
        return null;
    }

    /**
     * 校验短信验证码
     *
     * @return 合格返回null，否则返回提示语
     */
    public static String checkVerificationCode(String code) {
        if (isEmpty(code)) {
            return "请输入验证码";
        }
        // The code is trimmed before the digit test, so " 1234 " passes. No length is enforced.
        if (!isNumeric(code.trim())) {
            return "验证码必须为数字";
        }
        return null;
    }

    /**
     * 是否全部由数字0-9组成（空串不算）
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.length() == 0) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            // Only ASCII '0' to '9' count, so "12.5", "-3" and full-width digits all return false.
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否已获得某项权限
     */
    public static boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
