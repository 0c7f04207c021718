package com.garlatia.hbhforworkers.app;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.RetryInterceptor;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.app.UPushUtil;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Version;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.OnCloseAppListener;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.OnUpdateListener;
import com.garlatia.hbhforworkers.basemodule.utils.SystemUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * The Application of the program: sets up the crash handler and the OkHttp client every
 * BaseRequest goes through, and holds the app-wide state the screens share (the one-shot request
 * ID, the link a third app opened us with, the streets chosen for the service area, the open order
 * detail screens) and the update prompt.
 */
public class H8hApplication extends Application {

    private static H8hApplication instance;

    /**
     * One-shot request ID for submit endpoints: MainModel appends the ID the server hands out
     * (base/newRequestID), BaseRequest sends it once and empties it.
     */
    public final StringBuffer requestID = new StringBuffer();
    /**
     * Web page and source passed in the link that opened the app (read by MainActivity, cleared
     * once the page is opened).
     */
    public static String url;
    public static String fromThirdId;
    /**
     * Picture of the Tmall uniform (天猫工装) shown before a Tmall check-in, from the
     * "getGetTmallWorkwearIcon" parameter.
     */
    public static String tmallWorkwearUrl;
    /**
     * Street numbers chosen on the service-area screens, submitted with sp/submitWorkerServerAddr.
     */
    public final List<String> selectedStreetNos = new ArrayList<>();
    /**
     * Order detail screens opened on top of each other (an order detail can open another one).
     */
    public static final List<Activity> taskDetailInstances = new ArrayList<>();

    /**
     * Update reminders for an optional update come at most every three days unless asked for.
     */
    private static final long THREE_DAYS = 3 * 24 * 60 * 60 * 1000L;
    private boolean isDownload;
    private String downloadUrl;
    private OnUpdateListener mOnUpdateListener;
    private OnCloseAppListener mOnCloseAppListener;
    private Dialog mUpdateDialog;

    public static H8hApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        UCrashHandler.getInstance().init(this);
        initOkHttp();
        // Umeng push hands a tapped message to the handlers UPushUtil registers, also when the
        // tap starts the process (MainActivity only binds the alias after a log-in).
        if (SystemUtil.getSystem() != SystemUtil.SysType.XiaoMi) {
            UPushUtil.getInstance(this);
        }
    }

    /**
     * The client of okhttputils: cookies kept across starts, logging, and RetryInterceptor
     * (a failed or refused request is sent up to three times in all; submit endpoints carry a
     * one-shot request ID, so the server takes a repeated submit once).
     */
    private void initOkHttp() {
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new LoggerInterceptor("H8h"))
                .addInterceptor(new RetryInterceptor.Builder().build())
                .connectTimeout(10_000L, TimeUnit.MILLISECONDS)
                .readTimeout(10_000L, TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false)
                .cookieJar(cookieJar)
                .build();
        OkHttpUtils.initClient(okHttpClient);
    }

    public String getVersionName() {
        return GlobalCache.getInstance().getVersionName();
    }

    /**
     * Finishes every open order detail screen and forgets them.
     */
    public static void clearTaskDetailInstances() {
        for (Activity activity : new ArrayList<>(taskDetailInstances)) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        taskDetailInstances.clear();
    }

    /**
     * True once the user accepted an update; the screens then start DownloadService.
     */
    public boolean isDownload() {
        return isDownload;
    }

    /**
     * The APK address of the update the user accepted; DownloadService fetches it.
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
        this.mOnUpdateListener = onUpdateListener;
    }

    public void setOnCloseAppListener(OnCloseAppListener onCloseAppListener) {
        this.mOnCloseAppListener = onCloseAppListener;
    }

    /**
     * Shows the update prompt for a version the caller has compared (IsNeedUpdate 1 = newer).
     * UpdateType 2 is a forced update: no cancel, and back closes the app through the
     * OnCloseAppListener. An optional update is offered when the user asked (isActive, from the
     * settings screen) or when the last reminder is three days old. Accepting sets isDownload and
     * tells the OnUpdateListener. When the automatic check (not isActive) ends without a download,
     * "checkUpdateFinished" is posted so MainActivity goes on with its notices.
     */
    public void checkUpdate(Activity context, final boolean isActive, final Version version) {
        if (version != null && version.IsNeedUpdate == 1) {
            if (version.UpdateType == 2) {
                showUpdateDialog(context, version, 2, isActive);
                return;
            }
            long now = System.currentTimeMillis();
            if (isActive || GlobalCache.getInstance().getLastRemindUpdateDate() + THREE_DAYS <= now) {
                GlobalCache.getInstance().setLastRemindUpdateDate(now);
                showUpdateDialog(context, version, 1, isActive);
                return;
            }
        } else if (isActive) {
            ToastUtils.showShort("已经是最新版本");
        }
        if (!isActive) {
            EventBus.getDefault().post(new EventCenter<>("checkUpdateFinished"));
        }
    }

    private void showUpdateDialog(Activity context, final Version version, final int updateType, final boolean isActive) {
        DialogFactory.dismissDialog(mUpdateDialog);
        mUpdateDialog = DialogFactory.getUpdateDialog(context, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == R.id.dialog_confirm) {
                    isDownload = true;
                    downloadUrl = version.FileUrl;
                    mUpdateDialog.dismiss();
                    if (mOnUpdateListener != null) {
                        mOnUpdateListener.isUpdate(true, version.FileUrl, updateType);
                    }
                } else if (id == R.id.dialog_cancel) {
                    mUpdateDialog.dismiss();
                    if (!isActive) {
                        EventBus.getDefault().post(new EventCenter<>("checkUpdateFinished"));
                    }
                }
            }
        });
        if (updateType == 2) {//强制更新
            mUpdateDialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
        }
        TextView tvContent = (TextView) mUpdateDialog.findViewById(R.id.tv_content);
        tvContent.setText(version.UpdateContent);
        mUpdateDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back never just hides the prompt: a forced update closes the app instead.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                    if (updateType == 2 && mOnCloseAppListener != null) {
                        dialog.dismiss();
                        mOnCloseAppListener.close();
                    }
                    return true;
                }
                return false;
            }
        });
        mUpdateDialog.show();
    }
}
