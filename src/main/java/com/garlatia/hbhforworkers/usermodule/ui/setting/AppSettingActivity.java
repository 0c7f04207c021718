/*
 * Runs the settings screen: it shows the masked phone number, the app version and the image cache
 * size, and sends each row tap to another screen or to the presenter. It also drives an in-app
 * update download. initData registers a listener on the application, and when that listener fires,
 * startService starts and binds DownloadService. onServiceConnected stores the binder, attaches
 * callback, starts the download and opens the progress dialog. Progress values reach callback, are
 * kept in progress and are posted through handler to runnableUi, which redraws the bar. A "finish"
 * result, the dialog's cancel button or the back key all end in dismissUpdateDialog, which unbinds
 * the service, stops it after a cancel, and clears the dialog fields.
 */
package com.garlatia.hbhforworkers.usermodule.ui.setting;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.ICallbackResult;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.OnUpdateListener;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.setting.AppSettingPresenter;
import com.garlatia.hbhforworkers.usermodule.service.DownloadService;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.ui.register.UserAgreementActivity;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePassActivity;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePhoneActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import org.greenrobot.eventbus.Subscribe;

public class AppSettingActivity extends BaseActivity<AppSettingActivity, AppSettingPresenter> implements View.OnClickListener {

    /**
     * Version name read from the application in initData and shown with a "V" prefix.
     */
    public String currentVersionNumber;
    private RelativeLayout rlSettingPass, rlSettingPhone, rlSettingVoice, rlAboutHBH, rlClear, rlUserAgreement;
    private RelativeLayout rlNewFunction;
    private RelativeLayout rlSettingSign;
    private ImageView mBtnBack;
    private TextView mTitleName;
    private Button btnLogout;
    private TextView tvVersion, tvMemory, tvPhone;
    public H8hApplication app;
    public int updateType;
    public LoginInfo loginInfo;
    private UserInfo userInfo;
    private ImageView ivNewFunctionReadStatus, ivNewFunctionRight;


    @Override
    protected void initView() {
        mTitleName = genericFindViewById(R.id.tv_titlename);

        tvPhone = genericFindViewById(R.id.setting_tv_phone);
        ivNewFunctionReadStatus = genericFindViewById(R.id.iv_new_function_read_status);
        ivNewFunctionRight = genericFindViewById(R.id.iv_new_function_right);
        rlSettingPhone = genericFindViewById(R.id.setting_rl_phone);
        rlUserAgreement = genericFindViewById(R.id.setting_rl_user_agreement);
        rlNewFunction = genericFindViewById(R.id.setting_rl_new_function);

        mTitleName.setText("系统设置");
        mBtnBack = genericFindViewById(R.id.btn_back);

        mBtnBack.setVisibility(View.VISIBLE);
        rlSettingPass = genericFindViewById(R.id.setting_rl_pass);
        rlSettingVoice = genericFindViewById(R.id.rl_select_problem_type);
        rlAboutHBH = genericFindViewById(R.id.setting_rl_aboutHBH);
        rlSettingSign = genericFindViewById(R.id.rl_setting_sign);
        tvVersion = genericFindViewById(R.id.setting_tv_version);
        btnLogout = genericFindViewById(R.id.logout_btn_commit);
        rlClear = genericFindViewById(R.id.setting_rl_clear);
        tvMemory = genericFindViewById(R.id.setting_tv_clear);

        // The unread marker and the plain arrow are never shown together. The marker stays until
        // the new-function row has been opened once, which onClick records in GlobalCache.
        if (GlobalCache.getInstance().isReadNewFunction()) {
            ivNewFunctionReadStatus.setVisibility(View.GONE);
            ivNewFunctionRight.setVisibility(View.VISIBLE);
        } else {
            ivNewFunctionReadStatus.setVisibility(View.VISIBLE);
            ivNewFunctionRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        rlSettingPass.setOnClickListener(this);
        rlSettingPhone.setOnClickListener(this);
        rlSettingVoice.setOnClickListener(this);
        rlAboutHBH.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
        rlClear.setOnClickListener(this);
        rlUserAgreement.setOnClickListener(this);
        rlNewFunction.setOnClickListener(this);
        rlSettingSign.setOnClickListener(this);
    }

    protected void initData() {

        userInfo = GlobalCache.getInstance().getUserInfo();
        loginInfo = GlobalCache.getInstance().getLoginInfo();
        String phone = userInfo.phone;
        // Keeps the first three and the last four of eleven characters, so 12345678901 becomes
        // 123****8901. A phone shorter than 11 characters makes substring throw.
        String userPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        tvPhone.setText(userPhone);

        // A Handler created with no arguments uses the Looper of the thread running initData, so
        // runnableUi, posted later from the download callback, runs on that thread.
        handler = new Handler();

        app = H8hApplication.getInstance();
        currentVersionNumber = app.getVersionName();
        tvVersion.setText("V" + currentVersionNumber);

        // The clear-cache row later treats an empty text here as nothing to clear.
        tvMemory.setText(GlideUtil.getCacheSize(this));

        // The listener ignores its arguments: any update report, forced or not, goes straight to
        // startService, which makes its own app.isDownload() check.
        app.setOnUpdateListener(new OnUpdateListener() {

            @Override
            public void isUpdate(boolean updateHint, String message, int isForce) {
                startService();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the user each time the screen returns to the foreground, so a number changed in
        // ChangePhoneActivity shows on return. The same masking and length rule applies as in
        // initData.
        userInfo = GlobalCache.getInstance().getUserInfo();
        String phone = userInfo.phone;
        String userPhone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
        tvPhone.setText(userPhone);
    }

    @Override
    protected AppSettingPresenter createPresenter() {
        return new AppSettingPresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
        }
    }

    @Override
    public void onClick(View view) {
        // Taps on an id that isDoubleClick flags are dropped before analytics and navigation.
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "AppSettingActivity", view);
        switch (view.getId()) {
            case R.id.btn_back://返回键
                finish();
                break;
            case R.id.rl_setting_sign://签名
                // Without a saved signature URL, the user goes straight to drawing one with
                // fromWhere 0, which SettingSignActivity treats as the upload-only case. With a
                // saved URL, the presenter shows its dialog instead.
                if (CheckUtil.isEmpty(GlobalCache.getInstance().getSignNameUrl())) {
                    LaunchUtil.getInstance(this).putExtra("fromWhere", 0).startActivity(SettingSignActivity.class);
                } else {
                    presenter.showSignNameDialog();
                }
                break;
            case R.id.setting_rl_pass://修改密码
                startActivity(ChangePassActivity.class);
                break;
            case R.id.setting_rl_phone://修改手机
                startActivity(ChangePhoneActivity.class);
                break;
            case R.id.rl_select_problem_type://语音设置
                startActivity(SettingVoiceActivity.class);
                break;
            case R.id.setting_rl_aboutHBH://关于我们
                String ip = GlobalCache.getInstance().getIp();
                // The page URL is a plain concatenation of the stored base from getIp and the
                // relative path.
                startActivity(H5ForHBHActivity02.class, "goToWhere", ip + "base/aboutus");
                break;
            case R.id.logout_btn_commit://退出登录
                presenter.logOut();
                break;
            case R.id.setting_rl_new_function:
                // Marks the feature notes as read both on screen and in GlobalCache, matching the
                // check in initView so the marker stays hidden on later visits.
                ivNewFunctionReadStatus.setVisibility(View.GONE);
                ivNewFunctionRight.setVisibility(View.VISIBLE);
                GlobalCache.getInstance().setReadNewFunction(true);
                String ip1 = GlobalCache.getInstance().getIp();
                startActivity(H5ForHBHActivity02.class, "goToWhere", ip1 + "base/newVersionDesc");

                break;
            case R.id.setting_rl_user_agreement:
                startActivity(UserAgreementActivity.class);
                break;
            case R.id.setting_rl_clear://清除缓存
                // Decides from the displayed size text instead of measuring the cache again.
                String showCacheSize = tvMemory.getText().toString().trim();
                if (CheckUtil.isEmpty(showCacheSize)) {
                    ToastUtils.showShort("已经清空啦");
                } else {
                    presenter.deleteImages(tvMemory);
                }
                break;
        }
    }


    //弹出框 更新提示
    protected Dialog mUpdateProgressDialog;
    private ProgressBar mProgressBar;
    protected TextView mPercent;
    protected TextView mProgress;

    @Override
    public void showUpdateProgressDialog() {
        // The dialog and its three views are built once and reused. dismissUpdateDialog nulls the
        // dialog, so the next call builds a fresh one.
        if (mUpdateProgressDialog == null) {
            mUpdateProgressDialog = DialogFactory.getUpdateProgressDialog(this, new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Cancel is sent to the binder first so that stopService, reached through
                    // dismissUpdateDialog, sees isCanceled and stops the service instead of only
                    // unbinding it.
                    if (v.getId() == R.id.dialog_cancel) {
                        binder.cancel();
                        binder.cancelNotification();
                        dismissUpdateDialog();
                    }
                }
            });

            mProgressBar = (ProgressBar) mUpdateProgressDialog.findViewById(R.id.update_pb_progress);
            mPercent = (TextView) mUpdateProgressDialog.findViewById(R.id.update_tv_percent);
            mProgress = (TextView) mUpdateProgressDialog.findViewById(R.id.update_tv_progress);
        }
        mUpdateProgressDialog.show();
        // Set on every show so the back key follows the same cancel path as the button.
        mUpdateProgressDialog.setOnKeyListener(keylistener);
    }


    @Override
    public void refreshUpdateProgressBar(int progress) {
        // mProgressBar is null before the dialog is built and after it is dismissed, so progress
        // posts that arrive late are ignored.
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setProgress(progress);
        // For progress 42 the labels read "42%" and "42/100", so values are taken as percentages
        // from 0 to 100.
        mPercent.setText(progress + "%");
        mProgress.setText(progress + "/100");
    }

    @Override
    public void dismissUpdateDialog() {
        // Does nothing unless the dialog is showing, so when the finish callback and the cancel
        // path both call it, the teardown runs once.
        if (mUpdateProgressDialog != null && mUpdateProgressDialog.isShowing()) {
            stopService();
            mProgressBar.setProgress(0);
            mUpdateProgressDialog.dismiss();
            // Nulling the bar turns refreshUpdateProgressBar into a no-op, and removing runnableUi
            // drops any redraw still queued on handler.
            mProgressBar = null;
            mUpdateProgressDialog = null;
            handler.removeCallbacks(runnableUi);
        }
    }


    @Override
    protected int setLayout() {
        return R.layout.activity_app_setting;
    }


    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    //通知刷新UI
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {
            // Reads the shared progress field when it runs, so if several values are posted before
            // it runs, each run shows the latest one.
            refreshUpdateProgressBar(progress);
        }
    };

    private boolean isDestroy = true;

    // UI线程绑定runnableUi，用以刷新页面
    private Handler handler = null;
    /**
     * Written by callback and read by runnableUi; holds the last percentage the service reported.
     */
    private int progress;

    private final String TAG = "AppSettingActivity";

    /**
     * Set in onServiceConnected and not cleared on unbind, which stopService relies on when it
     * checks isCanceled after unbinding.
     */
    private DownloadService.DownloadBinder binder;
    // Activity和Service绑定状态（标示）
    private boolean isBinded;


    /**
     * Dialog 监听
     */
    private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

        @Override
        public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            // Only the first back event is handled, so holding the key does not repeat the cancel.
            // Returning true consumes the event and leaves the teardown to dismissUpdateDialog.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                binder.cancel();
                binder.cancelNotification();
                dismissUpdateDialog();
                return true;
            } else {
                return false;
            }
        }
    };
    /**
     * 开启服务并绑定服务
     */
    @Override
    public void startService() {
        if (isDestroy) {
            // Starts nothing when app.isDownload() is false.
            if (app.isDownload()) {
                Intent bindIntent = new Intent(this, DownloadService.class);
                bindIntent.putExtra("from", "AppSettingActivity");
                // Starting the service before binding keeps it alive after unbindService. A
                // service that is only bound is destroyed on its last unbind.
                startService(bindIntent); // 启动服务
                bindService(bindIntent, conn, BIND_AUTO_CREATE); // 绑定服务

            }
        }
    }

    /**
     * 停止服务，
     */
    @Override
    public void stopService() {


        if (isBinded) {

            // The flag is cleared before unbinding so a second call skips unbindService, which
            // throws IllegalArgumentException for a connection that is no longer registered.
            isBinded = false;


            LogUtil.i("download", " onDestroy   unbindservice");

            unbindService(conn);
        }


        // The started service is stopped only after a cancel. After a normal finish, it is only
        // unbound here.
        if (binder != null) {
            if (binder.isCanceled()) {
                LogUtil.i("download", " onDestroy  stopservice");

                Intent i = new Intent(this, DownloadService.class);
                stopService(i);
            }
        }

    }


    public ServiceConnection conn = new ServiceConnection() {

        // 服务断开连接的时候被调用
        @Override
        public void onServiceDisconnected(ComponentName name) {
            LogUtil.i("download", "服务断开连接!!!");
            isBinded = false;


        }


        // 服务连接成功的时候被调用
        @Override
        public void onServiceConnected(ComponentName name, IBinder iBinder) {
            // 获取绑定后的Service中的binder，从而可以调用到Service里面方法
            binder = (DownloadService.DownloadBinder) iBinder;
            LogUtil.i("download", "服务启动!!!");

            isBinded = true;
            // 为binder设置回调接口，用以通知UI线程
            binder.addCallback(callback);
            // 启动Service
            binder.start();
            // The dialog opens only once the binder exists, so its cancel and back handlers can
            // call binder without a null check.
            showUpdateProgressDialog();

        }

    };
    /**
     * 下载进度回调接口
     */
    private ICallbackResult callback = new ICallbackResult() {

        // Results are either the string "finish" or an Integer percentage; anything else fails the
        // cast below.
        @Override
        public void OnBackResult(Object s) {

            // 下载完成

            if ("finish".equals(s))

            {
                dismissUpdateDialog();
            } else {
                // Stored before posting because runnableUi takes its value from this field, not
                // from the post.
                progress = (Integer) s;

                // 更新进度条
                handler.post(runnableUi);

            }
        }
    };

}
