/*
 * Settings screen with entries for password, about page, service call, image cache clearing,
 * version display, update checks and logout. Updates run through a download service: a reported
 * update calls startService, which only acts while the screen is in the foreground and the
 * application's download flag is set. Once bound, the service connection registers a progress
 * callback, starts the download and shows a progress dialog. That callback drives the progress bar
 * or closes the dialog, and cancelling unbinds. When updateType is 2, cancelling or losing the
 * service also closes the app.
 */
package com.garlatia.hbhforworkers.activity.setting;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.BaseApplication;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.main.MainActivity_;
import com.garlatia.hbhforworkers.service.DownloadService;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.utils.common.FileUtils;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_app_setting)
public class AppSettingActivity extends BaseActivity {
    /**
     * Assigned in AfterViews; startService reads it for the download flag.
     */
    private BaseApplication app;
    @ViewById(R.id.setting_tv_memory)
    TextView tvMemory;

    @ViewById(R.id.tv_titlename)
    void setTitleName(TextView mTitleName) {
        mTitleName.setText("系统设置");
    }

    @ViewById(R.id.btn_back)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);
    }

    @Click(R.id.setting_ll_pass_set)
    void settingPassClick() {
        MobclickAgent.onEvent(getApplicationContext(), "setting_passSetting");
        Bundle bundle = new Bundle();
        bundle.putInt("from", 0);
        startActivity(ChangePassActivity_.class);
    }

    /**
     * Passes the same key and value that AboutHBHActivity compares against SHOW and ABOUT_HBH, so
     * the about section is shown.
     */
    @Click(R.id.setting_ll_about)
    void aboutHBHClick() {
        MobclickAgent.onEvent(getApplicationContext(),
                "setting_aboutHbh");
        Bundle bundle=new Bundle();
        bundle.putString("show", "aboutHBH");
        startActivity(AboutHBHActivity_.class,bundle);
    }

    @Click(R.id.setting_ll_call_service)
    void callServiceClick() {
        MobclickAgent.onEvent(getApplicationContext(),
                "setting_callService");
        phoneCall("4001234567");
    }

    /**
     * An empty size label counts as already cleared. getImageMemory also returns an empty string
     * when the size lookup throws, so a failed size read reports "already clear" too.
     */
    @Click(R.id.setting_rl_clear)
    void clearClick() {
        MobclickAgent.onEvent(getApplicationContext(),
                "setting_clear");
        if (JsonUtil.isEmpty(tvMemory.getText().toString().trim())) {
            toastIfActive("已经清空啦");
        } else {
            deleteImages();
        }
    }

    /**
     * Prefixes the cached version name, e.g. "1.2" becomes "V1.2".
     */
    @ViewById(R.id.setting_tv_version)
    void getVersion(TextView tvVersion) {
        tvVersion.setText("V" + GlobalCache.getInst().getVersionName());
    }



    @Click(R.id.setting_rl_update)
    void updateClick() {
        MobclickAgent.onEvent(getApplicationContext(), "setting_update");
        BaseApplication.getInst().checkUpdate(this, true,null);
    }

    /**
     * Stops push for the current user, then returns RESULT_OK toward the main screen before
     * closing.
     */
    @Click(R.id.setting_btn_logout)
    void btnCommitClick() {
        MobclickAgent.onEvent(getApplicationContext(),
                "setting_logout");
        BaseApplication.getInst().stopPush(mUser);
        setResult(RESULT_OK, MainActivity_.class);
        finish();
    }

    /**
     * A value of 2 makes cancelling the download or losing the service close the whole app as well
     * as this screen.
     */
    @Extra("updateType")
    int updateType;

    @AfterViews
    void AfterViews() {
        app = BaseApplication.getInst();
        tvMemory.setText(getImageMemory());
        // When an update is reported, startService() runs. That call still depends on isForeground
        // and app.isDownload().
        app.setOnUpdateListener(new BaseApplication.OnUpdateListener() {
            @Override
            public void isUpdate(boolean isUpdate, String url, int type) {
                if (isUpdate) {
                    startService();
                }
            }
        });
    }

    /**
     * Formats the total size of the image folder for the label; any exception leaves the result as
     * the empty string.
     */
    String getImageMemory() {
        String memory = "";
        File folder = new File(UrlUtils.getFolderPath());
        try {
            memory = FileUtils.FormetFileSize(FileUtils.getFileSize(folder));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return memory;
    }

    /**
     * The label is cleared and the confirmation shown only when deleteDir reports success. On
     * failure the screen keeps the old size.
     */
    @UiThread
    void deleteImages() {
        File folder = new File(UrlUtils.getFolderPath());
        if (FileUtils.deleteDir(folder)) {
            tvMemory.setText("");
            showMemoryDialog();
        }
    }

    Dialog memoryClearDialog;

    /**
     * The dialog is built once, then shown and scheduled to close two seconds later. A tap on it
     * closes it sooner.
     */
    void showMemoryDialog() {
        if (null == memoryClearDialog)
            memoryClearDialog = DialogFactory.getMemoryClearDialog(this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismissDialog(memoryClearDialog);
                        }
                    });
        memoryClearDialog.show();
        dismissMemoryDialog();
    }

    @UiThread(delay = 2000)
    void dismissMemoryDialog() {
        dismissDialog(memoryClearDialog);
    }

    /**
     * Starts true, is set to false in onStop and set back to true in onResume, so startService()
     * does nothing while the screen is stopped.
     */
    boolean isForeground = true;

    /**
     * These dialog views are looked up once, when the progress dialog is first built, and
     * updateProgressBar writes to them afterwards.
     */
    ProgressBar mProgressBar;

    TextView mPercent, mProgress;

    Dialog mUpdateProgressDialog;

    /**
     * Builds the dialog on first use only. Its cancel and background taps cancel the download and
     * its notification, then unbind. The back key listener is attached again on every show.
     */
    public void showUpdateProgressDialog() {
        if (null == mUpdateProgressDialog) {
            mUpdateProgressDialog = DialogFactory.getUpdateProgressDialog(this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            switch (v.getId()) {
                                case R.id.dialog_bg:
                                case R.id.dialog_cancel:
                                    binder.cancel();
                                    binder.cancelNotification();
                                    dismissDialog();
                                    if (updateType == 2) {
                                        BaseApplication.getInst().mOnCloseAppListener.close();
                                        finish();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
            mProgressBar = (ProgressBar) mUpdateProgressDialog
                    .findViewById(R.id.update_pb_progress);
            mPercent = (TextView) mUpdateProgressDialog
                    .findViewById(R.id.update_tv_percent);
            mProgress = (TextView) mUpdateProgressDialog
                    .findViewById(R.id.update_tv_progress);
        }
        mUpdateProgressDialog.show();
        mUpdateProgressDialog.setOnKeyListener(keylistener);
    }

    /**
     * True between onServiceConnected and an unbind or disconnect; it keeps unbindService from
     * running on a connection that is not bound.
     */
    boolean isBinded;

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // A repeat count of 0 limits this to the first press, so holding back does not cancel
            // repeatedly.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                binder.cancel();
                binder.cancelNotification();
                dismissDialog();
                if (updateType == 2) {
                    BaseApplication.getInst().mOnCloseAppListener.close();
                    finish();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Acts only while the dialog is showing: it unbinds, stops the service if the binder reports
     * cancellation, and resets the bar to 0 so a later showing starts empty.
     */
    public void dismissDialog() {
        if (mUpdateProgressDialog != null && mUpdateProgressDialog.isShowing()) {
            stopService();
            mProgressBar.setProgress(0);
            mUpdateProgressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        // Retries here so a download that was skipped while the screen was stopped can begin when
        // it returns.
        startService();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        startService();
    }

    @Override
    public void onStop() {
        super.onStop();
        isForeground = false;
        System.out.println(" notification  onStop");
    }

    /**
     * Unbinding leaves an uncancelled download running, because the service was also started with
     * startService.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        stopService();
    }

    /**
     * The service is both started, so it outlives this binding, and bound, so onServiceConnected
     * can hand over the binder.
     */
    public void startService() {
        if (isForeground && app.isDownload()) {
            Intent it = new Intent(this, DownloadService.class);
            startService(it);
            bindService(it, conn, BIND_AUTO_CREATE);
            // One download per confirmed update: now that onResume calls this again, a kept flag
            // would download again each time the screen comes back (e.g. from the installer).
            app.setDownload(false);

        }
    }

    /**
     * Unbinds at most once. The service is stopped only when the binder exists and reports it was
     * cancelled.
     */
    public void stopService() {
        if (isBinded) {
            isBinded = false;
            System.out.println(" onDestroy   unbindservice");
            unbindService(conn);
        }
        if (binder != null && binder.isCanceled()) {
            System.out.println(" onDestroy  stopservice");
            Intent it = new Intent(this, DownloadService.class);
            stopService(it);
        }
    }

    DownloadService.DownloadBinder binder;

    /**
     * onServiceDisconnected is called when the service is lost unexpectedly, not on unbindService.
     * In onServiceConnected the callback is added before start() is called, and only then is the
     * dialog shown.
     */
    ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            System.out.println("服务断开连接!!!");
            isBinded = false;
            if (updateType == 2) {
                BaseApplication.getInst().mOnCloseAppListener.close();
                finish();
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadService.DownloadBinder) service;
            System.out.println("服务启动!!!");
            isBinded = true;
            binder.addCallback(callback);
            binder.start();
            showUpdateProgressDialog();
        }
    };

    /**
     * The result is either the string "finish", which closes the dialog, or an Integer percentage;
     * any other type fails the cast.
     */
    private ICallbackResult callback = new ICallbackResult() {
        @Override
        public void OnBackResult(Object result) {
            if ("finish".equals(result)) {
                dismissDialog();
            } else {
                int progress = (Integer) result;
                updateProgressBar(progress);
            }
        }
    };

    /**
     * Posted to the UI thread through the annotation. For example, 45 sets the bar to 45, the
     * percent label to "45%" and the count to "45/100".
     */
    @UiThread
    void updateProgressBar(int progress) {
        mProgressBar.setProgress(progress);
        mPercent.setText(progress + "%");
        mProgress.setText(progress + "/100");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Contract used by DownloadService's binder to report progress values or completion back to
     * this screen.
     */
    public interface ICallbackResult {
        void OnBackResult(Object result);
    }
}
