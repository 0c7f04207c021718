/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.cookie.store.PersistentCookieStore: a
 * CookieStore that also writes the cookies to SharedPreferences, so they survive a restart.
 * Each cookie is one preference entry: key "name|domain|path", value its domain and the cookie
 * in Set-Cookie form (okhttp3 Cookie.toString / Cookie.parse).
 */
package com.zhy.http.okhttp.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public class PersistentCookieStore implements CookieStore {

    private static final String PREFS_NAME = "okhttputils_cookies";

    private final SharedPreferences prefs;
    private final Map<String, Cookie> cookies = new LinkedHashMap<>();

    public PersistentCookieStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            Cookie cookie = decode(String.valueOf(entry.getValue()));
            if (cookie == null || cookie.expiresAt() < now) {
                editor.remove(entry.getKey());
            } else {
                cookies.put(entry.getKey(), cookie);
            }
        }
        editor.apply();
    }

    @Override
    public synchronized void add(HttpUrl url, List<Cookie> newCookies) {
        SharedPreferences.Editor editor = prefs.edit();
        long now = System.currentTimeMillis();
        for (Cookie cookie : newCookies) {
            String key = cookie.name() + "|" + cookie.domain() + "|" + cookie.path();
            if (cookie.expiresAt() < now) {
                cookies.remove(key);
                editor.remove(key);
            } else {
                cookies.put(key, cookie);
                editor.putString(key, encode(cookie));
            }
        }
        editor.apply();
    }

    @Override
    public synchronized List<Cookie> get(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (Cookie cookie : cookies.values()) {
            if (cookie.expiresAt() >= now && cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    /** Stored form: the cookie's domain, a tab, then the cookie in Set-Cookie form. */
    private static String encode(Cookie cookie) {
        return cookie.domain() + "\t" + cookie.toString();
    }

    /** Reads back a stored cookie, parsed against a url on its own domain (null if unreadable). */
    private static Cookie decode(String stored) {
        int tab = stored.indexOf('\t');
        if (tab <= 0) {
            return null;
        }
        try {
            HttpUrl url = new HttpUrl.Builder().scheme("http").host(stored.substring(0, tab)).build();
            return Cookie.parse(url, stored.substring(tab + 1));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
