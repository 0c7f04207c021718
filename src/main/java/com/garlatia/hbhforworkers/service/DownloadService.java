/*
 * Subclasses the usermodule DownloadService so that onBind returns this module's DownloadBinder.
 * That binder's extra addCallback wraps the settings page's callback in the base ICallbackResult
 * and registers it through the inherited addCallback. Each result passed to the wrapper is
 * forwarded unchanged.
 */
package com.garlatia.hbhforworkers.service;

import android.content.Intent;
import android.os.IBinder;

import com.garlatia.hbhforworkers.activity.setting.AppSettingActivity;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.ICallbackResult;

/**
 * 旧版设置页（AppSettingActivity）下载新版本安装包用的服务。下载、通知栏进度和打开安装程序都由新版的
 * DownloadService 完成；这里只让绑定者拿到的 DownloadBinder 也接受设置页自己的进度回调
 * AppSettingActivity.ICallbackResult（进度百分比 Integer，完成时 "finish"）。
 */
public class DownloadService extends com.garlatia.hbhforworkers.usermodule.service.DownloadService {

    /**
     * A single binder per service instance, so every bind returns the same object and its
     * callbacks.
     */
    private final DownloadBinder binder = new DownloadBinder();

    public class DownloadBinder extends com.garlatia.hbhforworkers.usermodule.service.DownloadService.DownloadBinder {

        public void addCallback(final AppSettingActivity.ICallbackResult callbackResult) {
            addCallback(new ICallbackResult() {
                @Override
                public void OnBackResult(Object obj) {
                    callbackResult.OnBackResult(obj);
                }
            });
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
