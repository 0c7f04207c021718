/*
 * Static helpers used by the older screens: Java serialization of an object to bytes and back,
 * reading one key from a JSON string, checking whether a service of this app is running, and
 * checking or opening the system location setting. The remaining methods only forward to
 * StringUtils and CommonUtil, so their results come from those classes. The helpers that catch a
 * failure print its stack trace and then return null or "" (openGPS just returns), so callers test
 * for those values rather than catching exceptions.
 */
package com.garlatia.hbhforworkers.utils.common;

import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.text.SpannableStringBuilder;

import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

/**
 * 旧版的通用工具：对象与字节的序列化（数据库、本地缓存用）、天猫师傅端返回值的读取、服务是否在运行、系统定位开关。
 * 文字格式化、尺寸换算、权限等与新版相同的方法交给 StringUtils / CommonUtil。
 */
public class Tools {

    /**
     * Private constructor: the class holds only static methods and is never instantiated.
     */
    private Tools() {
    }

    /**
     * 把可序列化的对象转成字节（Java 序列化），对象为 null 或不能序列化时返回 null
     */
    public static byte[] ObjectToByte(Object obj) {
        // Returns before any stream is made, so a null object and a failed write look the same to
        // the caller.
        if (obj == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(obj);
            // Closing flushes the object stream's buffered block data into bytes; calling
            // toByteArray before that could return a truncated stream.
            out.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * ObjectToByte 的逆操作，数据为空或无法还原时返回 null
     */
    public static Object ByteToObject(byte[] bytes) {
        // An empty array is treated like null, because ObjectInputStream would fail while reading
        // the stream header from it.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        try {
            // The bytes must begin with the serialization header that ObjectToByte writes; other
            // data makes this constructor throw, and the catch below returns null.
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            Object obj = in.readObject();
            in.close();
            return obj;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 读取 JSON 文本（天猫师傅端返回的 ResultToPartner）中 key 的值，没有这个键或文本不是 JSON 时返回 ""
     */
    public static String getValue(String key, String json) {
        // Blank text such as "  " returns "" without being parsed.
        if (json == null || json.trim().length() == 0) {
            return "";
        }
        try {
            // optString turns a non-string value into its text, so {"code":200} with key "code"
            // gives "200"; a missing key gives the "" fallback.
            return new JSONObject(json).optString(key, "");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 本应用中名为 serviceName 的服务（简单类名或完整类名）是否正在运行
     */
    public static boolean isServiceRunning(Context context, String serviceName) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        // Integer.MAX_VALUE asks for all the services the system reports, so a match is not cut
        // off by a limit on the list.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            String className = info.service.getClassName();
            // Both full and simple names match. For serviceName "LocationService", a running
            // "a.b.LocationService" matches through endsWith, and the leading "." stops
            // "a.b.MyLocationService" from matching.
            if (className.equals(serviceName) || className.endsWith("." + serviceName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 系统定位是否打开（GPS 或网络定位任一可用）
     */
    public static boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) {
            return false;
        }
        // Either provider is enough. With both providers off, or with no LocationManager, the
        // result is false.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * 打开系统的定位设置页，让用户打开定位（应用不能自己打开 GPS）
     */
    public static void openGPS(Context context) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an Activity, such as
        // the Application or a service.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    // ---------- 以下与新版相同，交给新版的工具类 ----------

    public static String getStringWithWord(String source, String word) {
        // The methods below keep the old entry points, and each returns exactly what the named
        // StringUtils or CommonUtil method returns.
        return StringUtils.getStringWithWord(source, word);
    }

    public static String getDecimalNum(String num) {
        return StringUtils.getDecimalNum(num);
    }

    public static SpannableStringBuilder getOtherFee(Context context, int one, String oneText, int two, String twoText) {
        return StringUtils.getOtherFee(context, one, oneText, two, twoText);
    }

    /**
     * 金额、时段、日期三段不同样式的文字
     */
    public static SpannableStringBuilder getDateAndMoney(Context context, int one, String oneText, int two,
                                                         String twoText, int three, String threeText) {
        // The name differs from its target: this forwards to get3SpanText with the three int/text
        // pairs in the same order.
        return StringUtils.get3SpanText(context, one, oneText, two, twoText, three, threeText);
    }

    public static SpannableStringBuilder getDialogSpanString(String start, String middle, String end, int color) {
        return CommonUtil.getDialogSpanString(start, middle, end, color);
    }

    public static int dip2px(Context context, float dpValue) {
        return CommonUtil.dip2px(context, dpValue);
    }

    public static boolean hasSdcard() {
        return CommonUtil.hasSdcard();
    }

    public static boolean hasPermission(Context context, String permission) {
        return CommonUtil.hasPermission(context, permission);
    }

    public static int getDrawableWithResName(Context context, String name) {
        return CommonUtil.getDrawableWithResName(context, name);
    }
}
