package com.garlatia.hbhforworkers.basemodule.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 描 述:<金额输入过滤器：只能输入数字和一个小数点，整数部分最多4位，小数最多2位>
 * An edit that would break these rules is refused as a whole; a dot typed first becomes "0.".
 * Text of more than one character set into an empty field (setText, e.g. "--" or a computed
 * amount) is kept as given.
 */
public class MoneyValueFilter implements InputFilter {

    /** 整数部分位数 */
    private static final int INTEGER_COUNT = 4;
    /** 小数部分位数 */
    private static final int DECIMAL_COUNT = 2;

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        CharSequence input = source.subSequence(start, end);
        if (dest.length() == 0 && input.length() > 1) {
            return null;
        }
        String result = dest.subSequence(0, dstart).toString() + input + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) {
            return null;
        }
        boolean dotFirst = false;
        if (result.startsWith(".")) {
            // ".5" is read as "0.5"
            result = "0" + result;
            dotFirst = true;
        }
        if (!isMoney(result)) {
            // refuse the edit: keep what was replaced
            return dest.subSequence(dstart, dend);
        }
        if (dotFirst && dstart == 0 && input.length() > 0 && input.charAt(0) == '.') {
            return "0" + input;
        }
        return null;
    }

    private static boolean isMoney(String s) {
        int dot = s.indexOf('.');
        if (dot != s.lastIndexOf('.')) {
            return false;
        }
        String integer = dot < 0 ? s : s.substring(0, dot);
        String decimal = dot < 0 ? "" : s.substring(dot + 1);
        if (integer.length() > INTEGER_COUNT || decimal.length() > DECIMAL_COUNT) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '.' && (c < '0' || c > '9')) {
                return false;
            }
        }
        return true;
    }
}
