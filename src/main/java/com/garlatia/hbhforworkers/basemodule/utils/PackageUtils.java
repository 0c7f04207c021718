/*
 * Reads this app's version name and code from PackageManager, and checks whether another package
 * is installed, optionally opening it or its market page.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 描 述:<应用包信息：本应用版本名，其他应用是否安装、打开或去应用市场下载>
 */
public class PackageUtils {

    private PackageUtils() {
    }

    /**
     * 本应用的版本名，取不到时返回""
     */
    public static String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A missing versionName becomes "" so callers need not check for null.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 本应用的版本号（versionCode），取不到时返回0
     */
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 检查某应用是否已安装
     *
     * @param packageName 包名
     * @param jump        为true时：已安装则打开该应用，未安装则打开应用市场的下载页
     * @return 是否已安装
     */
    public static boolean checkInstall(String packageName, boolean jump, Context context) {
        boolean installed;
        try {
            // The lookup throws NameNotFoundException when the package is not installed, which is
            // turned into false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        if (jump) {
            Intent intent = null;
            if (installed) {
                // getLaunchIntentForPackage returns null when the app has no launcher activity;
                // that case falls through to the market page as well.
                intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            }
            if (intent == null) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
            }
            // NEW_TASK lets a non-Activity context start the intent.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                ToastUtils.showShort("未找到可用的应用市场，请手动下载安装");
            }
        }
        return installed;
    }
}
