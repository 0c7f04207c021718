/*
 * Stand-in for okhttputils' com.zhy.http.okhttp.OkHttpUtils (the library is not served by any
 * registry). Written from the app's calls; the real work is done by okhttp3 3.12.13.
 * Holds the one OkHttpClient every request goes through and the Android main-thread handler the
 * results are handed over on.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import okhttp3.OkHttpClient;

public class OkHttpUtils {

    private static volatile OkHttpUtils sInstance;

    private final OkHttpClient mClient;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private OkHttpUtils(OkHttpClient client) {
        mClient = client != null ? client : new OkHttpClient();
    }

    /** Sets the client (cookies, interceptors, timeouts) that all later requests use. */
    public static OkHttpUtils initClient(OkHttpClient client) {
        synchronized (OkHttpUtils.class) {
            sInstance = new OkHttpUtils(client);
        }
        return sInstance;
    }

    /** The instance set by initClient, or one with a default client when initClient was not called. */
    public static OkHttpUtils getInstance() {
        if (sInstance == null) {
            synchronized (OkHttpUtils.class) {
                if (sInstance == null) {
                    sInstance = new OkHttpUtils(null);
                }
            }
        }
        return sInstance;
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mClient;
    }

    /** Runs the task on the Android main thread (callbacks of RequestCall). */
    public void runOnMainThread(Runnable task) {
        mMainHandler.post(task);
    }
}
