/*
 * Sets up process-wide services when the app starts and holds static state that screens share.
 * onCreate stores the singleton, initialises DbCore and resolves a device id. It then calls init,
 * which sets up the crash handler, image loader, Alibaba SDK, MiPush and the OkHttp client, in
 * that order. Static fields carry route results, a selected order, the latest Version and the
 * current tab and title-bar tags between screens. checkUpdate fetches version info and may open an
 * update dialog, whose buttons and back key report through OnUpdateListener and
 * OnCloseAppListener.
 */
package com.garlatia.hbhforworkers;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.callback.InitResultCallback;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.WalkRouteResult;
import com.garlatia.hbhforworkers.entity.mian.Version;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.greendao.db.DbCore;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.other.ChkverRequest;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.app.UCrashHandler;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.view.ProgressView;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;
import com.zhy.http.okhttp.log.LoggerInterceptor;

import java.io.File;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class BaseApplication extends Application {

	/**
	 * Static slot for an order passed between screens; this class neither reads nor writes it.
	 */
	public static OrderInList checkOrderInList;

	/**
	 * Route search results kept statically so another screen can pick them up after a search.
	 */
	public static BusRouteResult busRouteResult;
	public static DriveRouteResult driveRouteResult;
	public static WalkRouteResult walkRouteResult;

	/** 图片缓存地址 */
	private static final String CACHE_IMG_DIR = "HBH/Cache/image";

	/**
	 * Filled by checkUpdate on a successful response, before the dialog reads its file URL and
	 * content.
	 */
	public static Version version;
	/**
	 * Static so the click listener, built before the assignment, can dismiss whichever dialog
	 * showUpdateDialog created last.
	 */
	private static Dialog mUpdateDialog = null;
	public static int count = 0;
	public static int currentapiVersion = Build.VERSION.SDK_INT;
	// 图片缓存最大大小
	private static final int MEMORY_CACHE_SIZE = 2 * 1024 * 1024;
	// 磁盘缓存相关
	private static final int DISC_CACHE_SIZE = 50 * 1024 * 1024;
	/**
	 * Disk cache cap used together with DISC_CACHE_SIZE in initImageLoader.
	 */
	private static final int DISC_CACHE_FILE_COUNT = 100;
	// 图片压缩默认大小
	private static final int MAX_IMG_WIDTH = 480;
	private static final int MAX_IMG_HEIGHT = 800;
	/**
	 * Image downloader timeouts in milliseconds, 5000 to connect and 30000 to read, separate from
	 * the 10000 ms OkHttp timeouts.
	 */
	private static final int CONNECT_TIMEOUT = 5 * 1000;
	private static final int READ_TIMEOUT = 30 * 1000;
	private static final String TAG = BaseApplication.class.getName();
	/**
	 * Tag of the bottom tab now shown; getButtomTag and getOrderTitleTag compare against it.
	 */
	public static int tag_fragment;
	public static int tag_order_title_bar;
	public static boolean isOpenNoCall;
	
	// 更新提醒间隔3天
	private static final long THREE_DAYS = 3 * 24 * 60 * 60 * 1000;
	/**
	 * Resolved once in onCreate and non-null once it returns: ANDROID_ID first, then the telephony
	 * device id, then a fixed fallback string.
	 */
	public static String android_id;
	private TelephonyManager tm;

	public static final String APP_ID = "YOUR_MIPUSH_APP_ID";
	public static final String APP_KEY = "YOUR_MIPUSH_APP_KEY";

	public static final String TEST_APP_ID = "YOUR_MIPUSH_TEST_APP_ID";
	public static final String TEST_APP_KEY = "YOUR_MIPUSH_TEST_APP_KEY";


	public static String urlPath;
	/**
	 * Reset to false by initHBH and set to true when the user confirms an update.
	 */
	private boolean isDownload;

	public boolean isDownload() {
		return isDownload;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	/**
	 * Assigned in onCreate, so getInst returns null only before the application is created.
	 */
	private static BaseApplication instance;

	public static BaseApplication getInst() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
		DbCore.init(this);
		// Any exception from either lookup, such as getDeviceId without phone-state permission,
		// also ends in the fixed fallback id.
		try {
			android_id=Settings.Secure.getString(getApplicationContext()
					.getContentResolver(), Settings.Secure.ANDROID_ID);
			if(android_id==null){
				tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
				android_id = tm.getDeviceId();
			}

			if (android_id == null)
				android_id = "0000000000000000";
		} catch (Exception e) {
			android_id = "0000000000000000";
			e.printStackTrace();
		}
		// Runs after android_id is set, so the services started in init can use it.
		init();
	}

	public void init() {
		initHBH();
		initImageLoader();
		initAliBaBaSDK();
		registerMiPush();
		initOkHttp();
	}

	public void initOkHttp(){
		//自动管理cookies
		CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(getApplicationContext()));

		// Both timeouts are 10000 ms and failed connections are not retried. Cookies persist
		// through PersistentCookieStore, and initClient makes this client the one that OkHttpUtils
		// requests use.
		OkHttpClient okHttpClient = new OkHttpClient.Builder()
				.addInterceptor(new LoggerInterceptor("TAG"))
				.connectTimeout(10_000L, TimeUnit.MILLISECONDS)
				.readTimeout(10_000L, TimeUnit.MILLISECONDS)
				.retryOnConnectionFailure(false)
				.cookieJar(cookieJar)
				.build();

		OkHttpUtils.initClient(okHttpClient);
	}

	//初始化MiPush 推送服务
	public void registerMiPush() {
		//只在主进程中注册
		if (shouldInit()) {
			// Push registration happens only in the main process. The logger below is still
			// installed in every process.
			MiPushClient.registerPush(this, APP_ID, APP_KEY);
		}
		//小米推送提供的日志功能，通过 Log.i() 方法打印日志
		LoggerInterface newLogger = new LoggerInterface() {

			public void setTag(String tag) {
				// ignore
			}

			public void log(String content, Throwable t) {
				Log.i("MIPush", content, t);
			}

			public void log(String content) {
				Log.i("MIPush", content);
			}
		};
		Logger.setLogger(this, newLogger);
	}

	/**
	 * 设置推送的别名
	 */
	public void startPush(User user) {
		// The user id is the push alias, so user.getSecurity() must not be null here; stopPush
		// removes the same alias.
		MiPushClient.setAlias(this, user.getSecurity().getUserId(), null);
	}

	public void stopPush(User user){
		MiPushClient.unsetAlias(this, user.getSecurity().getUserId(), null);
	}

	//取消推送服务
	public void unRegisterMiPush() {
		MiPushClient.unregisterPush(this);
	}

	/**
	 * Returns true only if some running process has this pid and a name equal to the package name.
	 * A process whose name carries a suffix matches no entry, so the result is false.
	 */
	private boolean shouldInit() {
		ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
		List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
		String mainProcessName = getPackageName();
		int myPid = android.os.Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : processInfos) {
			if (info.pid == myPid && mainProcessName.equals(info.processName)) {
				return true;
			}
		}
		return false;
	}

	public void initHBH() {
		// Clears the download flag on each init and installs the crash handler with the
		// application context.
		isDownload=false;
		UCrashHandler.getInstance().init(getApplicationContext());
	}

	public void initAliBaBaSDK() {
		InitResultCallback callback = new InitResultCallback() {
			public void onSuccess() {
				LogUtil.i("initAliBaBaSDK", "success");
			}

			// Failure is both logged and shown as a long toast holding the SDK's code and message.
			public void onFailure(int code, String message) {
				LogUtil.i("initAliBaBaSDK", "failure_code=" + code
						+ ",message=" + message);
				Toast.makeText(getApplicationContext(), "code=" + code
						+ ",message=" + message, Toast.LENGTH_LONG).show();
			}
		};

		AlibabaSDK.asyncInit(this, callback);
	}

	private void initImageLoader() {
		File cacheDir = StorageUtils.getOwnCacheDirectory(
				getApplicationContext(), CACHE_IMG_DIR);
		// Decoded images are cached in memory at up to 480x800 and only one size per image is
		// kept. Three low-priority threads take newest requests first (LIFO). On disk, files are
		// named by MD5 and stored in CACHE_IMG_DIR.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				this)
				.memoryCacheExtraOptions(MAX_IMG_WIDTH, MAX_IMG_HEIGHT)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(
						new UsingFreqLimitedMemoryCache(MEMORY_CACHE_SIZE))
				.memoryCacheSize(MEMORY_CACHE_SIZE).diskCacheSize(DISC_CACHE_SIZE)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.diskCacheFileCount(DISC_CACHE_FILE_COUNT)
				.diskCache(new UnlimitedDiscCache(cacheDir))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.imageDownloader(new BaseImageDownloader(this, CONNECT_TIMEOUT,READ_TIMEOUT))
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * isActive marks a check the user asked for. It skips the three-day reminder limit and shows a
	 * toast when no update is needed. pView, if given, is shown now and dismissed on success or
	 * error.
	 */
	public void checkUpdate(final Context context, final boolean isActive,
							final ProgressView pView) {
		if (pView != null)
			pView.show();

		// The listener is set on the shared ChkverRequest before the request is sent, so the
		// response reaches this callback.
		ChkverRequest.getInstance().setOnResultListener(
				new CommonRequest.OnResultListener() {

					@Override
					public void result(int flag, String msg, ResultBean resultbean) {
						if (flag == Constants.FLAG_SUCCESS) {
							BaseApplication.version = resultbean
									.getVersion();
							// An optional update (type 1) is offered only if 259,200,000 ms (three
							// days) have passed since the last reminder, or the check is active.
							// For example, a reminder at time T suppresses passive checks until T
							// plus three days. A forced update (type 2) is always shown.
							if (version.getIsNeedUpdate() == 1) //表示需要更新
							{
								LogUtil.i("需要更新");
								//1、代表用户自行选择是否下载更新
								//2、代表强制更新
								if (version.getUpdateType() == 1
										&& ((GlobalCache.getInst().getLastRemindUpdateDate()
										+ THREE_DAYS) <= System.currentTimeMillis() || isActive)) {
									// The reminder time is stored only when the optional dialog is
									// actually shown.
									GlobalCache.getInst().setLastRemindUpdateDate(System.currentTimeMillis());
									showUpdateDialog(context, version, 1);
								} else if (version.getUpdateType() == 2) {  //强制更新
									showUpdateDialog(context, version, 2);
								}
							} else if (isActive) {
								Toast.makeText(getApplicationContext(), "已经是最新版本", Toast.LENGTH_SHORT).show();
							}
							if (pView != null)
								pView.dismiss();

						} else if (flag == Constants.FLAG_ERROR) {
							// On error the server message is shown as a toast whether the check
							// was active or not.
							if (pView != null)
								pView.dismiss();
							Toast.makeText(getApplicationContext(), msg,Toast.LENGTH_SHORT).show();
						}

					}

				});
		// Sends the version request; the result is handled by the listener set above.
		ChkverRequest.getInstance().chkverRequest(getApplicationContext());
	}

	/**
	 * Copied from showUpdateDialog so keylistener knows whether the open dialog is forced.
	 */
	private int appUpdateType = 0;
	private void showUpdateDialog(Context context, final Version version, final int updateType) {
		this.appUpdateType = updateType;

		mUpdateDialog = DialogFactory.getUpdateDialog(context,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Optional update: confirm sets the download flag, passes the file URL
						// with type 1 to the listener, then dismisses. Background or cancel only
						// dismiss.
						if(updateType == 1){//用户选择更新
							switch (v.getId()) {
								case R.id.dialog_confirm:
									setDownload(true);
									mOnUpdateListener.isUpdate(true, version.getFileUrl(),1);
									mUpdateDialog.dismiss();
									break;
								case R.id.dialog_bg:
								case R.id.dialog_cancel:
									mUpdateDialog.dismiss();
									break;

								default:
									break;
							}
						}else if(updateType == 2){//强制更新升级
							// Forced update: only confirm reacts, passing type 2; other views
							// leave the dialog open.
							switch (v.getId()) {
								case R.id.dialog_confirm:
									setDownload(true);
									mOnUpdateListener.isUpdate(true, version.getFileUrl(),2);
									mUpdateDialog.dismiss();
									break;

								default:
									break;
							}
						}
					}
				});
		if(updateType == 2){//强制更新
			// Hiding cancel leaves confirm as the only way forward from a forced dialog.
			mUpdateDialog.findViewById(R.id.dialog_cancel).setVisibility(View.GONE);
		}
		TextView tv = (TextView) mUpdateDialog.findViewById(R.id.tv_content);
		tv.setText(version.getUpdateContent());
		mUpdateDialog.show();

		// The back key is handled by keylistener, not by the dialog's default cancel.
		mUpdateDialog.setOnKeyListener(keylistener);

	}

	/**
	 * True when the given tag is the bottom tab now shown.
	 */
	public static boolean getButtomTag(int tag){
		return tag_fragment == tag;
	}

	/**
	 * True only while the order tab is shown and its title bar tag equals the given one.
	 */
	public static boolean getOrderTitleTag(int tag){
		return tag_fragment == Constants.ORDER && tag_order_title_bar == tag;
	}

	public OnUpdateListener mOnUpdateListener;
	public void setOnUpdateListener(OnUpdateListener onUpdateListener) {
		this.mOnUpdateListener = onUpdateListener;
	}
	public interface OnUpdateListener
	{
		/**
		 * 开始更新：是否更新，更新文件的url，更新类型（1 用户自行选择，2 强制更新）
		 * @param isUpdate
		 * @param fileUrl
		 * @param updateType
         */
		void isUpdate(boolean isUpdate, String fileUrl, int updateType);
	}


	//关闭app监听
	public OnCloseAppListener mOnCloseAppListener;
	public interface OnCloseAppListener{
		void close();
	}
	public void setOnCloseAppListener(OnCloseAppListener mOnCloseAppListener){
		this.mOnCloseAppListener = mOnCloseAppListener;
	}

	/**
	 * Consumes the first back press (repeat count 0), so back never cancels the dialog. For a
	 * forced update it also asks the listener to close the app. Other keys return false and keep
	 * default handling.
	 */
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode,
							 KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0) {
				System.out.println("application key");
				if(appUpdateType == 2){
					mOnCloseAppListener.close();
				}
				return true;
			}
			return false;
		}
	};
}
