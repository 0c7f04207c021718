/*
 * Time picker helpers: one compares a WheelCalendar against a leading run of year, month, day and
 * hour values, and the other hides a batch of views.
 */
package com.garlatia.hbhforworkers.basemodule.utils.timepicker;

import android.view.View;

import com.garlatia.hbhforworkers.basemodule.bean.timepicker.WheelCalendar;

public class Utils  {


    /**
     * Compares only as many fields as values are given, in the order year, month, day, hour. For
     * example, (2020, 5) matches any calendar with year 2020 and month 5, whatever its day or
     * hour. Zero values, or more than four, always give false.
     */
    public static boolean isTimeEquals(WheelCalendar wheelCalendar, int... times){
        switch (times.length){
            case 1:
                return wheelCalendar.year!=times[0]?false:true;
            case 2:
                return wheelCalendar.year!=times[0] || wheelCalendar.month!=times[1]?false:true;
            case 3:
                return wheelCalendar.year!=times[0] || wheelCalendar.month!=times[1] || wheelCalendar.day!=times[2]?false:true;
            case 4:
                return wheelCalendar.year != times[0]
                        || wheelCalendar.month != times[1]
                        || wheelCalendar.day != times[2]
                        || wheelCalendar.hour != times[3] ? false : true;
            default:
                return false;
        }
    }

    /**
     * GONE also frees each view's layout space; a null entry throws a NullPointerException.
     */
    public static void hideViews(View... views){
        for(int i = 0; i< views.length; i++){
            views[i].setVisibility(View.GONE);
        }
    }

}
