/*
 * Thin wrappers over android.util.Log that write only while isDebug is true; the one-argument
 * forms use the "hbh" tag.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.util.Log;

/**
 * 描 述:<日志工具类，isDebug为false时不输出>
 */
public class LogUtil {

    /** 是否输出日志 */
    public static boolean isDebug = true;

    private static final String TAG = "hbh";

    private LogUtil() {
    }

    public static void i(String msg) {
        // String.valueOf turns a null message into "null" rather than passing null to Log.
        if (isDebug) Log.i(TAG, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        if (isDebug) Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }
}
