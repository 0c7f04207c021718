/*
 * Reads and writes typed values in one app-wide SharedPreferences file kept in a static field.
 * init opens a file by name. If any getter or setter runs first, prefs() opens the default file
 * "hbh" through the Application instance instead, and a later init call moves every following call
 * to the named file. Writes use apply(), so the new value can be read back at once while the disk
 * write happens in the background. getSharePrefObject builds on the string getter to turn the
 * stored "userInfoData" JSON back into a UserInfo.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;

/**
 * 描 述:<应用的本地设置（SharedPreferences "hbh"）读写工具类>
 * init(name, context) opens the file; before that the Application instance opens the
 * default file "hbh". Keys used by the program include token, userid, loginInfo, userInfo,
 * userInfoData, ip, headUrl, passWord and the first-use flags kept by GlobalCache.
 */
public class SharedPreferencesUtils {

    private static final String DEFAULT_NAME = "hbh";
    private static SharedPreferences sPrefs;

    private SharedPreferencesUtils() {
    }

    /**
     * 初始化：打开名为name的设置文件
     */
    public static void init(String name, Context context) {
        // The application context is stored instead of the caller's context, so the static field
        // never keeps an Activity alive. MODE_PRIVATE limits the file to this app.
        sPrefs = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Opens the default file lazily, so calls made before init still work. They then stay on "hbh"
     * until init runs.
     */
    private static SharedPreferences prefs() {
        if (sPrefs == null) {
            sPrefs = H8hApplication.getInstance().getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
        }
        return sPrefs;
    }

    /** 读取字符串，没有时返回"" */
    public static String getSharePrefString(String key) {
        return prefs().getString(key, "");
    }

    public static String getSharePrefString(String key, String defValue) {
        return prefs().getString(key, defValue);
    }

    public static void putSharePrefString(String key, String value) {
        // apply() updates the in-memory copy right away, so a getter called next sees the value
        // even before it reaches disk.
        prefs().edit().putString(key, value).apply();
    }

    public static boolean getSharePrefBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public static void putSharePrefBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getSharePrefInteger(String key, int defValue) {
        return prefs().getInt(key, defValue);
    }

    public static void putSharePrefInteger(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static long getSharePrefLong(String key, long defValue) {
        return prefs().getLong(key, defValue);
    }

    public static void putSharePrefLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void removeKey(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * 读取最近一次从服务器取得的用户资料（GlobalCache.saveUserInfo存的"userInfoData"），没有或无法解析时返回null
     */
    public static UserInfo getSharePrefObject() {
        // The one-argument getter turns a missing key into an empty string, so an absent record
        // returns null here before any parsing.
        String json = getSharePrefString("userInfoData");
        if (CheckUtil.isEmpty(json)) {
            return null;
        }
        // A malformed or mismatched JSON value is logged and reported as null rather than thrown
        // to the caller.
        try {
            return GsonUtils.fromJson(json, UserInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
