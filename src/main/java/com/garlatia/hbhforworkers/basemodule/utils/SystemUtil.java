/*
 * Sorts the device into XiaoMi or Other by comparing the manufacturer and brand strings without
 * regard to case, so callers can pick a push channel. A Redmi brand counts as XiaoMi.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.os.Build;

/**
 * 描 述:<判断手机系统（用于选择推送通道：小米手机走小米推送）>
 */
public class SystemUtil {

    private SystemUtil() {
    }

    /**
     * 手机系统类别
     */
    public enum SysType {
        XiaoMi, Other
    }

    /**
     * 按厂商/品牌判断当前系统类别
     */
    public static SysType getSystem() {
        if ("xiaomi".equalsIgnoreCase(Build.MANUFACTURER) || "xiaomi".equalsIgnoreCase(Build.BRAND)
                || "redmi".equalsIgnoreCase(Build.BRAND)) {
            return SysType.XiaoMi;
        }
        return SysType.Other;
    }
}
