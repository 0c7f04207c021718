/*
 * Stand-in for the Tmall master app SDK's com.alibaba.sdk.android.msf.common.db.PreHandler (not
 * served by any registry): the cached master-app user, kept in SharedPreferences. The stand-in
 * sign-in screen (MsfSignActivity) saves it.
 */
package com.alibaba.sdk.android.msf.common.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;

public class PreHandler {

    private static final String PREFS_NAME = "msf_user_cache";
    private static final String KEY_MOBILE = "mobile";

    /** The cached user, or null when there is none. */
    public static MsfUserDTO getUserDTO(Context context) {
        String mobile = prefs(context).getString(KEY_MOBILE, null);
        return mobile == null ? null : new MsfUserDTO(mobile);
    }

    public static void saveUserDTO(Context context, MsfUserDTO user) {
        prefs(context).edit().putString(KEY_MOBILE, user.getMobile()).apply();
    }

    public static void clearUserDTOCache(Context context) {
        prefs(context).edit().clear().apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
