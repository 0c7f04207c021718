/*
 * Builds local storage paths and server addresses. Image paths sit in the folder from
 * getFolderPath, which creates an HBH folder on external storage, with a per-user subfolder when a
 * user id is known, and file names are the current time to the millisecond plus an extension.
 * Server addresses append a path to a base chosen from the ip setting in GlobalCache: an ip that
 * is none of Config's hosts is used directly, otherwise a fixed base is used.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.Context;
import android.os.Environment;

import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

/**
 * 描 述:<url配置类，用于管理各项url地址>
 */
public class UrlUtils {

    // 本地路径转为file://地址
    public static String getFileUrl(String path) {
        return "file://" + path;
    }

    // 获取图片的名称
    public static String getImgFile() {
        // getFolderPath tries to create the folder as a side effect; if it still does not exist,
        // the file goes in the external storage root.
        if (new File(getFolderPath()).exists()) {
            return getFolderPath() + "/" + getPhotoFileName();
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPhotoFileName();
    }

    // 获取图片的名称
    public static String getImgFile2() {
        if (new File(getFolderPath()).exists()) {
            return getFolderPath() + "/" + getPhotoFileName2();
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPhotoFileName2();
    }

    // 获取图片的名称
    public static String getImgFile2(String filePath) {
        // filePath is used only when the folder does not exist, as a subfolder of the storage
        // root.
        if (new File(getFolderPath()).exists()) {
            return getFolderPath() + "/" + getPhotoFileName2();
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + filePath + "/" +
                getPhotoFileName2();
    }

    // 获取图片的名称
    public static String getImgFile3() {
        if (new File(getFolderPath()).exists()) {
            return getFolderPath() + "/" + getPhotoFileName3();
        }
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getPhotoFileName3();
    }

    // 照片的命名，目前以时间为单位,可根据需求自行更改，注意覆盖问题
    public static String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // All fields are zero-padded from year down to millisecond, so names sort in creation
        // order.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        return dateFormat.format(date) + ".webp";
    }

    // 照片的命名，目前以时间为单位,可根据需求自行更改，注意覆盖问题
    public static String getPhotoFileName2() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        return dateFormat.format(date) + ".jpg";
    }

    // 照片的命名，目前以时间为单位,可根据需求自行更改，注意覆盖问题
    public static String getPhotoFileName3() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        return dateFormat.format(date) + ".png";
    }

    // 获取图片的名称
    public static String getMsgImgFile(String imgUrl) {

        // Takes the text after the last "/", or the whole string when there is none.
        String currentName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);

        // The extension match is case-sensitive, so "c.PNG" becomes "c.PNG.webp".
        if (currentName.endsWith(".png") || currentName.endsWith(".jpg") || currentName.endsWith(".jpeg") || currentName.endsWith(".gif")) {

        } else {
            currentName = currentName + ".webp";
        }
        // No separator follows the prefix, so "a/b/c" maps to the folder plus "/MsgImgc.webp", a
        // file directly in the folder.
        return getFolderPath() + "/MsgImg" + currentName;
    }

    public static String getCachPath(Context context) {
        // java.io.File drops the trailing slash, so the returned path has none.
        File dir = new File(context.getCacheDir() + "/");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    /**
     * 功能: 获取外部存储下的HBH文件夹（登录后为用户子文件夹），存放图片
     *
     * @return String
     */
    public static String getFolderPath() {
        // Both user info and a login user id are needed for the per-user folder; otherwise the
        // shared HBH folder is used.
        if (GlobalCache.getInstance().getUserInfo() != null && GlobalCache.getInstance().getLoginInfo().userid != null) {
            try {
                File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/HBH/" + GlobalCache
                        .getInstance().getLoginInfo()
                        .userid);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                return dir.getPath();
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception while building or creating the user folder falls back to the
                // storage root.
                return Environment.getExternalStorageDirectory().getAbsolutePath();
            }
        } else {
            File dir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/HBH");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            return dir.getPath();
        }

    }

    public static String getAppDownloadDir() {
        String mAbsolutePath = "";
        if (hasSdcard()) {
            mAbsolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/HBH/";
        } else {
            // Without mounted storage the path stays "" and that empty string is returned.
            ToastUtils.showLong("您的SD卡未挂载或已损坏");
        }

        File dir = new File(mAbsolutePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Unlike getFolderPath, this path keeps its trailing slash.
        return mAbsolutePath;
    }

    public static String getUrl(String path) {
        String ip = GlobalCache.getInstance().getIp();
        // A custom ip is the full base and the path is appended directly, so it must end with any
        // slash the path needs.
        if (!isConfigHost(ip)) {
            return ip + path;
        }
        return "http://api.service.example/v2/" + path;
    }

    /** An address of the setting "ip" that is none of Config's hosts serves the pages itself. */
    private static boolean isConfigHost(String ip) {
        return Arrays.asList(Config.IP1, Config.IP2, Config.IP3, Config.IP4, Config.IP5).contains(ip);
    }

    public static String getUrl2(String path) {
        String ip = GlobalCache.getInstance().getIp();
        // Test api bases on port 9004, under either api or apis, map to the matching web base on
        // port 8082; ip must be non-null since equals is called on it.
        if (ip.equals("http://beta.service-test.example:9004/api/v2/")) {
            return "http://beta.service-test.example:8082/" + path;
        } else if (ip.equals("http://dev.service-test.example:9004/api/v2/")) {
            return "http://dev.service-test.example:8082/" + path;
        } else if (ip.equals("http://dev.service-test.example:9004/apis/v2/")) {
            return "http://dev.service-test.example:8082/" + path;
        } else if (ip.equals("http://beta.service-test.example:9004/apis/v2/")) {
            return "http://beta.service-test.example:8082/" + path;
        } else if (!isConfigHost(ip)) {
            return ip + path;
        } else {
            return "http://web.service.example/" + path;
        }
    }

    public static String getFile(String path) {
        // Returns the path unchanged.
        return path;
    }

    // 获取图片的名称
    public static String getHPImgFile(String imgUrl) {

        String currentName = imgUrl.substring(imgUrl.lastIndexOf("/") + 1);
        if (currentName.endsWith(".png") || currentName.endsWith(".jpg") || currentName.endsWith(".jpeg") || currentName.endsWith(".gif")) {

        } else {
            currentName = currentName + ".webp";
        }

        // Same naming as getMsgImgFile, with the HPImg prefix.
        return getFolderPath() + "/HPImg" + currentName;
    }

    public static boolean hasSdcard() {
        String status = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts, so read-only storage returns false.
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

}
