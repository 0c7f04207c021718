/*
 * Static checks for identity numbers and passwords. IDCardValidate tests length, then digits,
 * province code and birth date, then the check character for 18-digit numbers. It returns the
 * message of the first test that fails, or an empty string when all pass.
 */
package com.garlatia.hbhforworkers.utils.common;

import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 旧版的输入校验：身份证号（15 位或 18 位）、密码须由字母和数字组成、纯数字。
 */
public class RegIDCard {

    /** 18 位身份证前 17 位的加权因子 */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 加权和除以 11 的余数 0-10 对应的校验码 */
    private static final String CHECK_CODES = "10X98765432";
    /** 省级行政区代码（身份证前两位） */
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    private RegIDCard() {
    }

    /**
     * 校验身份证号
     *
     * @return 号码有效时返回 ""，否则返回给用户看的错误说明
     */
    public static String IDCardValidate(String idCard) {
        // Upper-casing lets a lower-case x check character pass; null becomes empty and fails the
        // length test.
        String id = idCard == null ? "" : idCard.trim().toUpperCase();
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位";
        }
        // In an 18-digit number the last character may be X, so only the first 17 must be digits.
        String body = id.length() == 18 ? id.substring(0, 17) : id;
        if (!CheckUtil.isNumeric(body)) {
            return "身份证号码15位号码都应为数字；18位号码除最后一位外，都应为数字";
        }
        // The commas around each code make only a whole two-digit entry match.
        if (!PROVINCES.contains("," + id.substring(0, 2) + ",")) {
            return "身份证号码地区编码错误";
        }
        // The birth date is characters 7 to 14 of an 18-digit number, or characters 7 to 12 of a
        // 15-digit number with the century 19 assumed.
        String birth = id.length() == 18 ? id.substring(6, 14) : "19" + id.substring(6, 12);
        int year = Integer.parseInt(birth.substring(0, 4));
        int month = Integer.parseInt(birth.substring(4, 6));
        int day = Integer.parseInt(birth.substring(6, 8));
        GregorianCalendar birthday = new GregorianCalendar(year, month - 1, day);
        // 不存在的日期（如 2月30日）会被顺延到下个月，年月日就对不上了
        boolean dateOk = year >= 1900 && birthday.get(Calendar.YEAR) == year
                && birthday.get(Calendar.MONTH) == month - 1 && birthday.get(Calendar.DAY_OF_MONTH) == day
                && !birthday.after(Calendar.getInstance());
        if (!dateOk) {
            return "身份证生日无效";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (id.charAt(i) - '0') * WEIGHTS[i];
            }
            // The weighted sum mod 11 selects the check character: a sum of 100 leaves 1, so the
            // last character must be '0'.
            if (id.charAt(17) != CHECK_CODES.charAt(sum % 11)) {
                return "身份证无效，不是合法的身份证号码";
            }
        }
        return "";
    }

    /**
     * 密码须同时含有字母和数字，且只由字母和数字组成（长度由调用处另行检查）
     */
    public static boolean checkPassword(String password) {
        // The lookaheads require at least one digit and one letter, and the character class allows
        // nothing else, so "abc123" passes and "abc_123" fails.
        return password != null && password.matches("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]+$");
    }

    /**
     * 是否全部由数字 0-9 组成（null 与空串不算）
     */
    public static boolean isNumeric(String str) {
        return CheckUtil.isNumeric(str);
    }
}
