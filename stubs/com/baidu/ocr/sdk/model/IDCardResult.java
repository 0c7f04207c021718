/*
 * Stand-in for Baidu OCR's com.baidu.ocr.sdk.model.IDCardResult (not served by any registry):
 * the fields read from an ID card. Dates are yyyyMMdd strings; the expiry may be "长期".
 */
package com.baidu.ocr.sdk.model;

public class IDCardResult {

    private String name;
    private String idNumber;
    private String gender;
    private String birthday;
    private String expiryDate;
    private String signDate;

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public String getSignDate() {
        return signDate;
    }

    @Override
    public String toString() {
        return "IDCardResult{name=" + name + ", idNumber=" + idNumber + ", gender=" + gender
                + ", birthday=" + birthday + ", signDate=" + signDate + ", expiryDate=" + expiryDate + "}";
    }
}
