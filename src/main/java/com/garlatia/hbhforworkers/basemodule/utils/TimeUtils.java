/*
 * Converts epoch milliseconds to date and time strings and back, compares a creation time with
 * now, and renders durations as day, hour, minute and second text. Formatting goes through shared
 * static SimpleDateFormat instances in the default time zone; duration methods divide by the unit
 * tables times (milliseconds) and times_s (seconds), whose entries run second, minute, hour, day.
 * Non-positive timestamps format to null or an empty string rather than the epoch date.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 描 述 :<时间显示格式>
 */
public class TimeUtils {
    /**
     * SimpleDateFormat is not synchronized, so these shared instances suit use from one thread at
     * a time.
     */
    private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat TIME_ALL_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");
    private static final SimpleDateFormat DATE_MONTH_FORMAT = new SimpleDateFormat("yyyy-MM");
    private static final DecimalFormat D_FORMAT = new DecimalFormat("#00");

    /**
     * 时间戳转为年月显示
     *
     * @param timeStamp 时间戳
     */
    public static String dateToMonthDispaly(long timeStamp) {
        String strTime = "";
        // Zero or negative gives "" here, while dateToDisplay(long) and timeAllToDisplay give
        // null.
        if (timeStamp > 0) {
            strTime = DATE_MONTH_FORMAT.format(timeStamp);
        }
        return strTime;
    }

    public static String dateToDisplay(long timeStamp) {
        String strTime = null;
        if (timeStamp > 0) {
            strTime = DATE_FORMAT.format(timeStamp);
        }
        return strTime;
    }

    public static String timeAllToDisplay(long timeStamp) {
        String strTime = null;
        if (timeStamp > 0) {
            strTime = TIME_ALL_FORMAT.format(timeStamp);
        }
        return strTime;
    }

    public static String dateToDisplay(String timeStamp) {
        String strDate = null;
        try {
            // Null or non-numeric text throws NumberFormatException, which is caught; that null
            // result and the null from a non-positive number both become "" through
            // getStringWithWord.
            long time = Long.parseLong(timeStamp);
            strDate = dateToDisplay(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringUtils.getStringWithWord(strDate, "");
    }


    public static String timeToDisplay(String timeStamp) {
        String strDate = null;
        try {
            // Same parse and fallback as dateToDisplay(String), with minute precision.
            long time = Long.parseLong(timeStamp);
            strDate = timeToDisplay(time);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return StringUtils.getStringWithWord(strDate, "");
    }

    public static String timeToDisplay(long timeStamp) {
        String strTime = null;
        if (timeStamp > 0) {
            strTime = TIME_FORMAT.format(timeStamp);
        }
        return strTime;
    }

    /**
     * 时间转为时间戳
     *
     * @param timeString 时间
     * @return 时间戳
     */
    public static long stringToTimeStamp(String timeString) {
        if (!TextUtils.isEmpty(timeString)) {
            try {
                LogUtil.i(timeString);
                // Text must match "yyyy-MM-dd HH:mm"; a ParseException falls through to return 0,
                // as does empty input.
                Date d = TIME_FORMAT.parse(timeString);
                return d.getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * 将现在时间和与现在时间进行比较的时间
     *
     * @param createTime 创建时间
     * @param hour       要比较的时间  1代表一小时
     * @return 当前时间与比较时间的字符串比较结果，时间为空或解析失败返回-1
     */
    public static int compareCurrentTime(String createTime, int hour) {
        if (CheckUtil.isEmpty(createTime)) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        String currentTime = TIME_FORMAT.format(calendar.getTime());
        Date createDate;
        try {
            createDate = TIME_FORMAT.parse(createTime);
        } catch (ParseException e) {
            e.printStackTrace();
            return -1;
        }
        calendar.setTime(createDate);
        // One extra hour is subtracted, so hour = 1 moves the creation time back 2 hours.
        int subHour = hour + 1;
        calendar.add(Calendar.HOUR, -subHour);
        String compareTime = TIME_FORMAT.format(calendar.getTime());
        Log.d("time", "currentDate=" + currentTime + "\ncompareDate=" + compareTime);
        // Both sides use the same zero-padded fixed-width pattern, so string order equals time
        // order to the minute; the result is positive when now is later than the shifted time, 0
        // in the same minute, negative otherwise, and it is the compareTo difference rather than
        // only -1, 0 or 1.
        return currentTime.compareTo(compareTime);
    }

    /**
     * 返回当前时间
     */
    public static String currentTime() {
        // A new formatter per call gives today's date as yyyy-MM-dd in the default time zone.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
    }

    /**
     * 返回剩余时间
     *
     * @param millis 剩余时间
     */
    public static String getToDoLeaveTime(long millis) {
        StringBuffer sb = new StringBuffer();
        // Zero or less counts as overdue.
        if (millis <= 0) {
            sb.append("已超时");
            return sb.toString();
        }
        if (millis > 0) {
            sb.append("剩");
        }
        // Units are taken from largest to smallest and zero units are skipped: 90,061,000 ms gives
        // "剩1天1时1分1秒", while 1 to 999 ms gives only "剩".
        if (millis / times[3] > 0) {
            sb.append(millis / times[3]);
            sb.append("天");
            millis = millis % times[3];
        }
        if (millis / times[2] > 0) {
            sb.append(millis / times[2]);
            sb.append("时");
            millis = millis % times[2];
        }
        if (millis / times[1] > 0) {
            sb.append(millis / times[1]);
            sb.append("分");
            millis = millis % times[1];
        }
        if (millis / times[0] > 0) {
            sb.append(millis / times[0]);
            sb.append("秒");
        }
        return sb.toString();
    }

    /**
     * @param millis 剩余时间
     * @return 返回剩余时间 没有剩余返回已超时
     */
    public static String getLeaveTime(long millis) {
        StringBuffer sb = new StringBuffer();
        // A negative value is overdue: the prefix is kept and the absolute value is still broken
        // down, so -61,000 gives "已超时1分1秒".
        if (millis < 0) {
            sb.append("已超时");
            millis = 0 - millis;
        }
        if (millis / times[3] > 0) {
            sb.append(millis / times[3]);
            sb.append("天");
            millis = millis % times[3];
        }
        if (millis / times[2] > 0) {
            sb.append(millis / times[2]);
            sb.append("时");
            millis = millis % times[2];
        }
        if (millis / times[1] > 0) {
            sb.append(millis / times[1]);
            sb.append("分");
            millis = millis % times[1];
        }
        if (millis / times[0] > 0) {
            sb.append(millis / times[0]);
            sb.append("秒");
        }
        // Nothing appended means under one second, so 0 to 999 ms also read as overdue.
        if (CheckUtil.isEmpty(sb.toString())) {
            return "已超时";
        } else {
            return sb.toString();
        }
    }

    /**
     * @param millis 剩余时间
     * @return 返回剩余时间 没有剩余返回已超时
     */
    public static String getLeaveTimeM(long millis) {
        StringBuffer sb = new StringBuffer();
        if (millis < 0) {
            sb.append("已超时");
            millis = 0 - millis;
        }
        if (millis / times[3] > 0) {
            sb.append(millis / times[3]);
            sb.append("天");
            millis = millis % times[3];
        }
        if (millis / times[2] > 0) {
            sb.append(millis / times[2]);
            sb.append("时");
            millis = millis % times[2];
        }
        if (millis / times[1] > 0) {
            // Seconds are dropped, so anything under one minute, such as 59,000 ms, comes back as
            // "已超时".
            sb.append(millis / times[1]);
            sb.append("分");
        }
        if (CheckUtil.isEmpty(sb.toString())) {
            return "已超时";
        } else {
            return sb.toString();
        }
    }

    /**
     * @param second 剩余时间 时
     */
    public static String getTimeH(long second) {
        if (second < 0) {
            return "00";
        }
        // Days are removed first, so 90,000 s leaves 3,600 and gives "01".
        long h = second % times_s[3];

        return D_FORMAT.format(h / times_s[2]);

    }

    /** @param second 剩余时间 分 */
    public static String getTimeM(long second) {
        if (second < 0) {
            return "00";
        }
        long m = second % times_s[2];
        // Applied after the hour remainder, so 3,725 s becomes 125, stays 125 here, and gives "02"
        // minutes.
        m = m % times[1];
        return D_FORMAT.format(m / times_s[1]);
    }

    /**
     * @param second 剩余时间 秒
     */
    public static String getTimeS(long second) {
        if (second < 0) {
            return "00";
        }
        long s = second % times_s[3];
        s = s % times_s[2];
        // Leaves the seconds within the minute: 3,725 s gives "05".
        s = s % times_s[1];
        return D_FORMAT.format(s);
    }

    /**
     * @param second 剩余秒数
     * @return 00时00分00秒
     */
    public static String getTimeMS(long second) {
        StringBuffer sb = new StringBuffer();
        if (second < 0) {
            // Negative input returns "00" rather than the full pattern.
            return "00";
        }
        // Hours are not wrapped at a day, so 90,061 s gives "25时01分01秒"; "#00" pads to two digits
        // but allows more.
        sb.append(D_FORMAT.format(second / times_s[2])).append("时");
        second = second % times_s[2];
        sb.append(D_FORMAT.format(second / times_s[1])).append("分");
        second = second % times_s[1];
        sb.append(D_FORMAT.format(second / times_s[0])).append("秒");
        return sb.toString();
    }

    /**
     * Index 0 to 3 are one second, minute, hour and day; the int products fit, the largest being
     * 86,400,000 ms.
     */
    public static final long[] times = new long[]{1000, 60 * 1000, 60 * 60 * 1000, 24 * 60 * 60 * 1000};
    public static final long[] times_s = new long[]{1, 60, 60 * 60, 24 * 60 * 60};

    /**
     * 秒转化为时:分:秒表示
     */
    public static String formatSecond(int second) {
        StringBuffer sb = new StringBuffer();
        if (second <= 0) {
            sb.append("00");
        } else {
            // Example 3,725 s: hour 1, minute 62 - 60 = 2, second 3,725 - 120 - 3,600 = 5, printed
            // as "01:02:05"; 125 s prints "02:05" and 5 s prints "05".
            Integer hour = second / 3600;
            Integer minute = second / 60 - hour * 60;
            Integer second1 = second - minute * 60 - hour * 60 * 60;
            if (hour > 0) {
                sb.append(D_FORMAT.format(hour));
                sb.append(":");
                sb.append(D_FORMAT.format(minute));
                sb.append(":");
                sb.append(D_FORMAT.format(second1));
            } else if (minute > 0) {
                sb.append(D_FORMAT.format(minute));
                sb.append(":");
                sb.append(D_FORMAT.format(second1));

            } else {
                sb.append(D_FORMAT.format(second1));
            }
        }
        return sb.toString();
    }

}
