/*
 * Stand-in for the Alibaba base SDK's com.alibaba.sdk.android.AlibabaSDK (not served by any
 * registry; the OSS SDK under com.alibaba.sdk.android.oss is served and separate). Its only
 * service here is the Tmall master app (MSF) stand-in, MsfService.
 */
package com.alibaba.sdk.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.callback.InitResultCallback;
import com.alibaba.sdk.android.msf.plugin.MsfService;

public class AlibabaSDK {

    private static final MsfService MSF_SERVICE = new MsfService();

    /** Nothing needs setting up in the stand-in: reports success on the main thread. */
    public static void asyncInit(Context context, final InitResultCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    /** The service of that type, or null when the stand-in has none. */
    public static <T> T getService(Class<T> type) {
        if (type == MsfService.class) {
            return type.cast(MSF_SERVICE);
        }
        return null;
    }
}
