/*
 * Gathers the app version and device model, release and SDK level once into a shared instance.
 * Later, getCookieStr formats these into one header-style string.
 */
package com.garlatia.hbhforworkers.basemodule.bean;

import android.os.Build;
import android.util.Log;

import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;

/**
 * 类描述: 获取手机信息
 */
public class Cookie {
    /* 获取cookie */
    private static Cookie mCookie;
    /*软件版本*/
    private String appVersion;
    /*手机型号*/
    private String model;
    /*系统版本*/
    private String release;
    /*系统SDK版本*/
    private String SDK;

    public static Cookie getCookie() {
        // Built on first use and never refreshed. A version name missing from the cache at that
        // moment stays null for the rest of the process.
        if (mCookie == null) {
            mCookie = new Cookie();
            mCookie.setAppVersion(GlobalCache.getInstance().getVersionName());
            mCookie.setModel(Build.MODEL);
            mCookie.setRelease(Build.VERSION.RELEASE);
            mCookie.setSDK(String.valueOf(Build.VERSION.SDK_INT));
        }
        return mCookie;
    }

    /**
     * Joins the fields as "key=value" pairs separated by semicolons, with no trailing separator.
     * For example: appVersion=<name>;model=<model>;release=<release>;SDK=<level>. A null field is
     * written as "null". The result is logged on every call.
     */
    public static String getCookieStr() {
        Cookie cookie = getCookie();
        StringBuffer sb = new StringBuffer();
        sb.append("appVersion=");
        sb.append(cookie.getAppVersion());
        sb.append(";");
        sb.append("model=");
        sb.append(cookie.getModel());
        sb.append(";");
        sb.append("release=");
        sb.append(cookie.getRelease());
        sb.append(";");
        sb.append("SDK=");
        sb.append(cookie.getSDK());
        Log.i("cookie", sb.toString());
        return sb.toString();
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getRelease() {
        return release;
    }

    public void setRelease(String release) {
        this.release = release;
    }

    public String getSDK() {
        return SDK;
    }

    public void setSDK(String SDK) {
        this.SDK = SDK;
    }
}
