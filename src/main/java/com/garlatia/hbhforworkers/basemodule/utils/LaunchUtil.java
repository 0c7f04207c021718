/*
 * Builds one Intent through chained putExtra calls and starts the target Activity with it. Each
 * getInstance call creates a new LaunchUtil holding its own Intent. startActivity sets the target
 * class, adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, and then launches.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * 描 述:<启动Activity的工具：getInstance(context).putExtra(...).startActivity(目标.class)>
 * Each getInstance call starts a fresh Intent, so extras never carry over between launches.
 * A context that is not an Activity gets FLAG_ACTIVITY_NEW_TASK.
 */
public class LaunchUtil {

    private final Context context;
    /**
     * Collects every extra and flag until startActivity.
     */
    private final Intent intent = new Intent();

    private LaunchUtil(Context context) {
        this.context = context;
    }

    public static LaunchUtil getInstance(Context context) {
        return new LaunchUtil(context);
    }

    public LaunchUtil putExtra(String key, String value) {
        intent.putExtra(key, value);
        return this;
    }

    public LaunchUtil putExtra(String key, int value) {
        intent.putExtra(key, value);
        return this;
    }

    public LaunchUtil putExtra(String key, long value) {
        intent.putExtra(key, value);
        return this;
    }

    public LaunchUtil putExtra(String key, boolean value) {
        intent.putExtra(key, value);
        return this;
    }

    public LaunchUtil putExtra(String key, Serializable value) {
        intent.putExtra(key, value);
        return this;
    }

    /**
     * 启动目标Activity
     */
    public void startActivity(Class<?> cls) {
        intent.setClass(context, cls);
        if (!(context instanceof Activity)) {
            // Android requires a new task when an Activity is started from a non-Activity context
            // such as the Application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 以指定的flags启动目标Activity
     */
    public void startActivity(Class<?> cls, int flags) {
        // The caller's flags are added to the same Intent, so they combine with
        // FLAG_ACTIVITY_NEW_TASK when that is added.
        intent.addFlags(flags);
        startActivity(cls);
    }
}
