/*
 * Gives every presenter-backed screen one fixed start-up sequence and a set of helpers it calls
 * instead of repeating them. onCreate fills the layout, prepares the shared utilities and the OSS
 * client, registers for EventBus when asked, and lets the subclass build its views and listeners;
 * only then does it bind the presenter and start loading. onDestroy undoes this, so neither the
 * presenter nor EventBus reaches a dead screen. The helpers keep their state in instance fields:
 * the last toast text and time, the last clicked view and time, the progress dialog with its
 * 30-second timer, and the pending permission callback. A phone call passes through an optional
 * extension prompt and a permission check before the dialer opens.
 */
package com.garlatia.hbhforworkers.basemodule.app;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Version;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.ProgressDialog;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.text.SimpleDateFormat;
import java.util.Date;

/**************************************************************
 * @FileDescripition:  父类: 程序中带 Presenter(basemodule.presenter.Presenter) 的 Activity 的父类
 ***************************************************************/

/********************************* setLayout()做View 填充 ************************************/

/********************************* initView()做View 初始化, initEvent()设置监听 *************/

/********************************* initData() 做数据初始化 *********************************/

/**
 * Same services as BaseSimpleActivity (shared set-up, OSS client, start helpers, double-click
 * check, progress dialog, permissions, phone call), for screens whose presenter extends
 * Presenter. EventBus registration is chosen by isBindEventBusHere(), and events arrive in
 * onEventMainThread, which every screen overrides.
 */
public abstract class BaseActivity<V extends AppCompatActivity, T extends Presenter> extends AppCompatActivity {

    /**
     * Runtime simple name of the subclass, so each screen logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();
    private TimeCount timeCountProgress;
    /**
     * True once the shared utilities (SharedPreferences, Toast, Glide) have been set up by the
     * first screen; WelcomePresenter waits for it.
     */
    /**
     * True once onCreate has run, presenter included; LoginActivity's watcher waits for it.
     */
    protected boolean initPresenterFinished = false;
    /**
     * Static, so it stays true for the rest of the process; nothing in this class sets it back to
     * false.
     */
    public static boolean isInitOver = false;
    /**
     * lasMsg, timeShow and lastTimeShow are the whole state of showToast: the last text, the time
     * of the latest call, and the time that text was last actually shown.
     */
    private String lasMsg;
    private long timeShow;
    private long lastTimeShow;
    /**
     * Null until createPresenter runs in onCreate and again after onDestroy, and also null for
     * screens that return none, so callers check it.
     */
    protected T presenter;
    /**
     * Created on the first showProgressViewDialog and reused for later ones.
     */
    private ProgressDialog mProgressView;

    //保存上一次点击的view controlCode
    private int lastViewId = 0;
    //保存上一次点击的时间
    private long lastClickMillis = 0;
    private long currentMillis = 0;
    /**
     * Set by initialize() before initView runs, so subclasses can use it while building their
     * views.
     */
    public OSS oss;
    /**
     * Static: computed by the first screen that asks and shared by all screens afterwards.
     */
    private static String mac;
    protected Version version;
    /**
     * Set when the screen has already moved on (e.g. MainActivity opened the log-in or a web page
     * and finished), so later replies start nothing more.
     */
    protected boolean stopNextRun;
    /**
     * Kept so a second doFinish can dismiss the earlier prompt before it builds a new one.
     */
    private Dialog finishDialog;

    /**
     * Order: layout, shared setup, EventBus registration (when isBindEventBusHere), views,
     * listeners, then the presenter: attach, initData, presenter.initialize(). initData runs only
     * when createPresenter returns non-null, like BaseSimpleActivity; it runs before initialize
     * because screens read their intent extras there (TaskDetailActivity's taskId) and the
     * presenter's initialize loads with them.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Screens use the title bar in their own layout (see setTitle), so the system action bar
        // is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        // ADJUST_PAN moves the window to keep the focused field visible instead of resizing the
        // layout; STATE_HIDDEN keeps the keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        setContentView(setLayout());
        initialize();
        // Registering before the presenter is created means events posted while it loads already
        // reach this screen.
        if (isBindEventBusHere()) {
            EventBus.getDefault().register(this);
        }
        initView();
        initEvent();
        presenter = createPresenter();
        // With no presenter, initData and initialize are skipped altogether.
        if (presenter != null) {
            presenter.attach(this);
            initData();
            presenter.initialize();
        }
        // Set even when there is no presenter.
        initPresenterFinished = true;
    }

    /**
     * The presenter's camera photo path outlives a recreated screen, so the photo the camera app
     * hands back still reaches the screen.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (presenter != null) {
            outState.putString("cameraImgPath", presenter.cameraImgPath);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // onRestoreInstanceState runs after onCreate, so the presenter already exists here, and
        // the restored path replaces whatever its initialize set.
        if (presenter != null) {
            presenter.cameraImgPath = savedInstanceState.getString("cameraImgPath");
        }
    }

    private void initOSS() {
        // Runs for every screen that is created, through BaseSimpleActivity's factory.
        oss = BaseSimpleActivity.newOSSClient(getApplicationContext());
    }

    /**
     * Device id, cached for the process: ANDROID_ID, else the telephony device id, else
     * "0000000000000000".
     */
    public String getMac() {
        // Only the first call does the lookup; later calls return the cached value, including a
        // fallback.
        if (mac == null) {
            try {
                String android_id = Settings.Secure.getString(
                        getApplicationContext().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                mac = android_id;
                if (null == android_id) {
                    TelephonyManager tm = (TelephonyManager) getApplicationContext()
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // getDeviceId needs the READ_PHONE_STATE permission and throws
                    // SecurityException without it; the catch below turns that into the fallback.
                    mac = tm.getDeviceId();
                }
                if (mac == null) {
                    mac = "0000000000000000";
                }
            } catch (Exception ex) {
                // The fallback is cached too, so a failed lookup is not retried in this process.
                mac = "0000000000000000";
                ex.printStackTrace();
            }
        }
        return mac;
    }

    /**
     * 设置布局
     */
    protected abstract int setLayout();

    /**
     * 是否注册EventBus
     */
    protected abstract boolean isBindEventBusHere();

    /**
     * 创建Presenter
     */
    protected abstract T createPresenter();

    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 设置监听
     */
    protected abstract void initEvent();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 处理其他界面发送的消息。Screens override it (most with @Subscribe); this annotated one makes
     * the override receive events even where the screen left the annotation off.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
    }

    /**
     * log初始化  注册Toast消息发送者  初始化SharedPreferences和OSS
     */
    private void initialize() {
        // Runs on every screen creation, so any other value set in between is overwritten when the
        // next screen opens.
        LogUtil.isDebug = false;
        GlideUtil.setContext(getApplicationContext());
        //注册Toast消息发送者
        ToastUtils.register(getApplicationContext());
        // Opens the "hbh" preferences that getUserid reads.
        SharedPreferencesUtils.init("hbh", getApplicationContext());
        isInitOver = true;
        initOSS();
    }

    protected <FV extends View> FV genericFindViewById(int viewId) {
        // The cast is unchecked: a wrong type at the call site fails with ClassCastException at
        // the assignment, not here.
        return (FV) findViewById(viewId);
    }

    /**
     * Title bar of the layout (tv_titlename, btn_back): sets the title and shows the back button,
     * which closes the screen, or hides it.
     */
    protected void setTitle(String title, boolean isShowBack) {
        TextView tvTitle = genericFindViewById(R.id.tv_titlename);
        // Null checks let layouts without a title bar call this without failing.
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        View back = genericFindViewById(R.id.btn_back);
        if (back != null) {
            back.setVisibility(isShowBack ? View.VISIBLE : View.GONE);
            // Replaces any android:onClick of that view, but leads to the same btn_back.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btn_back(v);
                }
            });
        }
    }

    public void startActivity(Class<?> c) {
        // The application context only names the package for the target class; this activity's own
        // startActivity launches it, so the new screen joins this task.
        startActivity(new Intent(getApplicationContext(), c));
    }

    /**
     * 启动简单的activity，传递数据
     */
    protected void startActivity(Class<?> c, Bundle bundle) {
        Intent intent = new Intent(getApplicationContext(), c);
        // A null bundle just means no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void startActivity(Class<?> c, String key, String value) {
        Intent intent = new Intent(getApplicationContext(), c);
        intent.putExtra(key, value);
        startActivity(intent);
    }



    /**
     * CLEAR_TOP: an existing instance of the target in the task is brought back, and the screens
     * above it are closed.
     */
    public void startActivityForResult(Class<?> c, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), c);
        // setFlags replaces every other flag on the intent with CLEAR_TOP; the result returns
        // through onActivityResult with requestCode.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void setResult(int result, Class<?> c) {
        setResult(result, c, null);
    }

    public void setResult(int result, Class<?> c, Bundle bundle) {
        // The result intent names class c; only the extras from bundle carry data back.
        Intent intent = new Intent();
        intent.setClass(getApplicationContext(), c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        setResult(result, intent);
    }

    protected void startActivityThenKill(Class<?> c) {
        startActivity(new Intent(getApplicationContext(), c));
        // finish() after the start takes this screen off the back stack, so back skips it.
        finish();
    }

    protected void startActivityThenKill(Class<?> c, String key, String value) {
        Intent intent = new Intent(getApplicationContext(), c);
        intent.putExtra(key, value);
        startActivity(intent);
        finish();
    }


    /**
     * 启动路线界面，传递起点终点
     */
    protected void startRouteActivity(Class<?> c, String currentCity, String targetCity, String startLng, String startLat, Double endLng, Double endLat) {
        Intent intent = new Intent(getApplicationContext(), c);
        intent.putExtra("currentCity", currentCity);
        intent.putExtra("targetCity", targetCity);
        // startLng and startLat must be numeric strings such as "120.15"; Double.valueOf throws
        // NumberFormatException for other text and NullPointerException for null.
        intent.putExtra("startLng", Double.valueOf(startLng));
        intent.putExtra("startLat", Double.valueOf(startLat));
        intent.putExtra("endLng", endLng);
        intent.putExtra("endLat", endLat);
        startActivity(intent);
    }

    /**
     * 刷新全部列表（包含预约、售后安装、售后到户）
     */
    protected void postEventRefreshAllList() {
        // Each code is posted as its own event, eight in all, one per list screen.
        postEvent("actionRefreshAppoFragment");
        postEvent("actionRefreshSubArriveFragment");
        postEvent("actionRefreshSubInstallFragment");
        postEvent("actionRefreshTodayFragment");
        postEvent("actionRefreshTomorrowFragment");
        postEvent("actionRefreshDayAfterTomFragment");
        postEvent("actionRefreshTaskSearchActivity");
        postEvent("actionRefreshTaskLessOneHourActivity");
    }

    /**
     * 预约 -首页-明天-后天. Called from the order detail screen, only the detail is refreshed.
     */
    protected void postEventRefreshAllAppoList(String simpleNameClass) {
        // The name is compared ignoring case: "TaskDetailActivity" posts only the detail refresh,
        // and any other name posts the six list refreshes below.
        if ("TaskDetailActivity".equalsIgnoreCase(simpleNameClass)) {
            postEvent("actionRefreshTaskDetailActivity");
        } else {
            postEvent("actionRefreshAppoFragment");
            postEvent("actionRefreshTodayFragment");
            postEvent("actionRefreshTomorrowFragment");
            postEvent("actionRefreshDayAfterTomFragment");
            postEvent("actionRefreshTaskSearchActivity");
            postEvent("actionRefreshTaskLessOneHourActivity");
        }
    }

    /**
     * 售后到户 -首页-明天-后天
     */
    protected void postEventRefreshAllArriveList(String simpleNameClass) {
        if ("TaskDetailActivity".equalsIgnoreCase(simpleNameClass)) {
            postEvent("actionRefreshTaskDetailActivity");
        } else {
            // Five refreshes here; actionRefreshTaskLessOneHourActivity is posted only by the
            // appointment and all-list variants.
            postEvent("actionRefreshSubArriveFragment");
            postEvent("actionRefreshTodayFragment");
            postEvent("actionRefreshTomorrowFragment");
            postEvent("actionRefreshDayAfterTomFragment");
            postEvent("actionRefreshTaskSearchActivity");
        }
    }

    /**
     * 售后安装 -首页-明天-后天
     */
    protected void postEventRefreshAllInstallList(String simpleNameClass) {
        if ("TaskDetailActivity".equalsIgnoreCase(simpleNameClass)) {
            postEvent("actionRefreshTaskDetailActivity");
        } else {
            postEvent("actionRefreshSubInstallFragment");
            postEvent("actionRefreshTodayFragment");
            postEvent("actionRefreshTomorrowFragment");
            postEvent("actionRefreshDayAfterTomFragment");
            postEvent("actionRefreshTaskSearchActivity");
        }
    }

    /**
     * "yyyy-MM-dd" of the time in the device's time zone.
     */
    public String getTime(long longTime) {
        // Uses the default time zone: 86399999 ms, 1970-01-01 23:59:59.999 UTC, gives "1970-01-02"
        // on a device in UTC+8.
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(longTime));
    }

    protected String getUserid() {
        return SharedPreferencesUtils.getSharePrefString("userid");
    }

    /**
     * Leaving a form that is not submitted yet: asks first; confirming clears the streets chosen
     * for the service area and closes the screen.
     */
    protected void doFinish() {
        // The earlier prompt is dismissed first so repeated taps do not stack dialogs.
        dismissDialog(finishDialog);
        finishDialog = DialogFactory.getNomalTowButtonDialog(this, "确认", "您的信息尚未提交,返回后将丢失,确认返回吗?", "确认", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_right_twobtn_dialog:
                        // The chosen streets live in the shared Application, so they are cleared
                        // here and the next service-area form starts empty.
                        H8hApplication.getInstance().selectedStreetNos.clear();
                        BaseActivity.this.finish();
                        break;
                    // Cancel only closes the prompt; the screen and its input stay.
                    case R.id.tv_left_twobtn_dialog:
                        dismissDialog(finishDialog);
                        break;
                }
            }
        });
        finishDialog.show();
    }

    /**
     * The same text is shown at most once per 2000 ms; a different text at once.
     */
    public void showToast(String text) {
        // An empty last text always shows. Example with "A" at 0 ms: shown; "A" at 1500 ms:
        // skipped; "A" at 2600 ms: shown, since 2600 - 0 > 2000; "B" at any time: shown at once.
        if (timeShow == 0 || CheckUtil.isEmpty(lasMsg) || !lasMsg.equals(text)) {
            timeShow = System.currentTimeMillis();
            lastTimeShow = timeShow;
            lasMsg = text;
            Toast.makeText(getApplication(), lasMsg, Toast.LENGTH_SHORT).show();
        } else {
            // timeShow moves with every call, but lastTimeShow moves only when a toast is shown,
            // so skipped calls do not lengthen the quiet period.
            timeShow = System.currentTimeMillis();
            if (timeShow - lastTimeShow > 2000) {
                lastTimeShow = timeShow;
                Toast.makeText(getApplication(), lasMsg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * EventBus 发送消息
     */
    protected void postEvent(String eventCode, Object data) {
        EventBus.getDefault().post(new EventCenter<>(eventCode, data));
    }

    /**
     * EventBus 发送消息
     */
    protected void postEvent(String eventCode) {
        // An event with only a code and no data.
        EventBus.getDefault().post(new EventCenter(eventCode));
    }

    public void showProgressViewDialog() {
        if (mProgressView == null) {
            mProgressView = ProgressDialog.createProgressDialog(this);
        }
        // Guards against the factory returning null.
        if (mProgressView != null) {
            mProgressView.show();
            // Not cancelable: back does not close it, only dismissProgressViewDialog or the timer.
            mProgressView.setCancelable(false);
        }
        // Closes itself after 30 s at the latest.
        if (timeCountProgress == null) {
            // 30000 ms in all with 1000 ms ticks; on finish it calls dismissProgressViewDialog.
            timeCountProgress = new TimeCount(30 * 1000L, 1000L);
        }
        // A running timer is not restarted, so a second call keeps the first deadline: shown at 0
        // s and again at 20 s, it still closes at 30 s.
        if (!timeCountProgress.isStart()) {
            timeCountProgress.startTime();
        }
        // The listener is set again on every call.
        timeCountProgress.setOnFinishListener(new TimeCount.OnFinishListener() {
            @Override
            public void finish() {
                dismissProgressViewDialog();
            }
        });
    }

    public void dismissProgressViewDialog() {
        // The timer is released first, so the next show builds a fresh one with a full 30 s.
        releaseProgressTimer();
        // dismiss can throw once the screen's window is gone; the error is only printed.
        try {
            if (mProgressView != null && mProgressView.isShowing()) {
                mProgressView.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * A single shared no-op listener for every screen's released timers.
     */
    private static final TimeCount.OnFinishListener NO_FINISH = new TimeCount.OnFinishListener() {
        @Override
        public void finish() {
        }
    };

    private void releaseProgressTimer() {
        if (timeCountProgress != null) {
            // The timer is not stopped here; its finish callback is swapped for the no-op, so it
            // can no longer close a later dialog.
            timeCountProgress.setOnFinishListener(NO_FINISH);
            timeCountProgress = null;
        }
    }

    public void dismissDialog(Dialog dialog) {
        // Null dialogs and dialogs that are not showing are ignored.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 同一个view在指定间隔内再次点击，视为重复点击
     */
    public boolean isDoubleClick(int viewId, long repeatInterval) {
        currentMillis = System.currentTimeMillis();
        // Only the last clicked view is tracked. View 5 at 0 ms returns false; view 5 at 600 ms
        // returns true and leaves the window start at 0, so view 5 at 1100 ms returns false; view
        // 7 at 300 ms returns false and becomes the last view.
        if (currentMillis - lastClickMillis < repeatInterval && lastViewId == viewId) {
            return true;
        }
        lastViewId = viewId;
        lastClickMillis = System.currentTimeMillis();
        return false;
    }

    /**
     * 同一个view在1000毫秒内再次点击，视为重复点击
     */
    public boolean isDoubleClick(int viewId) {
        return isDoubleClick(viewId, 1000L);
    }

    /**
     * Back button of the title bar (android:onClick="btn_back" in layouts): hides the keyboard,
     * then closes the screen.
     */
    public void btn_back(View view) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager != null && inputManager.isActive()) {
            // Uses the token of the tapped view's window, which is this screen's window.
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        finish();
    }

    /**
     * Hides the soft keyboard of this screen; TaskSearchActivity's presenter calls it.
     */
    public void hideSoftInputFromWindow() {
        hideSoftInputFromWindow(this);
    }

    public void hideSoftInputFromWindow(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        // With no focused view there is nothing to hide.
        if (inputManager != null && focus != null) {
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /************************** app update download (MainActivity, AppSettingActivity) ***********/

    /**
     * Starts the download service once the user accepted an update; overridden by the screens
     * that offer updates.
     */
    public void startService() {
    }

    /**
     * These empty defaults let any screen be called through this class; only the screens that
     * offer updates override them.
     */
    public void stopService() {
    }

    public void showUpdateProgressDialog() {
    }

    public void refreshUpdateProgressBar(int progress) {
    }

    public void dismissUpdateDialog() {
    }

    /**
     * Closes every screen of the app (all activities of this task).
     */
    public void clossApp() {
        // Finishes this screen and those below it in the task that share its affinity; screens in
        // other tasks stay.
        finishAffinity();
    }

    /**
     * Closes every screen and opens the log-in screen in a new task (after log-out).
     */
    public void clossAppOpenLogin() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        // CLEAR_TASK with NEW_TASK empties the existing task before the log-in screen starts, so
        // back from it leaves the app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    /************************** phone call ***********************************************************/

    private Dialog phoneDialog = null;

    /**
     * 号码格式为 "拨打号码,显示文字"，确认后拨打逗号前的号码
     */
    private void showExtensionCallDialog(final String phone) {
        // Text after the first comma is shown in the prompt: "95000,123" shows "123" and dials
        // "95000".
        String extension = phone.substring(phone.indexOf(",") + 1);
        DialogFactory.dismissDialog(phoneDialog);
        phoneDialog = DialogFactory.getBigTextTowButtonDialog(this, "温馨提示", "听到提示后请输入", extension, "拨打", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(phoneDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(phoneDialog);
                        // Everything before the first comma is dialled; any further commas stay in
                        // the shown text.
                        dialWithPermission(phone.substring(0, phone.indexOf(",")));
                        break;
                    default:
                        break;
                }
            }
        });
        phoneDialog.show();
    }

    public void phoneCall(String phone) {
        if (CheckUtil.isEmpty(phone)) {
            ToastUtils.showShort("你所拨打的手机号为空");
            return;
        }
        // A comma routes the number through the extension prompt first.
        if (phone.contains(",")) {
            showExtensionCallDialog(phone);
            return;
        }
        dialWithPermission(phone);
    }

    private void dialWithPermission(final String phone) {
        if (!CheckUtil.hasPermission(this, Manifest.permission.CALL_PHONE)) {
            performCodeWithPermission("需要拨打电话请按确认", new PermissionCallback() {
                @Override
                public void hasPermission() {
                    // ACTION_DIAL only fills the dialer and the user presses call, so both
                    // outcomes open it.
                    startDial(phone);
                }

                @Override
                public void noPermission() {
                    startDial(phone);
                }
            }, Manifest.permission.CALL_PHONE);
            return;
        }
        startDial(phone);
    }

    private void startDial(String phone) {
        try {
            // Throws ActivityNotFoundException when no dialer app is installed; the number is then
            // shown as a toast instead.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
        } catch (Throwable e) {
            e.printStackTrace();
            ToastUtils.showShort("phone:" + phone);
        }
    }

    /************************** permissions **********************************************************/

    private PermissionCallback permissionCallback;      // 授权通过或失败的回调
    /**
     * Marks the requests made here, so onRequestPermissionsResult passes every other code to
     * super.
     */
    private static final int PERMISSION_REQUEST_CODE = 88;     // 自定义的权限请求代码

    /**
     * 权限检测: runs the callback at once when every permission is granted, otherwise asks (with
     * the rationale first when the system wants one) and calls back from the result.
     */
    private void performCodeWithPermission(@NonNull String rationale, PermissionCallback callback, @NonNull String... permissions) {
        // With no permissions the callback never runs.
        if (permissions == null || permissions.length == 0) return;
        // Only one callback is pending at a time; a new request replaces an earlier unanswered
        // one.
        this.permissionCallback = callback;
        // Before Android M, permissions are granted at install, so the callback runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissionGranted(permissions)) {
            if (this.permissionCallback != null) {
                permissionCallback.hasPermission();
                // Cleared after use, so a later result cannot run it twice.
                this.permissionCallback = null;
            }
        } else {
            requestPermission(rationale, PERMISSION_REQUEST_CODE, permissions);
        }
    }

    private boolean checkPermissionGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void requestPermission(String rationale, final int requestCode, final String[] permissions) {
        boolean isRationale = false;
        for (String permission : permissions) {
            // The rationale is shown when the system wants one for any of the permissions.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                isRationale = true;
                break;
            }
        }
        if (isRationale) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(rationale)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The system request starts only after the user taps 确定.
                            ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                        }
                    }).show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // An empty result array, as when the request was interrupted, counts as denied.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            if (permissionCallback != null) {
                if (granted) {
                    permissionCallback.hasPermission();
                } else {
                    permissionCallback.noPermission();
                }
                permissionCallback = null;
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }

    /************************** life cycle ***********************************************************/

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng page tracking; each onResume is paired with the onPause below.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The presenter is detached first, so it cannot call back into a destroyed screen.
        if (presenter != null) {
            presenter.deleteAttach();
            presenter = null;
        }
        // The dialog is closed and its timer dropped while the window still exists.
        dismissProgressViewDialog();
        super.onDestroy();
        // Registration depended on isBindEventBusHere, so unregistering is done only for screens
        // that registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
