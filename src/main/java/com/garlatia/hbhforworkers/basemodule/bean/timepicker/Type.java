package com.garlatia.hbhforworkers.basemodule.bean.timepicker;

/**
 * ALL 年月日时分
 * YEAR_MONTH_DAY 年月日
 * HOURS_MINS 时分
 * MONTH_DAY_HOUR_MIN 月日 时分
 * YEAR_MONTH 年月
 * YEAR 年
 */
public enum Type {
    /**
     * Picker modes; each constant selects which date and time fields are shown.
     */
    ALL, YEAR_MONTH_DAY, HOURS_MINS, MONTH_DAY_HOUR_MIN, YEAR_MONTH, YEAR
}
