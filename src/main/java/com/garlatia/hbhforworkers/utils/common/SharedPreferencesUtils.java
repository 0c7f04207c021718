/*
 * Stores serializable objects as Base64 text in the given SharedPreferences and reads them back,
 * with Tools converting between objects and bytes. getObject expects text written by putObject.
 */
package com.garlatia.hbhforworkers.utils.common;

import android.content.SharedPreferences;
import android.util.Base64;

/**
 * 旧版 GlobalCache 用：把可序列化的对象（当前用户、用户列表、待上传图片列表）以 Base64 文本存进给定的 SharedPreferences。
 */
public class SharedPreferencesUtils {

    private SharedPreferencesUtils() {
    }

    /**
     * 保存对象；对象为 null 或不能序列化时删除这个键
     */
    public static void putObject(SharedPreferences prefs, String key, Object value) {
        byte[] bytes = Tools.ObjectToByte(value);
        SharedPreferences.Editor editor = prefs.edit();
        if (bytes == null) {
            editor.remove(key);
        } else {
            // NO_WRAP keeps the text on one line, and the decode below uses the same flag.
            editor.putString(key, Base64.encodeToString(bytes, Base64.NO_WRAP));
        }
        // commit writes synchronously, so the value is saved before this returns.
        editor.commit();
    }

    /**
     * 读取对象；没有保存过或无法还原时返回 defValue
     */
    public static Object getObject(SharedPreferences prefs, String key, Object defValue) {
        String text = prefs.getString(key, null);
        if (text == null || text.length() == 0) {
            return defValue;
        }
        Object value;
        try {
            // Base64.decode throws IllegalArgumentException on malformed text; that case falls
            // back to defValue like a missing key.
            value = Tools.ByteToObject(Base64.decode(text, Base64.NO_WRAP));
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            value = null;
        }
        return value == null ? defValue : value;
    }
}
