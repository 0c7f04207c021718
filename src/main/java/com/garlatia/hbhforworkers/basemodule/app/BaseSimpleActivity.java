/*
 * Base class for every screen: it runs a fixed startup order in onCreate (layout, tag, shared
 * utilities and an OSS client, EventBus registration, views, then presenter attach, initData and
 * presenter start) and undoes the presenter, progress timer and EventBus links in onDestroy.
 * Subclasses supply the layout, tag, presenter and callbacks through the abstract hooks. Other
 * screens reach it through EventBus events, which arrive on the main thread and go to
 * onEventCallBack unless they are this screen's error code. It also holds shared helpers:
 * launching screens, phone dialling behind a runtime permission request, a 30-second auto-closing
 * progress dialog, toast and double-click throttling, and list-refresh broadcasts.
 */
package com.garlatia.hbhforworkers.basemodule.app;

import android.Manifest;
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
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Version;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.Config;
import com.garlatia.hbhforworkers.basemodule.presenter.SPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.ProgressDialog;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**************************************************************
 * @FileDescripition:  父类: 所有Activity 的父类
 ***************************************************************/

/********************************* setLayout()做View 填充 ************************************/

/********************************* initView()做View 初始化 *********************************/

/********************************* initData() 做数据初始化 *********************************/


public abstract class BaseSimpleActivity<V extends AppCompatActivity, T extends SPresenter> extends AppCompatActivity {


    /**
     * Kept from onCreate so subclasses can read the restored state in initView or initData, which
     * take no arguments.
     */
    public Bundle savedInstanceState;
    /**
     * 30-second countdown that closes the progress dialog if nothing else does; set to null after
     * each dismiss so the next show builds a fresh one.
     */
    protected TimeCount timeCountProgress;
    /**
     * Tag from setViewTag, passed through StringUtils.getStringWithWord with an empty second
     * argument.
     */
    public String VIEW_TAG;
    //是否准备OK
    protected boolean initPresenterFinished = false;
    /**
     * Static, so it is shared by every screen; initialize() sets it to true and nothing in this
     * class resets it.
     */
    public static boolean isInitOver = false;
    protected Dialog finishDialog;
    /**
     * Last toast text and times used by showToast to hold back repeats of the same message.
     */
    private String lasMsg;
    private long timeShow;
    private long lastTimeShow;
    protected T presenter;
    protected ProgressDialog mProgressView;
    /**
     * Swapped in by onDestroy so a timer that outlives the screen no longer calls back into it.
     */
    private static final TimeCount.OnFinishListener NO_OP_FINISH_LISTENER = new TimeCount.OnFinishListener() {
        @Override
        public void finish() {
        }
    };

    //保存上一次点击的view controlCode
    private int lastViewId = 0;
    //保存上一次点击的时间
    private long lastClickMillis = 0;
    /**
     * Shared by both isDoubleClick overloads, together with lastViewId and lastClickMillis, so
     * they throttle as one.
     */
    private long currentMillis = 0;
    public OSS oss;
    /**
     * Static cache filled on the first getMac call and reused by every screen afterwards.
     */
    private static String mac;
    public Version version;
    String endpoint;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters below: the layout is set before initView looks up views, and initialize
        // runs before EventBus registration and the presenter.
        this.savedInstanceState = savedInstanceState;

		if (getSupportActionBar() != null) {
			getSupportActionBar().hide();
		}
        
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // setContentView receives the resource id from the subclass's setLayout.
        setContentView(setLayout());
        VIEW_TAG = StringUtils.getStringWithWord(setViewTag(), "");
        initialize();
        //注册为订阅者
        EventBus.getDefault().register(this);
        // initView runs before the presenter exists, so it must not use the presenter field.
        initView();
        presenter = createPresenter();
        // initData and presenter.initialize run only when createPresenter returns non-null, and
        // only after attach. With no presenter, initData is never called.
        if (presenter != null) {
            presenter.attach(this);
            initData();
            presenter.initialize();
        }
        // Set even when no presenter was created.
        initPresenterFinished = true;
    }

    /**
     * initialize() calls this on every onCreate, so each screen builds its own client.
     */
    public void initOSS() {
        oss = newOSSClient(getApplicationContext());
    }

    /**
     * The OSS client of every screen, BaseActivity's too. Outside the test environment the endpoint is
     * the saved setting GlobalCache.getOssEndpoint (the production host unless a run points it
     * elsewhere).
     */
    static OSS newOSSClient(Context context) {
    	OSSPlainTextAKSKCredentialProvider credentialProvider;
        String endpoint;

    	// The test branch uses a fixed endpoint and its own key pair. Otherwise the endpoint comes
    	// from GlobalCache and the second key pair is used.
    	if (Config.isTestEnvironment()) {
			endpoint = "http://oss-cn-shenzhen.aliyuncs.com";
			credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_TEST_ACCESS_KEY_ID", "YOUR_TEST_ACCESS_KEY_SECRET");
		} else {
			endpoint = GlobalCache.getInstance().getOssEndpoint();
			credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
		}

		// Client limits: 15 s for connect and for socket reads, at most 5 requests at once, and at
		// most 2 retries after a failure.
		ClientConfiguration conf = new ClientConfiguration();
		conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
		conf.setSocketTimeout(15 * 1000); // socket超时，15秒
		conf.setMaxConcurrentRequest(5); // 最大并发请求数，5个
		conf.setMaxErrorRetry(2); // 失败后最大重试次数，2次


		return new OSSClient(context, endpoint, credentialProvider, conf);
	}

	public String getMac() {
		// Only the first call does the lookup. ANDROID_ID is preferred, then the telephony device
		// id. If both are null, or either lookup throws, a fixed fallback string is stored, so the
		// result is never null.
		if (mac == null) {
			try {
				String android_id = Settings.Secure.getString(
						getApplicationContext().getContentResolver(),
						Settings.Secure.ANDROID_ID);
				mac = android_id;
				if (null != android_id) {
					mac = android_id;
				} else {
					TelephonyManager tm = (TelephonyManager) getApplicationContext()
							.getSystemService(Context.TELEPHONY_SERVICE);
					mac = tm.getDeviceId();
				}

				if (android_id == null && mac == null) {
					mac = "0000000000000000";
				}
			} catch (Exception ex) {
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
     * 设置用于log日志的TAG
     */
    protected abstract String setViewTag();

    /**
     * 创建Presenter
     */
    protected abstract T createPresenter();


    /**
     * 初始化布局
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 处理其他界面发送的消息  这个方法会在主线程被回调
     */
    protected abstract void onEventCallBack(String code, Object data);

    /**
     * Closes any earlier confirm dialog first so that repeated back presses do not stack dialogs.
     */
    protected void doFinish() {
        dismissDialog(finishDialog);
        finishDialog = DialogFactory.getNomalTowButtonDialog(this, "确认", "您的信息尚未提交,返回后将丢失,确认返回吗?", "确认", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // On confirm, the application-wide selectedStreetNos set is emptied before the
                    // screen finishes, so the discarded selection does not carry over to other
                    // screens.
                    case R.id.tv_right_twobtn_dialog:
                        H8hApplication.getInstance().selectedStreetNos.clear();
                        BaseSimpleActivity.this.finish();
                        break;
                    case R.id.tv_left_twobtn_dialog:
                        dismissDialog(finishDialog);
                        break;
                }

            }
        });
        finishDialog.show();

    }

	/**
	 * Formats epoch milliseconds as year-month-day in the device's default time zone.
	 */
	public String getTime(long longTime) {
		Date date = new Date(longTime);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * Reused by showExtensionCallDialog, which dismisses the previous dialog before building a new
	 * one.
	 */
	private Dialog phoneDialog = null;

	/**
	 * 号码格式为 "拨打号码,显示文字"，确认后拨打逗号前的号码
	 */
	private void showExtensionCallDialog(final String phone)
	{
		if (CheckUtil.isEmpty(phone)) {
			ToastUtils.showShort("你所拨打的手机号为空");
			return;
		}

		// For "10086,123" the dialog shows "123", and the dial button calls "10086" (the text
		// before the first comma).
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
						dialWithPermission(phone.substring(0, phone.indexOf(",")));
						break;
					default:
						break;
				}

			}
		});
		phoneDialog.show();
	}


	/**
	 * A number containing a comma goes through the extension dialog. Any other non-empty number is
	 * dialled straight away.
	 */
	public void phoneCall(String phone) {
		if (CheckUtil.isEmpty(phone)) {
			ToastUtils.showShort("你所拨打的手机号为空");
			return;
		}
		if (phone.contains(",")) {
			showExtensionCallDialog(phone);
			return;
		}
		dialWithPermission(phone);
	}

	public void dialWithPermission(String phone) {
		// When the permission is missing, this only starts the request and returns. Either answer
		// then opens the dialer.
		if (!CheckUtil.hasPermission(BaseSimpleActivity.this, Manifest.permission.CALL_PHONE)) {
			checkPhonePermission(phone);
			return;
		}
		startDial(phone);
	}

	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call. If no
	 * activity can handle it, a toast shows the number instead.
	 */
	private void startDial(String phone) {
		try {
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
		} catch (Throwable e) {
			e.printStackTrace();
			ToastUtils.showShort("phone:" + phone);
		}
	}

	/**
	 * Both callbacks open the dialer, so a refusal still lets the user dial by hand.
	 */
	private void checkPhonePermission(final String phone) {
		performCodeWithPermission("需要拨打电话请按确认", new PermissionCallback() {
			@Override
			public void hasPermission() {
				startDial(phone);
			}

			@Override
			public void noPermission() {
				startDial(phone);
			}
		}, Manifest.permission.CALL_PHONE);
	}

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // The error code is "Error" followed by setViewTag(). Its data must be a String because it
        // is cast for the toast. Every other event goes to the subclass.
        if (("Error" + setViewTag()).equals(eventCenter.getEventCode())) {
            ToastUtils.showShort((String) eventCenter.getData());
        } else {
            onEventCallBack(eventCenter.getEventCode(), eventCenter.getData());
        }

    }

    /**
     * Repeated calls reuse the dialog and do not restart a timer that is already running. They
     * only replace its finish listener, so the 30 seconds count from the first show.
     */
    public void showProgressViewDialog() {
        if (mProgressView == null) {
            mProgressView = ProgressDialog.createProgressDialog(this);
        }
        if (mProgressView != null) {
            mProgressView.show();
            mProgressView.setCancelable(false);
        }
        if (timeCountProgress == null) {
            timeCountProgress = new TimeCount(30 * 1000L, 1000L);
        }
        if (timeCountProgress != null) {
            if (!timeCountProgress.isStart()) {
                timeCountProgress.startTime();
            }
            timeCountProgress.setOnFinishListener(new TimeCount.OnFinishListener() {
                @Override
                public void finish() {
                    dismissProgressViewDialog();
                }
            });
        }
    }

    /**
     * Cancels and drops the timer before closing the dialog, so it is safe to call when nothing is
     * showing. onDestroy relies on this.
     */
    public void dismissProgressViewDialog() {
        if (timeCountProgress != null) {
            timeCountProgress.cancel();
            timeCountProgress = null;
        }
        try {
            if (mProgressView != null && mProgressView.isShowing()) {
                mProgressView.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * 启动简单的activity，传递数据
     */
    protected void startRouteActivity(Class<?> c, String currentCity, String targetCity, String startLng, String startLat, Double endLng, Double endLat) {
        Intent intent = new Intent(getApplicationContext(), c);
        intent.putExtra("currentCity", currentCity);
        intent.putExtra("targetCity", targetCity);
        intent.putExtra("startLng", Double.valueOf(startLng));
        intent.putExtra("startLat", Double.valueOf(startLat));
        intent.putExtra("endLng", endLng);
        intent.putExtra("endLat", endLat);

        startActivity(intent);
    }

	public void startActivity(Class<?> c) {
		startActivity(new Intent(getApplicationContext(), c));
	}



    /**
     * 启动简单的activity，传递数据
     */
    protected void startActivity(Class<?> c, Bundle bundle) {
        Intent intent = new Intent(getApplicationContext(), c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

	/**
	 * The result intent names the class c as its target, and the caller receives it in
	 * onActivityResult.
	 */
	public void setResult(int result, Class<?> c) {
		setResult(result, c, null);
	}

	public void setResult(int result, Class<?> c, Bundle bundle) {
		Intent intent = new Intent();
		intent.setClass(getApplicationContext(), c);
		if (bundle != null) {
			intent.putExtras(bundle);
		}
		setResult(result, intent);
	}

    /**
     * 启动简单的activity，传递数据
     */
    protected void startActivity(Class<?> c, String key, String value) {
        Intent intent = new Intent(getApplicationContext(), c);
        intent.putExtra(key, value);
        startActivity(intent);
    }


    protected void startActivity(Class<?> c, String key, boolean isTrue) {
        Intent intent = new Intent(getApplicationContext(), c);
        intent.putExtra(key, isTrue);
        startActivity(intent);
    }

    protected void startActivity(Class<?> c, String key, int value) {
        Intent intent = new Intent(getApplicationContext(), c);
        intent.putExtra(key, value);
        startActivity(intent);
    }


    public void startActivityForResult(Class<?> c, Bundle bundle, int requestCode) {

        Intent intent = new Intent();

        intent.setClass(getApplicationContext(), c);
        // With FLAG_ACTIVITY_CLEAR_TOP, if c is already in the task, the activities above it are
        // closed and that instance receives the intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }


    /**
     * Unchecked cast: if the view is not of the type the caller assigns it to, the
     * ClassCastException happens at the caller.
     */
    protected <FV extends View> FV genericFindViewById(int viewId) {
        return (FV) findViewById(viewId);
    }


    /**
     * The startActivityThenKill overloads start the target and then finish this screen, so back
     * does not return here.
     */
    protected void startActivityThenKill(Class<?> c, String key, int value) {
        Intent intent = new Intent(getApplicationContext(), c);
        intent.putExtra(key, value);
        startActivity(intent);
        finish();
    }

    /**
     * 启动简单的activity，传递数据
     */
    protected void startActivityThenKill(Class<?> c, String key, String value) {
        Intent intent = new Intent(getApplicationContext(), c);
        intent.putExtra(key, value);
        startActivity(intent);
        finish();
    }


    protected void startActivityThenKill(Class<?> c, String key, boolean isTrue) {
        Intent intent = new Intent(getApplicationContext(), c);
        intent.putExtra(key, isTrue);
        startActivity(intent);
        finish();
    }


    /**
     * 启动简单的activity，传递数据
     */
    public void startActivityThenKill(Class<?> c, Bundle bundle) {
        Intent intent = new Intent(getApplicationContext(), c);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }


    /**
     * log初始化  注册Toast消息发送者  初始化SharedPreferences和OSS
     */
    private void initialize() {
        // Turns debug logging off and sets up the shared Glide, toast and SharedPreferences
        // helpers with the application context. These are re-run on every screen's onCreate.
        LogUtil.isDebug = false;
        GlideUtil.setContext(getApplicationContext());
        //注册Toast消息发送者
        ToastUtils.register(getApplicationContext());
        SharedPreferencesUtils.init("hbh", getApplicationContext());
        isInitOver = true;
        initOSS();
    }


    protected void startActivityThenKill(Class<?> c) {
        Intent intent = new Intent(getApplicationContext(), c);
        startActivity(intent);
        finish();
    }

    public void showToast(String text) {

        // A toast is shown when the text differs from the last one. The same text is shown again
        // only after more than 2000 ms since it was last shown. Example: "ok" at t=0 is shown;
        // "ok" at t=1500 is held back (1500 is not over 2000); "ok" at t=2500 is shown and becomes
        // the new reference.
        if (timeShow == 0 || CheckUtil.isEmpty(lasMsg) || !lasMsg.equals(text)) {
            timeShow = System.currentTimeMillis();
            lastTimeShow = timeShow;
            lasMsg = text;
            Toast.makeText(getApplication(), lasMsg, Toast.LENGTH_SHORT).show();

        } else {
            timeShow = System.currentTimeMillis();
            if (lasMsg.equals(text)) {
                if (timeShow - lastTimeShow > 2000) {
                    lastTimeShow = timeShow;
                    lasMsg = text;
                    Toast.makeText(getApplication(), lasMsg, Toast.LENGTH_SHORT).show();
                }

            }
        }

    }

    /**
     * EventBus 发送消息
     */
    protected void postEvent(String eventCode, Object data) {
        // EventCenter is posted to every registered screen, including this one, and each receives
        // it in onEventMainThread.
        EventBus.getDefault().post(new EventCenter(eventCode, data));
    }


    /**
     * EventBus 发送消息
     */
    protected void postEvent(String eventCode) {
        EventBus.getDefault().post(new EventCenter(eventCode));
    }


    /**
     * 刷新全部列表（包含预约、售后安装、售后到户）
     */

    protected void postEventRefreshAllList() {
        // Broadcasts each refresh code. Screens whose onEventCallBack handles a code reload, and
        // the others ignore it.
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
     * 预约 -首页-明天-后天
     */
    protected void postEventRefreshAllAppoList(String simpleNameClass) {
        // A case-insensitive match on "TaskDetailActivity" refreshes only the detail screen. Any
        // other caller refreshes the appointment list, the three day lists, search and the
        // less-than-one-hour list.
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
        // Same as the appointment version, but it refreshes the arrive list instead and skips the
        // less-than-one-hour list.
        if ("TaskDetailActivity".equalsIgnoreCase(simpleNameClass)) {
            postEvent("actionRefreshTaskDetailActivity");
        } else {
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
        // Same as the arrive version, but it refreshes the install list.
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


    @Override
    protected void onPause() {
        super.onPause();
        // Pause and resume are reported to MobclickAgent for page-level analytics.
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        // Detaching the presenter and dropping the reference keeps late presenter callbacks from
        // reaching a destroyed screen.
        if (presenter != null) {
            presenter.deleteAttach();
            presenter = null;
        }
        if (timeCountProgress != null) {
            // The listener is replaced before dismissProgressViewDialog cancels and clears the
            // timer, so the pending listener no longer holds this activity.
            timeCountProgress.setOnFinishListener(NO_OP_FINISH_LISTENER);
        }
        dismissProgressViewDialog();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 同一个view在指定间隔内再次点击，视为重复点击
     *
     * @param repeatInterval 间隔毫秒数
     * @return 是否重复点击
     */
    public boolean isDoubleClick(int viewId, long repeatInterval) {
        // A repeat needs the same view id and less time than the interval. lastClickMillis is not
        // updated on a repeat, so the window counts from the last accepted click. Example with
        // 1000 ms: a click at t=0 is accepted, one at t=600 is a repeat, and one at t=1200 is
        // accepted. A click on another view is always accepted and resets the window.
        currentMillis = System.currentTimeMillis();
        //间隔小于repeatInterval毫秒，同一个view
        if (currentMillis - lastClickMillis < repeatInterval && lastViewId == viewId) {
            return true;
        }
        lastViewId = viewId;
        lastClickMillis = System.currentTimeMillis();
        return false;
    }

    /**
     * 同一个view在1000毫秒内再次点击，视为重复点击
     *
     * @return 是否重复点击
     */
    public boolean isDoubleClick(int viewId) {
        // Same check with a fixed 1000 ms interval. It shares its state with the overload above.
        currentMillis = System.currentTimeMillis();
        //间隔小于1000豪秒，同一个view
        if (currentMillis - lastClickMillis < 1000L && lastViewId == viewId) {
            return true;
        }
        lastViewId = viewId;
        lastClickMillis = System.currentTimeMillis();
        return false;
    }


    /**
     * Hides the soft keyboard through the clicked view's window token before finishing, so the
     * keyboard does not stay on screen.
     */
    public void btn_back(View view) {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputManager.isActive()) {
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        finish();
    }


    /**
     * Only one request can be pending. A second performCodeWithPermission call before the answer
     * replaces the first callback.
     */
    private PermissionCallback permissionCallback;      // 授权通过或失败的回调
    /**
     * onRequestPermissionsResult only handles results that carry this code. Subclasses may change
     * it before a request.
     */
    protected int permissionRequestCode = 88;              // 自定义的权限请求代码

    /**
     * 权限检测
     */
    public void performCodeWithPermission(@NonNull String rationale, PermissionCallback callback, @NonNull String... permissions) {
        // An empty permission list returns without ever calling the callback.
        if (permissions == null || permissions.length == 0) return;
        this.permissionCallback = callback;
        // Before Android M, permissions are granted at install time, so the callback runs at once,
        // just as when all are already granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || checkPermissionGranted(permissions)) {
            if (this.permissionCallback != null) {
                permissionCallback.hasPermission();
                this.permissionCallback = null;
            }
        } else {
            requestPermission(rationale, permissionRequestCode, permissions);
        }
    }

    /**
     * Check is had permissions.
     *
     * @param permissions permissions want check.
     * @return {@code true}, if all permissions are granted.
     */
    public boolean checkPermissionGranted(String[] permissions) {
        // Stops at the first permission that is not granted.
        boolean isGranted = true;
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                isGranted = false;
                break;
            }
        }
        return isGranted;
    }

    /**
     * Request the permissions.
     */
    private void requestPermission(String rationale, final int requestCode, final String[] permissions) {
        // If any permission needs an explanation, the rationale dialog asks first, and the request
        // is sent only from its positive button. Closing the dialog any other way leaves the
        // callback pending with no answer.
        if (shouldShowRequestPermissionRationale(permissions)) {
            new AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage(rationale)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ActivityCompat.requestPermissions(BaseSimpleActivity.this, permissions, requestCode);
                        }
                    }).show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
    }

    /**
     * Whether you should explain why you apply for this permission.
     *
     * @param permissions permissions your want apply.
     * @return {@code true} whether you should used Dialog.
     */
    private boolean shouldShowRequestPermissionRationale(String[] permissions) {
        boolean isRationale = false;
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                isRationale = true;
                break;
            }
        }
        return isRationale;
    }

    /**
     * The callback on requesting permission from the user.
     *
     * @param requestCode  requestCode.
     * @param permissions  permissions.
     * @param grantResults grantResults.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Each callback is cleared after it runs, so it fires at most once per request.
        if (requestCode == permissionRequestCode) {
            if (verifyPermissions(grantResults)) {
                if (permissionCallback != null) {
                    permissionCallback.hasPermission();
                    permissionCallback = null;
                }
            } else {
                if (permissionCallback != null) {
                    permissionCallback.noPermission();
                    permissionCallback = null;
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Check the permissions.
     *
     * @param grantResults results.
     * @return true is allowed this permission.
     */
    public boolean verifyPermissions(int[] grantResults) {
        // An empty result array, which Android delivers when the request is interrupted, counts as
        // denied.
        if (grantResults.length < 1) {
            return false;
        }

        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * hasPermission runs when every requested permission is granted. noPermission runs after a
     * request that was not fully granted.
     */
    public interface PermissionCallback {
        void hasPermission();

        void noPermission();
    }

    /**
     * Safe to call with null or with a dialog that is not showing.
     */
    public void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
