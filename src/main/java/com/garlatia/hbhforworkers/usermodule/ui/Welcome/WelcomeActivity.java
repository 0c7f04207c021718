/*
 * Splash screen that shows the app version, configures Umeng analytics, calls
 * presenter.checkFirstOpenApp(), then navigates according to the event-bus events it receives.
 * "openGuideActivity" and "openLoginActivity" replace this screen with the guide or login page.
 * "getWelcomeIcon" loads the splash image and then opens MainActivity: at once when offline, or
 * after two chained 250 ms timers otherwise. A skip tap and the timer share the clicked flag, so
 * the timer does not open MainActivity again after a tap.
 */
package com.garlatia.hbhforworkers.usermodule.ui.Welcome;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.AppCode;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeParams;
import com.garlatia.hbhforworkers.basemodule.utils.CountDownTimerUtils;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.presenter.Welcome.WelcomePresenter;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

public class WelcomeActivity extends BaseActivity<WelcomeActivity, WelcomePresenter> implements View.OnClickListener {

    public ImageView iv_welcome_logo;

    /**
     * This is set by a skip tap. The final timer callback reads it and skips its own
     * gotoMainActivity call when it is true.
     */
    public boolean clicked = false;
    public Handler handler = null;
    public TextView tv_skip_over, tv_version;
    public H8hApplication app;
    public String currentVersionNumber;
    public static final String FROM_THIRD_ID = "fromThirdId";
    public static final String FROM_THIRD_ID_VALUE = "toHouse";
    public static final String FROM_THIRD_URL = "url";

    @Override
    protected void initView() {
        iv_welcome_logo = genericFindViewById(R.id.iv_welcome_logo);
        tv_skip_over = genericFindViewById(R.id.tv_skip_over);
        tv_version = genericFindViewById(R.id.tv_version);
    }

    @Override
    protected void initData() {
        //当前版本号初始值
        app = H8hApplication.getInstance();
        // The version name is shown as-is in the version label.
        currentVersionNumber = app.getVersionName();
        tv_version.setText(currentVersionNumber);

        //友盟统计
        MobclickAgent.setDebugMode(true);//设置debug模式
        //关闭Activity自带的页面统计
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setSessionContinueMillis(1000);//设置等待时间

        // Navigation does not happen here. It happens later in onEventMainThread when one of the
        // handled event codes arrives.
        presenter.checkFirstOpenApp();

        AppCode.CHECK_PERMISSION_CHANGE = "2";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected WelcomePresenter createPresenter() {
        return new WelcomePresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        // Only the three codes below are handled, and any other event code is ignored.
        switch (eventCenter.getEventCode()) {

            case "openGuideActivity"://开启引导页面
                // This passes the "typeActivity" value that GuideActivity checks to send its entry
                // button to login.
                startActivityThenKill(GuideActivity.class, "typeActivity", "fromWelcomeActivity");
                break;

            case "openLoginActivity"://开启登录页面
                startActivityThenKill(LoginActivity.class);
                break;

            case "getWelcomeIcon"://获取闪屏图url
                // The event data must be a JSON String. Any other type fails the cast with
                // ClassCastException. The parsed paraValue is used as the splash image URL.
                CodeParams welcomeInfo = GsonUtils.fromJson((String) eventCenter.getData(), CodeParams.class);
                GlideUtil.loadWelcomeIcon(welcomeInfo.paraValue, iv_welcome_logo);
                //加载完成后开始计时进入主页面

                if (!NetworkUtil.isNetworkAvaliable(this)) {//无网跳过最后停留状态
                    // When there is no network, the splash wait is skipped and MainActivity opens
                    // straight away.
                    startActivityThenKill(MainActivity.class);
                } else {
                    // Two 250 ms timers run one after the other, so MainActivity opens about 500
                    // ms after this point unless skip was tapped first.
                    CountDownTimerUtils.getCountDownTimer().setMillisInFuture(250L).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                        @Override
                        public void onFinish() {
                            TextView tv_skip_over = WelcomeActivity.this.tv_skip_over;
                            CountDownTimerUtils.getCountDownTimer().setMillisInFuture(
                                    250L).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                                @Override
                                public void onFinish() {
                                    // Disabling the skip view before navigating stops a late tap
                                    // from also calling gotoMainActivity.
                                    if (WelcomeActivity.this.tv_skip_over != null) {
                                        WelcomeActivity.this.tv_skip_over.setClickable(false);
                                        if (!clicked) gotoMainActivity();
                                    }
                                }
                            }).start();
                        }
                    }).start();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_skip_over:
                // The button is disabled and clicked is set before navigating, so the pending
                // timer sees the tap and does not start MainActivity a second time.
                tv_skip_over.setClickable(false);
                clicked = true;
                gotoMainActivity();
                break;

            default:
                break;
        }
    }

    //进入主页面
    private void gotoMainActivity() {
        LaunchUtil.getInstance(WelcomeActivity.this).startActivity(MainActivity.class);
        // finish() after the launch removes the splash, so Back from MainActivity does not return
        // to it.
        finish();
    }
}
