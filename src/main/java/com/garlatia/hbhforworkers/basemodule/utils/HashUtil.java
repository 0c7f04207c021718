/*
 * Computes uppercase MD5 signatures over request data and rebuilds JSON with its keys in sorted
 * order. The bean overload gathers non-null fields into a map and passes it to the map overload.
 * That overload concatenates the public key, each sorted key followed by its value, and the
 * private key, then hashes the result. The String overload instead cuts a "hash" member out of raw
 * JSON text and hashes what remains between the keys. sortJson relies on dealMap and dealList
 * recursing into nested maps and lists so that every nested map becomes a TreeMap.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import com.alibaba.fastjson.JSON;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.codec.digest.DigestUtils;

/**
 * 哈希校验加密工具类
 */
public class HashUtil {


    /**
     * 计算一个JavaBean的哈希值
     *
     * @param data       bean对象
     * @param publicKey  公钥
     * @param privateKey 秘钥
     * @return 大写的md5哈希值
     */
    public static String getHash(Object data, String publicKey, String privateKey) throws Exception {
        //1.获取哈希字段
        Class<?> cls = data.getClass();
        // getDeclaredFields returns only fields declared on the runtime class itself, so inherited
        // fields never take part in the hash.
        Field[] all = cls.getDeclaredFields();
        Map paramMap = new HashMap<>();
        for (Field fi : all) {
            fi.setAccessible(true);
            Object vl = fi.get(data);
            // Null values are left out, and so is the "hash" field, so a bean that already carries
            // its signature hashes the same as one that does not.
            if (vl != null && !"hash".equals(fi.getName())) {
                paramMap.put(fi.getName(), vl);
            }
        }
        return getHash(paramMap, publicKey, privateKey);
    }

    /**
     * 计算map哈希值
     *
     * @param paramMap   哈希字段
     * @param publicKey  公钥
     * @param privateKey 私钥
     * @return 大写的md5哈希值
     */
    public static String getHash(Map paramMap, String publicKey, String privateKey) {
        //2.排序
        StringBuilder stringBuilder = new StringBuilder();
        // toArray(new String[0]) requires every key to be a String; any other key type throws
        // ArrayStoreException.
        Object[] keyArray = paramMap.keySet().toArray(new String[0]);
        Arrays.sort(keyArray);

        //3.加入公钥
        stringBuilder.append(publicKey);

        //4.排序后的字符串
        for (Object key : keyArray) {
            if (!key.equals("hash")) {
                // Example: publicKey "P", map {b=2, a=1}, privateKey "S" gives the string
                // "Pa1b2S", which is then MD5-hashed and uppercased.
                stringBuilder.append(key).append(paramMap.get(key));
            }
        }
        //5.加入私钥
        String codes = stringBuilder.append(privateKey).toString();
        //6.md5加密后转地大写后返回
        return DigestUtils.md5Hex(codes).toUpperCase();
    }

    /**
     * Failures while setting are printed and not rethrown, so the caller cannot tell whether the
     * value was written.
     */
    public static void setValue(Object object, String fieldName, Object value) {
        Field field = getDeclaredField(object, fieldName);
        field.setAccessible(true);
        try {
            field.set(object, value);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    public static Object getValue(Object object, String fieldName) {
        Object result = null;
        Field field = HashUtil.getDeclaredField(object, fieldName);
        field.setAccessible(true);
        try {
            result = field.get(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Searches the runtime class first, then each superclass, and stops before Object; returns
     * null if no class on that chain declares the name.
     */
    public static Field getDeclaredField(Object object, String fieldName) {
        Class<?> clazz = object.getClass();
        Field field = null;
        while (clazz != Object.class) {
            try {
                field = clazz.getDeclaredField(fieldName);
                return field;
            } catch (Exception e) {
                clazz = clazz.getSuperclass();
            }
        }
        return field;
    }


    /**
     * Assumes the "hash" value is a quoted string with no quotes inside it. Counting quotes from
     * the key onward, the fourth quote closes that value.
     */
    public static String getHash(String json, String publicKey, String privateKey) {
        String hash = "";
        int index = json.indexOf("\"hash\"");
        if (index >= 0) {
            char[] array = json.toCharArray();
            int count = 0;
            int endIndex = 0;
            for (int i = index; i < array.length; i++) {
                if (count < 4) {
                    if (array[i] == '"') {
                        count++;
                        if (count == 4) {
                            endIndex = i;
                        }
                    }
                } else {
                    break;
                }
            }
            // A comma at or after the key means the hash member is not the last one. Example:
            // {"a":1,"hash":"X","b":2} becomes {"a":1,"b":2}, because endIndex+2 skips the closing
            // quote and the comma after it.
            int ind = json.lastIndexOf(",");
            StringBuffer sb = new StringBuffer();
            if (ind >= index) {
                sb.append(json.substring(0, index)).append(json.substring(endIndex + 2, json.length()));
                hash = sb.toString();
            } else {
                // Here hash is the last member. Example: {"a":1,"hash":"X"} drops the comma before
                // the key and gets a new "}", giving {"a":1}.
                sb.append(json.substring(0, index - 1) + "}");
                hash = sb.toString();
            }

        } else {
            hash = json;
        }
        // Unlike the map overload, the remaining JSON text is hashed exactly as given, with no key
        // sorting.
        hash = publicKey + hash + privateKey;
        hash = DigestUtils.md5Hex(hash).toUpperCase();
        return hash;
    }

    /**
     * 将map转换成json字符串
     *
     * @param paramMap 参数map
     * @return 按键排序后的json字符串
     */
    public static String mapToJson(Map paramMap) {
        //treeMap 对用户提交的参数按照 ASCII 字符顺序排序组成参数字符串
        TreeMap<String, Object> treeMap = new TreeMap<String, Object>();
        // Each key is cast to String. The serialised order comes from the TreeMap's natural key
        // order.
        Object[] keyArray = paramMap.keySet().toArray(new String[0]);
        Arrays.sort(keyArray);
        for (Object key : keyArray) {
            treeMap.put((String) key, paramMap.get(key));
        }
        return JSON.toJSONString(treeMap);

    }

    /**
     * 将json字符串中的键递归排序后重新生成json字符串
     *
     * @param jsonString 原json字符串
     * @return 排序后的json字符串
     */
    public static String sortJson(String jsonString) {
        // Nested objects parse as maps and arrays as lists, so dealMap can recurse into them
        // before serialising.
        HashMap map = JSON.parseObject(jsonString, HashMap.class);
        TreeMap tm = (TreeMap) dealMap(map);
        return JSON.toJSONString(tm);
    }

    /**
     * Null or empty input returns null. An existing TreeMap is returned unchanged without visiting
     * its values. Otherwise, List and Map values are replaced in place in the input entries before
     * being copied into a new TreeMap.
     */
    public static Map dealMap(Map map) {
        TreeMap tm = null;
        if (map != null && !map.isEmpty()) {
            if (map instanceof TreeMap) {
                tm = (TreeMap) map;
            } else {
                tm = new TreeMap();
                Iterator it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry en = (Map.Entry) it.next();
                    if (en.getValue() instanceof List) {
                        en.setValue(dealList((List) en.getValue()));
                    } else if (en.getValue() instanceof Map) {
                        en.setValue(dealMap((Map) en.getValue()));
                    }
                    tm.put(en.getKey(), en.getValue());
                }
            }
        }
        return tm;
    }

    /**
     * Nested maps and lists are replaced in place in the given list. A null or empty list yields
     * null, including when it is nested.
     */
    public static List dealList(List list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            if (o instanceof Map) {
                o = dealMap((Map) o);
            } else if (o instanceof List) {
                o = dealList((List) o);
            }
            list.set(i, o);
        }
        return list;
    }


}
