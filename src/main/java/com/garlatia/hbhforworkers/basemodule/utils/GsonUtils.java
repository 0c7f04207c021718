package com.garlatia.hbhforworkers.basemodule.utils;

import com.google.gson.Gson;

/**
 * 描 述:<Gson解析工具类：对象与JSON字符串互转>
 * Malformed JSON throws Gson's JsonSyntaxException, so a caller can tell a bad reply from an
 * empty one (an empty or null string gives null).
 */
public class GsonUtils {

    private static final Gson gson = new Gson();

    private GsonUtils() {
    }

    /**
     * JSON字符串解析为指定类型的对象
     */
    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * JSON字符串解析为对象（返回Object，调用方自行强转）
     */
    public static Object toObject(String json, Class<?> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * 对象转为JSON字符串
     */
    public static String toJson(Object obj) {
        return gson.toJson(obj);
    }
}
