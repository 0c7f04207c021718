/*
 * Shows toasts from any thread. It uses the application context saved by register(), or the
 * Application instance if register() was never called. All public methods end in show(). show()
 * drops empty messages, returns quietly when no context exists, and posts the toast to the main
 * looper when called from another thread.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.garlatia.hbhforworkers.app.H8hApplication;

/**
 * 描 述:<Toast工具类>
 * register() keeps the application context; until then the Application instance is used.
 * Calls from a worker thread are posted to the main thread. Empty messages show nothing.
 */
public class ToastUtils {

    private static Context sContext;

    private ToastUtils() {
    }

    /**
     * 注册Toast消息发送者（保存应用上下文）
     */
    public static void register(Context context) {
        // Keeping the application context means the static field outlives no screen it was given.
        sContext = context.getApplicationContext();
    }

    public static void showShort(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    /**
     * 显示字符串资源
     */
    public static void showShort(int resId) {
        // The context is resolved here because the resource must be turned into text before show()
        // runs. With no context at all, nothing is shown.
        Context context = sContext != null ? sContext : H8hApplication.getInstance();
        if (context != null) {
            show(context.getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLong(String msg) {
        show(msg, Toast.LENGTH_LONG);
    }

    public static void toast(String msg) {
        show(msg, Toast.LENGTH_SHORT);
    }

    private static void show(final String msg, final int duration) {
        if (CheckUtil.isEmpty(msg)) {
            return;
        }
        final Context context = sContext != null ? sContext : H8hApplication.getInstance();
        if (context == null) {
            return;
        }
        // A toast must be made on a thread that has a Looper. Comparing loopers finds calls that
        // are already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            // A new main-thread Handler is made for each call. The message, duration and context
            // are captured as finals for the Runnable.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
