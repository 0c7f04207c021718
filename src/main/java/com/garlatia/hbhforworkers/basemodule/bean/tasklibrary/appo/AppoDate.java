/*
 * Plain mutable holder for one calendar day, kept as five separate strings: day, month-day, full
 * date, month and weekday. Nothing checks that these strings agree with one another. Each setter
 * stores its argument unchanged and each getter returns it, so any formatting has to happen before
 * the values are set.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo;

/**
 * 预约日历中的日期
 */
public class AppoDate {

    /**
     * 日
     */
    private String d;

    /**
     * 月日
     */
    private String md;

    /**
     * 年月日
     */
    private String ymd;

    /**
     * 月
     */
    private String m;

    /**
     * 星期
     */
    private String week;

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getMd() {
        return md;
    }

    public void setMd(String md) {
        this.md = md;
    }

    public String getYmd() {
        return ymd;
    }

    public void setYmd(String ymd) {
        this.ymd = ymd;
    }

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }
}
