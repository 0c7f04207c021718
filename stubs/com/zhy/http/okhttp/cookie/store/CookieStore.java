/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.cookie.store.CookieStore: where CookieJarImpl
 * keeps cookies.
 */
package com.zhy.http.okhttp.cookie.store;

import java.util.List;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

public interface CookieStore {

    /** Keeps the cookies a response from url set (an expired one removes the kept one). */
    void add(HttpUrl url, List<Cookie> cookies);

    /** The kept, unexpired cookies that match url. */
    List<Cookie> get(HttpUrl url);
}
