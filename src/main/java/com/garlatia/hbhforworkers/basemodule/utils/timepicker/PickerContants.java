/*
 * Inclusive bounds for the time picker's month, hour, minute and day wheels, a starting year, and
 * a zero-padding format.
 */
package com.garlatia.hbhforworkers.basemodule.utils.timepicker;

/**
 * 常量
 */
public class PickerContants {

    public  static final int MAX_MONTH =12;
    public  static final int MIN_MONTH =1;

    public  static final int MAX_HOUR =23;
    public  static final int MIN_HOUR =0;

    public  static final int MAX_MINUTE =59;
    public  static final int MIN_MINUTE =0;

    public  static final int MIN_DAY =1;

    public  static final int DEFAULT_MIN_YEAR =2015;
    /** 年往后数50年，差不多能适用*/
    public  static final int YEAR_COUNT =50;

    /**
     * Pads numbers to two digits, so 7 becomes "07" and 12 stays "12".
     */
    public  static final String FORMAT="%02d";

}
