/*
 * Stand-in for MiPush's com.xiaomi.mipush.sdk.MiPushClient (not served by any registry). There
 * is no Xiaomi push server here: the stand-in keeps the registration, the aliases and the user
 * accounts the app sets in SharedPreferences, so the getAll* calls list what was set and
 * unregisterPush clears it. Each call is written to the Logger.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MiPushClient {

    private static final String PREFS_NAME = "mipush_standin";
    private static final String KEY_APP_ID = "app_id";
    private static final String KEY_ALIASES = "aliases";
    private static final String KEY_ACCOUNTS = "accounts";

    public static void registerPush(Context context, String appId, String appKey) {
        prefs(context).edit().putString(KEY_APP_ID, appId).apply();
        Logger.log("registerPush appId=" + appId);
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().clear().apply();
        Logger.log("unregisterPush");
    }

    public static void setAlias(Context context, String alias, String category) {
        change(context, KEY_ALIASES, alias, true);
    }

    public static void unsetAlias(Context context, String alias, String category) {
        change(context, KEY_ALIASES, alias, false);
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        change(context, KEY_ACCOUNTS, userAccount, true);
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
        change(context, KEY_ACCOUNTS, userAccount, false);
    }

    public static List<String> getAllAlias(Context context) {
        return new ArrayList<>(prefs(context).getStringSet(KEY_ALIASES, new HashSet<String>()));
    }

    public static List<String> getAllUserAccount(Context context) {
        return new ArrayList<>(prefs(context).getStringSet(KEY_ACCOUNTS, new HashSet<String>()));
    }

    private static void change(Context context, String key, String value, boolean add) {
        if (value == null) {
            return;
        }
        SharedPreferences prefs = prefs(context);
        Set<String> values = new HashSet<>(prefs.getStringSet(key, new HashSet<String>()));
        if (add) {
            values.add(value);
        } else {
            values.remove(value);
        }
        prefs.edit().putStringSet(key, values).apply();
        Logger.log((add ? "set " : "unset ") + key + " " + value);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
