/*
 * Stand-in for the Udesk SDK's cn.udesk.PreferenceHelper (the SDK is not served by any
 * registry): string settings in a named SharedPreferences file.
 */
package cn.udesk;

import android.content.Context;

public class PreferenceHelper {

    /** The saved value, or null. */
    public static String readString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void write(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
