/*
 * A plain mutable time point with public fields; month is 1-based, unlike the 0-based months of
 * java.util.Calendar.
 */
package com.garlatia.hbhforworkers.basemodule.bean.timepicker;

/**
 * 时间滚轮上的一个时间点（年、月（1-12）、日、时），Utils.isTimeEquals 逐项比较。
 */
public class WheelCalendar {

    public int year;
    public int month;
    public int day;
    public int hour;
}
