/*
 * Hosts the main worker screen: on start it checks that a user and base URL exist, otherwise it
 * sends the user to login and finishes, then starts GPS submission, version checking, push and
 * customer-service setup, and network, GPS and phone-state listening. Deep links carrying a url
 * parameter are rewritten with login and device parameters and opened in H5ForHBHActivity02. Most
 * presenter results and cross-screen signals arrive as EventCenter codes in onEventMainThread,
 * which chains further presenter calls. An app update is downloaded through a bound
 * DownloadService whose progress feeds a dialog. The binder fields, isBinded and isForeground must
 * stay in step for binding and unbinding to pair up.
 */
package com.garlatia.hbhforworkers.mainmodule.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.udesk.PreferenceHelper;
import cn.udesk.UdeskSDKManager;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.ConnectInternetReceiver;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.app.PhoneReceiver;
import com.garlatia.hbhforworkers.app.SubmitGpsService;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.app.UPushUtil;
import com.garlatia.hbhforworkers.basemodule.app.mi.MiUtil;
import com.garlatia.hbhforworkers.basemodule.bean.Cookie;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.CallLogBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfResult;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Version;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.ICallbackResult;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.OnCloseAppListener;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.OnUpdateListener;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GPS_Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SystemUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.mainmodule.presenter.MainPresenter;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskLessOneHourActivity;
import com.garlatia.hbhforworkers.usermodule.service.DownloadService;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for GPS switches, clicks, app-close requests and phone-state changes,
 * so each of these callbacks ends up updating fields on this activity.
 */
public class MainActivity extends BaseActivity<MainActivity, MainPresenter> implements GPS_Presenter.GPS_Interface, View.OnClickListener, OnCloseAppListener, PhoneReceiver.DoTelePhonyWorkListener {

    public static final String VIEW_TAG = "MainActivity";
    public TextView tvHome;
    public TextView tvWorking;
    public TextView tvMine;
    public ContactBean contactBean;
    /**
     * Registered in initPhoneReceiver and unregistered in onDestroy, so it must stay the same
     * instance for the whole life of the activity.
     */
    private PhoneReceiver phoneReceiver;
    public int msgNum;
    private GPS_Presenter gps_presenter;
    /**
     * Set to true in initData and not read anywhere on this screen.
     */
    public boolean isCheckLessOne;
    private boolean canPermissionGoto;

    @Override
    protected void initView() {
        // Runs before any view is found, so a user who is not logged in is redirected and the
        // activity finished before the layout is wired up.
        checkIsLogin(null);
        rlFragmentLayout = genericFindViewById(R.id.rl_childFragments);
        tv_state_net_gps = genericFindViewById(R.id.tv_state_net_gps);
        tvHome = genericFindViewById(R.id.tv_bottom_home);
        tvWorking = genericFindViewById(R.id.tv_bottom_working);
        tvMine = genericFindViewById(R.id.tv_bottom_mine);
        rlNonetAndNoGps = genericFindViewById(R.id.noInternet);
        ivClose = genericFindViewById(R.id.iv_close);
        ivUdeskReadStatus = genericFindViewById(R.id.iv_udesk_read_status);
    }

    /**
     * Handles deep-link data for both the first launch (null, which reads getIntent()) and later
     * launches delivered through onNewIntent. Any exception is only printed, so a malformed link
     * leaves the main screen open instead of crashing it.
     */
    private void checkFromThirdIntent(Intent intent) {
        try {
            checkIsLogin(intent);
            checkCanGotoNext();
            // When the first checkCanGotoNext opened a page it cleared fromThirdId to "", so this
            // second call runs only when the url was empty, and then it just logs.
            if ("toHouse".equals(H8hApplication.fromThirdId)) {
                checkCanGotoNext();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Copies fromThirdId and url from the link's query into H8hApplication, then sends the user to
     * login when there is no cached user. It reads the query again on every call, so the appended
     * parameters are added once to a fresh value and not stacked.
     */
    private void checkIsLogin(Intent intent) {
        Uri uri;
        if (intent == null) {
            uri = getIntent().getData();
        } else {
            uri = intent.getData();
        }

        // A null uri means an ordinary launch, and the static fields from an earlier link are left
        // as they were.
        if(uri != null) {
            H8hApplication.fromThirdId = uri.getQueryParameter("fromThirdId");
            H8hApplication.url = uri.getQueryParameter("url");
            // Without login info the url stays raw, and checkCanGotoNext appends the parameters
            // later once someone is logged in.
            if (GlobalCache.getInstance().getLoginInfo() != null){
                Cookie cookie = Cookie.getCookie();
                H8hApplication.url = UrlUtils.getUrl2(H8hApplication.url)
                        .replace("/study", "study") + "&userid=" + GlobalCache.getInstance().getLoginInfo().userid + "&token=" + GlobalCache.getInstance().getLoginInfo().token
                        + "&appVersion=" + cookie.getAppVersion()
                        + "&model=" + Uri.encode(cookie.getModel())
                        + "&release=" + Uri.encode(cookie.getRelease())
                        + "&SDK=" + cookie.getSDK();
            }
            LogUtil.e(TAG, "H8hApplication.url=" + H8hApplication.url);
        }

        // Either a missing UserInfo or an empty BaseRequest.baseUrl counts as logged out. NEW_TASK
        // is needed because the start goes through the application context.
        if (GlobalCache.getInstance().getUserInfo() == null || CheckUtil.isEmpty(BaseRequest.baseUrl)) {
            LaunchUtil.getInstance(getApplicationContext()).startActivity(LoginActivity.class,
                    Intent.FLAG_ACTIVITY_NEW_TASK);
            // stopNextRun is also checked by the "odm/appoTaskLessOneHourListMainActivity" event,
            // so a finishing screen does not open the task list.
            stopNextRun = true;
            finish();
        }
    }

    /**
     * Opens the pending deep-link url in the in-app web page, then clears the static link state so
     * the same link is not opened again on the next call.
     */
    private void checkCanGotoNext() {
        if (!CheckUtil.isEmpty(H8hApplication.url)) {
            // The "appVersion" test shows whether checkIsLogin already appended the login and
            // device parameters, which stops them being added a second time.
            if(GlobalCache.getInstance().getLoginInfo() != null && !H8hApplication.url.contains("appVersion")) {
                Cookie cookie = Cookie.getCookie();
                H8hApplication.url = UrlUtils.getUrl2(H8hApplication.url.replace("/study", "study"))
                        + "&userid=" + GlobalCache.getInstance().getLoginInfo().userid+"&token="+GlobalCache.getInstance().getLoginInfo().token
                        + "&appVersion=" + cookie.getAppVersion()
                        + "&model=" + Uri.encode(cookie.getModel())
                        + "&release=" + Uri.encode(cookie.getRelease())
                        + "&SDK=" + cookie.getSDK();
            }

            Intent intentH8h = new Intent(getApplicationContext(), H5ForHBHActivity02.class);
            intentH8h.putExtra("goToWhere", H8hApplication.url);
            intentH8h.putExtra("isThirdIntent",true);
            intentH8h.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intentH8h);
            LogUtil.e(TAG,"checkCanGotoNext_H8hApplication.url=" + H8hApplication.url);
            // Setting stopNextRun stops the one-hour task screen from opening over the web page
            // that was just started.
            stopNextRun = true;
            H8hApplication.fromThirdId = "";
            H8hApplication.url = "";
        } else {
            LogUtil.e(TAG,"url is null");
        }
    }

    protected void initEvent() {
        ivClose.setOnClickListener(this);
    }

    protected void initData() {

        // Kept in a field because the "stopSubmitGps" event stops this same intent later.
        submitGpsIntent = new Intent(this, SubmitGpsService.class);
        startService(submitGpsIntent);
        contactBean = new ContactBean();

        /**关闭登陆页面*/
        postEvent("closeLoginActivity");

        //开启定位
        gps_presenter = new GPS_Presenter(this, this);

        isCheckLessOne = true;
        loginInfo = GlobalCache.getInstance().getLoginInfo();
        userInfo = GlobalCache.getInstance().getUserInfo();
        handler = new Handler();
        app = H8hApplication.getInstance();
        // True only when the login screen passed this extra, and this decides whether Umeng push
        // starts below on non-Xiaomi devices.
        loginSuccess = getIntent().getBooleanExtra("loginSuccess", false);
        currentVersionNumber = app.getVersionName();
        // The presenter reports back through the "base/chkverMainActivity" event, where the
        // version comparison decides whether an update starts.
        presenter.chkVer("base/chkverMainActivity", currentVersionNumber);
        // The application calls this once an update is accepted, and startService then starts and
        // binds the download service only while this screen is in the foreground.
        app.setOnUpdateListener(new OnUpdateListener() {
            @Override
            public void isUpdate(boolean isUpdate, String url, int updateType) {
                startService();
            }
        });
        mOnCloseAppListener = this;
        app.setOnCloseAppListener(mOnCloseAppListener);
        // The unread-message count is requested here and again on every "readMsg" event.
        presenter.msgNum("wpm/msgnumMainActivity", "1");
        presenter.getRequestId();
        registerNetStateReceiver();

        // Seeds gpsState from the current GPS setting so the no-net/no-GPS banner is right before
        // any switch callback arrives.
        initGpsState(gps_presenter.gpsIsOpen(this));

        // Binds the Mi push account after a 3-second delay, but only if none has been set. The
        // Xiaomi branch below posts the same check again on Xiaomi devices.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!MiUtil.getInstance(getApplicationContext()).hasSetUserAccount()){
                    MiUtil.getInstance(getApplicationContext()).setPushAccount();
                }
            }
        }, 3000);

        if (SystemUtil.getSystem() == SystemUtil.SysType.XiaoMi) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!MiUtil.getInstance(getApplicationContext()).hasSetUserAccount()){
                        MiUtil.getInstance(getApplicationContext()).setPushAccount();
                    }
                }
            }, 3000);
        } else {
            // On other systems Umeng push starts with the user id only after a fresh login, not on
            // a normal reopen.
            if (loginSuccess)
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        UPushUtil.getInstance(getApplicationContext()).startPush(loginInfo.userid);
                    }
                }, 3000);

        }

        // Delayed 3 seconds like the push setup. An empty userid shows a toast asking the user to
        // reopen the app instead of starting customer service.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(CheckUtil.isEmpty(loginInfo.userid)){
                    ToastUtils.showShort("获取用户信息失败,请重新打开APP");
                } else {
                    UdeskUtil.initUdesk(MainActivity.this, loginInfo.userid);
                }
            }
        }, 3000);

        initPhoneReceiver();
        initUdeskReadStatus();
        // Runs last so that a deep link opens only after services, receivers and push are set up.
        checkFromThirdIntent(null);
    }

    /**
     * Shows the customer-service unread dot only when not on the Mine page and the SDK reports at
     * least one unread message for the stored token ("sdktoken" is used when none is stored).
     */
    public void initUdeskReadStatus() {
        if (isMineFragment) {
            ivUdeskReadStatus.setVisibility(View.GONE);
        } else {
            int undisplayCount = UdeskSDKManager.getInstance().getCurrentConnectUnReadMsgCount(getApplicationContext(), PreferenceHelper.readString(getApplicationContext(), "init_base_name", "sdktoken"));
            if (undisplayCount > 0){
                ivUdeskReadStatus.setVisibility(View.VISIBLE);
            } else {
                ivUdeskReadStatus.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected MainPresenter createPresenter() {
        return new MainPresenter();
    }

    /**
     * One switch on the event code serves all presenter replies and app signals. Cases without a
     * match are ignored, and each case ends with break so the codes never fall through.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventCenter center) {
        switch (center.getEventCode()) {


            // Closes the progress dialog first so the error toast is not left behind a spinner.
            case "ErrorMainActivity":
                /**检查完毕dialog*/
                dismissProgressViewDialog();
                showToast((String) center.getData());
                break;

            case "readMsg":
                presenter.msgNum("wpm/msgnumMainActivity", "1");
                break;

            /**下载完成 或者取消 或者后台 回调*/
            case "checkUpdateFinished":
                presenter.mainEvent("wpm/msgPopupMainActivity");
                break;

            /**检查更新*/
            case "base/chkverMainActivity":
                // A null Version skips the update logic and goes straight to the popup request.
                version = (Version) center.getData();
                if (null == version) {
                    presenter.mainEvent("wpm/msgPopupMainActivity");
                    break;
                }

                updateType = version.UpdateType;
                // compareTo returns false when the server version is higher. For example, current
                // "1.2.3" and server "1.3" give false, so IsNeedUpdate becomes 1 and checkUpdate
                // runs. An empty VersionCode always takes the no-update branch.
                if (!CheckUtil.isEmpty(version.VersionCode) && !compareTo(currentVersionNumber, version.VersionCode)) {
                    version.IsNeedUpdate = 1;
                    app.checkUpdate(this, false, version);
                } else {
                    version.IsNeedUpdate = 2;
                    presenter.mainEvent("wpm/msgPopupMainActivity");
                }
                break;

            // Skipped when stopNextRun is set, so a deep link or login redirect is not covered by
            // the task list.
            case "odm/appoTaskLessOneHourListMainActivity":
                if (!stopNextRun){
                    startActivity(TaskLessOneHourActivity.class);
                }
                break;

            case "noticeGetRequestId":
                presenter.getRequestId();
                break;

            case "MainAppoContact":
                presenter.appoContact((String) center.getData());
                break;

            case "stopSubmitGps":
                stopService(submitGpsIntent);
                break;

            // Clears the stored customer phone after call logs are submitted, so the next idle
            // phone state does not submit the same contact again.
            case "cleanContactBean":
                this.contactBean.setCustomerPhone("");
                break;

            case "refreshUdeskReadStatus":
                initUdeskReadStatus();
                break;

            // Fired by callStateIdle. It forwards the contact that was called to "SubmitCallLog",
            // which makes the chain phone idle → transmit → submit → clean.
            case "transmitContactBean":
                EventBus.getDefault().post(new EventCenter<>("SubmitCallLog", this.contactBean));
                break;

            case "SubmitCallLog":
                final ContactBean contactBean = (ContactBean) center.getData();
                LogUtil.e("CALL_LOG---------第一步");
                // Waits 3 seconds before reading the call log, which gives the system time to
                // write the finished call.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        LogUtil.e("CALL_LOG---------第二步");
                        List<CallLogBean> list = PhoneUtil.getCallLogList(MainActivity.this, contactBean);
                        // Only a non-empty list clears the contact and is sent. An empty or null
                        // result keeps contactBean so a later idle state can retry.
                        if (list != null && list.size() > 0) {

                            for (CallLogBean log : list) {
                                LogUtil.e("CALL_LOG", log.toString());
                            }

                            EventBus.getDefault().post(new EventCenter<>("cleanContactBean"));
                            LogUtil.e("CALL_LOG---------第三步");
                            presenter.submitCallLog(list);
                        }
                    }
                }, 3000);
                break;
        }
    }

    /**
     * Returns true when the local version is at least the server version, comparing dot-separated
     * numbers from left to right, with missing local parts counted as 0. For example, "1.2"
     * against "1.2.1" gives false at the third part (0 < 1), and "2.0" against "1.9" gives true at
     * the first part. Equal versions give true. A non-numeric part throws and also gives true,
     * which means no update.
     */
    private boolean compareTo(String currentVersion, String newVersion) {
        try {
            boolean isUpToDate = true;
            String[] localstr = currentVersion.split("\\.");
            String[] cloudstr = newVersion.split("\\.");
            for (int i = 0; i < cloudstr.length; i++) {
                int local = i < localstr.length ? Integer.parseInt(localstr[i]) : 0;
                if (local < Integer.parseInt(cloudstr[i])) {
                    isUpToDate = false;
                    break;
                } else if (local > Integer.parseInt(cloudstr[i])) {
                    isUpToDate = true;
                    break;
                }
            }
            return isUpToDate;

        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    private ImageView ivClose;
    private ImageView ivUdeskReadStatus;
    /**
     * Calls presenter.appoContact only when CALL_PHONE is granted. Otherwise on M and above it
     * asks for the permission, or sends the user to this app's settings page, and the call is not
     * repeated after the grant.
     */
    public void callphone(String phone) {
        try {
            // Below M, permissions are granted at install time, so a missing grant just returns
            // without a prompt.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                presenter.appoContact(phone);
            } else {
                int callPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
                if (callPermission != PackageManager.PERMISSION_GRANTED) {
                    // When the rationale flag is false (first request, or "don't ask again"), the
                    // request uses code 1. When it is true, the user is sent to app settings with
                    // a toast instead.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CALL_PHONE)) {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CALL_PHONE"}, 1);
                    } else {
                        Toast.makeText(this, "请授权！", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                } else {
                    presenter.appoContact(phone);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            LogUtil.e(TAG, requestCode + "-" + resultCode);
            if (GlobalCache.getInstance().getOpen()) {
                switch (requestCode) {
                    case TaskCode.SIGN_MSF_REQUEST:
                        if (presenter == null) {
                            return;
                        }
                        // On success, arrival is reported at once and the sign result 3 seconds
                        // later, both using the cached task. Any other result code asks the
                        // presenter to verify again.
                        if (resultCode == RESULT_OK) { //验证成功,到达现场
                            presenter.modelArrive(TaskCache.taskInfoCache.getTaskId());
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    presenter.signMsfResult(String.valueOf(true), TaskCache.taskInfoCache.getOutId());
                                }
                            }, 3000);
                        } else {
                            presenter.doVerify(TaskCache.taskInfoCache.getTaskId());
                        }
                        break;
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                        break;
                }
            } else {
                // In this mode the result comes as JSON in "ResultToPartner", and its success flag
                // and outer id are passed on. Other request codes and non-OK results are ignored.
                if (requestCode == TaskCode.SIGN_MSF_REQUEST && resultCode == RESULT_OK) {
                    String json = data.getStringExtra("ResultToPartner");
                    MsfResult result = GsonUtils.fromJson(json, MsfResult.class);
                    String signInFlag = String.valueOf(result.isSiginsuccess());
                    String outerId = result.getOuterId();
                    presenter.signMsfResult(signInFlag, outerId);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            showToast("签到失败");
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private H8hApplication app;

    /**
     * 下载的Service
     */
    private DownloadService.DownloadBinder binder;

    /**
     * 是否已经绑定
     */
    private boolean isBinded;

    private String currentVersionNumber;

    /**
     * 当前更新类型，2 为强制更新
     */
    private int updateType;

    private boolean loginSuccess;

    public OnCloseAppListener mOnCloseAppListener;

    // 描述：更新进度条显示
    protected Dialog mUpdateProgressDialog;
    protected TextView mPercent;
    protected TextView mProgress;
    private ProgressBar mProgressBar;
    private int progress;

    public LoginInfo loginInfo;
    public UserInfo userInfo;


    @Override
    public void showUpdateProgressDialog() {
        if (mUpdateProgressDialog == null) {
            mUpdateProgressDialog = DialogFactory.getUpdateProgressDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengUtil.onEvent(getApplicationContext(), MainActivity.class.getSimpleName(), view);
                    int id = view.getId();
                    if (id == R.id.dialog_cancel) {
                        binder.cancel();
                        binder.cancelNotification();
                        dismissUpdateDialog();
                        /**强制更新*/
                        if (updateType == 2) {
                            mOnCloseAppListener.close();
                        }
                        EventBus.getDefault().post(new EventCenter<>("checkUpdateFinished"));
                    }
                }
            });
            mProgressBar = (ProgressBar) mUpdateProgressDialog.findViewById(R.id.update_pb_progress);
            mPercent = (TextView) mUpdateProgressDialog.findViewById(R.id.update_tv_percent);
            mProgress = (TextView) mUpdateProgressDialog.findViewById(R.id.update_tv_progress);
        }
        mUpdateProgressDialog.show();
        // Set on every show, so the back key takes the same cancel path as the cancel button.
        mUpdateProgressDialog.setOnKeyListener(keylistener);
    }

    @Override
    public void refreshUpdateProgressBar(int progress) {
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setProgress(progress);
        mPercent.setText(progress + "%");
        mProgress.setText(progress + "/100");
    }

    @Override
    public void dismissUpdateDialog() {
        if (mUpdateProgressDialog != null && mUpdateProgressDialog.isShowing()) {
            stopService();
            mProgressBar.setProgress(0);
            mUpdateProgressDialog.dismiss();
            mProgressBar = null;
            mUpdateProgressDialog = null;
        }
    }

    /**
     * Reads the progress field when it runs, so a burst of posts shows the latest value.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            // 更新界面
            refreshUpdateProgressBar(progress);
        }
    };

    public Handler handler = null;
    /**
     * 当前是否处于我的页面，是则隐藏提示视图
     */
    public boolean isMineFragment = false;

    @Override
    public void startService() {
        if (isForeground) {
            if (app.isDownload()) {
                Intent intent = new Intent(this, DownloadService.class);
                intent.putExtra("from", "MainActivity");
                startService(intent);
                bindService(intent, conn, BIND_AUTO_CREATE);
            }
        }
    }

    /**
     * The connection is what starts the download: on connect it registers the progress callback,
     * starts the download and shows the dialog.
     */
    public ServiceConnection conn = new ServiceConnection() {

        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.i("download", "服务断开连接!!!");
            isBinded = false;
            // A forced update whose service disconnects ends the app, because the update can no
            // longer finish.
            if (updateType == 2) {
                mOnCloseAppListener.close();//强制更新 更新失败后 退出App
            }
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            binder = (DownloadService.DownloadBinder) service;
            LogUtil.i("download", "服务启动!!!");
            isBinded = true;
            binder.addCallback(callback);
            /**启动下载*/
            binder.start();
            showUpdateProgressDialog();
        }

    };

    @Override
    public void stopService() {
        if (isBinded) {
            isBinded = false;

            LogUtil.i("download", " onDestroy   unbindservice");
            unbindService(conn);
        }
        if (binder != null && binder.isCanceled()) {
            LogUtil.i("download", " onDestroy  stopservice");
            stopService(new Intent(this, DownloadService.class));
        }
    }

    /**
     * onResume时赋值为true，onStop时赋值为false；为false时不启动下载服务
     */
    private boolean isForeground = true;

    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode,
                             KeyEvent event) {
            // The repeat-count check acts only on the first key-down of a press, so holding back
            // does not cancel or close more than once.
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && event.getRepeatCount() == 0) {
                binder.cancel();
                binder.cancelNotification();
                dismissUpdateDialog();
                /**强制更新*/
                if (updateType == 2) {
                    mOnCloseAppListener.close();
                }
                EventBus.getDefault().post(new EventCenter<>("checkUpdateFinished"));
                return true;
            }
            return false;
        }

    };


    /**
     * 下载进度回调
     */
    private ICallbackResult callback = new ICallbackResult() {

        // The service sends the string "finish" at the end and Integer percentages in between. Any
        // other object type would fail the cast.
        @Override
        public void OnBackResult(Object result) {
            if ("finish".equals(result)) {
                dismissUpdateDialog();
            } else {
                progress = (Integer) result;
                // Posting to handler runs the view update on the looper of the thread that ran
                // initData.
                handler.post(runnableUi);
            }
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cleared after super.onStop, so update requests that arrive while hidden do not start the
        // download service.
        isForeground = false;
        LogUtil.i("download", "notification  onStop");
    }

    @Override
    protected void onDestroy() {
        // Each release step may throw, for example unregisterReceiver on a receiver that was never
        // registered because the activity finished before initData. The try keeps that from
        // crashing the destroy.
        super.onDestroy();
        try {
            stopService();
            unregisterReceiver(netStateReceiver);
            if (gps_presenter != null)
                gps_presenter.onDestroy();
            unregisterReceiver(phoneReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        LogUtil.i(VIEW_TAG, "onRestart");
        // GPS may have been toggled while the screen was hidden, so its state is read again on
        // return.
        initGpsState(gps_presenter.gpsIsOpen(this));
    }

    @Override
    protected void onResume() {
        // Set before super.onResume so update requests that come in during resume can start the
        // service.
        isForeground = true;
        super.onResume();
        postEvent("actionRefreshMineFragment");
        postEvent("refreshUdeskReadStatus");
        // The banner is requested on every resume, not just once at start.
        presenter.getBanner("wpm/banner");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, which matches the single permission requested in
        // callphone.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(this, "Permission", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.e(TAG, "onNewIntent");
        checkFromThirdIntent(intent);
        startService();
    }

    private ConnectInternetReceiver netStateReceiver;

    //监听网络状态
    private void registerNetStateReceiver() {
        netStateReceiver = new ConnectInternetReceiver();
        //注册网络状态
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        this.registerReceiver(netStateReceiver, intentFilter);
        netStateReceiver.setOnNetWorkInfo(new ConnectInternetReceiver.OnNetWorkInfo() {
            @Override
            public void netWorker(boolean isActive) {
                internetState = isActive;
                refreshNonetAndNoGpsView();
            }
        });

    }

    public TextView tv_state_net_gps;
    public RelativeLayout rlFragmentLayout;
    public RelativeLayout rlNonetAndNoGps;
    /**
     * Both flags start as true, so the banner stays hidden until a receiver or the GPS check
     * reports a problem.
     */
    boolean internetState = true;
    boolean gpsState = true;
    public void initGpsState(boolean isOpen) {
        gpsState = isOpen;
        refreshNonetAndNoGpsView();
    }

    /**
     * The Mine page always hides the banner. Otherwise a lost network takes priority over GPS
     * being off, so the GPS text shows only when the network is up.
     */
    public void refreshNonetAndNoGpsView() {
        if (isMineFragment) { //我的界面不显示无网页面
            rlNonetAndNoGps.setVisibility(View.GONE);
        } else {
            if (!internetState && !gpsState) {
                rlNonetAndNoGps.setVisibility(View.VISIBLE);
                tv_state_net_gps.setText("网络连接失败，请检查您的网络设置！");
            } else if (!internetState) {
                rlNonetAndNoGps.setVisibility(View.VISIBLE);
                tv_state_net_gps.setText("网络连接失败，请检查您的网络设置！");
            } else if (!gpsState) {
                rlNonetAndNoGps.setVisibility(View.VISIBLE);
                tv_state_net_gps.setText("开启GPS定位才能正常显示和操作订单哦！");
            } else {
                rlNonetAndNoGps.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Repeated fast taps on the same view are dropped before any logging or action.
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this, MainActivity.class.getSimpleName(), view);
        int id = view.getId();
        if (id == R.id.iv_close) {
            // Closing hides the banner only until the next network or GPS change calls
            // refreshNonetAndNoGpsView.
            rlNonetAndNoGps.setVisibility(View.GONE);
        }
    }

    @Override
    public void gpsSwitchState(boolean isOpen) {
        gpsState = isOpen;
        refreshNonetAndNoGpsView();
    }

    @Override
    public void close() {
        clossApp();
    }

    //重写拨打电话事件
    @Override
    public void callStateIdle() {

        EventBus.getDefault().post(new EventCenter<>("transmitContactBean"));
    }

    @Override
    public void callStateRinging() {

    }

    @Override
    public void callStateOffHook() {

    }

    /**
     * Listens for "android.intent.action.PHONE_STATE" broadcasts, and the receiver reports idle,
     * ringing and off-hook back through the three callbacks above.
     */
    private void initPhoneReceiver() {
        IntentFilter phoneIntentFilter = new IntentFilter();
        phoneReceiver = new PhoneReceiver();
        phoneReceiver.setTelePhonyWorkListener(this);
        phoneIntentFilter.addAction("android.intent.action.PHONE_STATE");
        registerReceiver(phoneReceiver, phoneIntentFilter);
    }

    /**
     * Set in initData. Stopping this service is safe only after initData has run.
     */
    protected Intent submitGpsIntent;
}
