/*
 * Base activity bundling shared screen behaviour: a blocking progress dialog with a timeout, a
 * guard against repeated actions, a chained three-step notice dialog, phone calling with runtime
 * permission requests, lazily built permission dialogs, a single reused toast and intent helpers.
 * Most asynchronous work goes through baseHandler. showProgressView posts SHOW_PROGRESS_VIEW,
 * which shows the dialog and starts a once-per-second PROGRESS_COUNT chain. dismissProgressView
 * posts ACTION_OVER to release the action guard. Permission results arrive in
 * onRequestPermissionsResult, which resumes a pending call from basePhone or explains a denial.
 * Lifecycle callbacks keep mIsPause and isDestroy current so toasts and late timeout work are
 * skipped.
 */
package com.garlatia.hbhforworkers;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garlatia.hbhforworkers.activity.img.ImageActivity;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.service.TelephoneService;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.utils.common.DialogFactory.OnDialogSetting;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.utils.common.RegIDCard;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.basemodule.widget.view.ProgressDialog;
import com.garlatia.hbhforworkers.view.ProgressView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends Activity
{

	/**
	 * Set true only after super.onDestroy, so the timeout tick can tell a live screen from a
	 * destroyed one.
	 */
	protected boolean isDestroy;
	/**
	 * True between onStop and onResume; while set, toastIfActive shows nothing. onPause does not
	 * change it.
	 */
	private boolean mIsPause;
	/**
	 * Tracks showProgressView/dismissProgressView calls rather than whether the dialog is actually
	 * on screen.
	 */
	protected boolean mIsLoading;
	protected boolean hasMore;
	/**
	 * Alias of this activity, assigned in onCreate; used as the context for the toast and the
	 * intent helpers.
	 */
	protected Activity activity;
	/**
	 * One toast is kept per activity, so a new message replaces the visible text instead of
	 * queuing a second toast.
	 */
	protected Toast mToast;
	protected Dialog mMsfWarnDialog;
	protected Dialog mMsfWarn2Dialog;
	protected Dialog mMsfWarn3Dialog;
	protected ProgressDialog mProgressView;
	protected ProgressView pView;
	/**
	 * Remaining one-second ticks before the progress dialog times out; reset to 10 whenever a
	 * timeout run starts or ends.
	 */
	private int count = 10;
	protected boolean clickable = true;
	protected int pageIndex = 1;
	/**
	 * Per-activity formatter instances, so each screen has its own SimpleDateFormat and shares
	 * none.
	 */
	protected SimpleDateFormat YMDHMS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	protected SimpleDateFormat MD = new SimpleDateFormat("MM-dd");

	protected static final int CAMERA_REQUEST_CODE = 1; // 相機拍照
	protected static final int IMAGE_REQUEST_CODE = 0; // 從相機圖庫選取照片
	protected static final int IMAGE_MAX = 4;
	protected static final int PAGESIZE = 10;

	/**
	 * Sent to the caller's handler once the third notice dialog is closed.
	 */
	protected static final int CLOSE_MSFWARN = 216;
	protected static final int TM_HAS_VERIFIED = 217;
	protected static final int TM_HASNOT_VERIFIED = 218;

	/**
	 * The request codes 336 to 339 and SHOW_PROGRESS_VIEW (340) are kept distinct from
	 * PROGRESS_COUNT (335), since the ones posted to baseHandler share its message space.
	 */
	protected static final int PERMISSION_PHONE_REQUEST = 0 + 336;
	protected static final int PERMISSION_LOCATION_REQUEST = 1 + 336;
	protected static final int PERMISSION_CAMERA_REQUEST = 2 + 336;
	protected static final int PERMISSION_STORAGE_REQUEST = 3 + 336;
	protected static final int SHOW_PROGRESS_VIEW = 4 + 336;

	private static final int PROGRESS_COUNT = 335;

	protected static final int URL_TYPE_FILE = 0;
	protected static final int URL_TYPE_HTTP = 1;

	protected static final int TYPE_AUTH_ACITVITY = 330;
	protected static final int TYPE_INSTALL_SUCCESS_ACTIVITY = 331;
	protected static final int TYPE_INSTALL_FAILURE_ACTIVITY = 332;
	protected static final int TYPE_ORDERDETAIL_ACTIVITY = 333;
	protected static final int TYPE_WORKERINFO_ACTIVITY = 334;

	/**
	 * ACTIONING is posted but handled as a no-op; ACTION_OVER clears mAction on the handler
	 * thread.
	 */
	protected static final int ACTIONING = 307;
	protected static final int ACTION_OVER = 308;
	protected boolean mAction;

	/**
	 * Read once in onCreate from GlobalCache, so later changes to the cached user are not seen
	 * unless a subclass re-reads it.
	 */
	protected User mUser;

	protected static final int MSF_REQUEST = 215;

	protected TextView mContent;

	/**
	 * Remembers the number being called so the permission-result callback can resume the call
	 * after the user grants access.
	 */
	protected String basePhone;

	/**
	 * Schedules the next timeout tick one second ahead; each PROGRESS_COUNT message schedules at
	 * most one successor, so one chain runs at a time.
	 */
	private void timeCount()
	{
		baseHandler.sendEmptyMessageDelayed(PROGRESS_COUNT, 1000);
	}

	/**
	 * The order of checks matters: the emptiness test runs first so substring(0, 1) never sees an
	 * empty string. For example, "2..." fails on the first digit, "1234" on length, and an
	 * 11-character "1abc..." only on the numeric check. Returns true only if every check passes;
	 * each failure shows one toast.
	 */
	protected boolean checkPhone(String mobile)
	{
		if (JsonUtil.isEmpty(mobile))
			toastIfActive("请输入手机号");
		else if (!"1".equals(mobile.substring(0, 1)))
			toastIfActive("手机号首位必须为“1”");
		else if (mobile.length() != 11)
			toastIfActive("手机号必须为11位");
		else if (!RegIDCard.isNumeric(mobile))
			toastIfActive("手机号必须为数字");
		else
			return true;
		return false;
	}

	/**
	 * Created during field initialisation, so it is bound to the looper of the thread that builds
	 * the activity, and every case below runs on that thread.
	 */
	protected Handler baseHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch (msg.what)
			{
			// Trace: after SHOW_PROGRESS_VIEW, count is 10 and ticks arrive at 1s, 2s, ... Each
			// tick that still sees the dialog showing decrements count, so the tick at 10s leaves
			// it at 0. The tick at 11s takes the else branch, toasts the slow-network message and
			// dismisses the dialog.
			case PROGRESS_COUNT:
				if (count > 0 && mProgressView.isShowing())
				{
					count--;
					timeCount();
				}
				else
				{

					// The toast appears only for a real timeout; if the dialog was dismissed
					// earlier, count is still above zero and the chain just ends quietly.
					if (count == 0)
						toastIfActive("网速较慢，请稍后重试");
					count = 10;
					if (mProgressView.isShowing() && !isDestroy)
						dismissProgressViewDialog();
				}
				break;
			// timeCount is only started after the dialog has been shown, so mProgressView is set
			// before the first PROGRESS_COUNT tick reads it. Every SHOW_PROGRESS_VIEW restarts the
			// one tick chain with a full count.
			case SHOW_PROGRESS_VIEW:
				try
				{
					showProgressViewDialog();
					baseHandler.removeMessages(PROGRESS_COUNT);
					count = 10;
					timeCount();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				break;
			case ACTIONING:
				break;
			case ACTION_OVER:
				mAction = false;
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before any toast or intent helper, because they use activity as their context.
		activity = BaseActivity.this;
		pView = new ProgressView(BaseActivity.this);
		mUser = GlobalCache.getInst().getUser();
		isDestroy = false;
	}

	/**
	 * The dismissal is posted directly, while showing goes through a message, so both end up on
	 * baseHandler's thread. The dismissal also posts ACTION_OVER.
	 */
	public void start1500SProgress()
	{
		showProgressView();
		baseHandler.postDelayed(new Runnable()
		{

			@Override
			public void run()
			{
				dismissProgressView();
			}
		}, 1500);
	}

	@Override
	public void onStop()
	{
		super.onStop();
		mIsPause = true;
	}

	@Override
	protected void onDestroy()
	{
		// Clearing queued messages first stops a later tick or deferred show from touching the
		// dialog after the window is gone.
		baseHandler.removeCallbacksAndMessages(null);
		dismissProgressViewDialog();
		super.onDestroy();
		isDestroy = true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		mIsPause = false;
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause()
	{
		MobclickAgent.onPause(this);
		super.onPause();
	}

	/**
	 * Returns false to the first caller and claims the guard; further callers get true, meaning an
	 * action is already running, until ACTION_OVER is handled. Because ACTION_OVER is posted, the
	 * guard stays set until the handler runs it, not at the moment actionOver is called.
	 */
	public boolean actioning()
	{
		if (!mAction)
		{
			mAction = true;
			return false;
		}
		else
		{
			baseHandler.sendEmptyMessage(ACTIONING);
			return true;
		}
	}

	public void actionOver()
	{
		baseHandler.sendEmptyMessage(ACTION_OVER);
	}

	// 首次显示安全宣传函
	protected boolean isFirstMsf(final Handler mHandler)
	{
		if (GlobalCache.getInst().isFirstMsf())
		{
			showMsfWarnDialog(mHandler);
			return true;
		}
		return false;
	}

	// 显示安全宣传函
	protected void showMsfWarnDialog(final Handler mHandler)
	{
		if (mMsfWarnDialog == null)
		{
			mMsfWarnDialog = DialogFactory.getMsfWarnDialog(BaseActivity.this, new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					dismissMsfWarnDialog(mHandler);
				}
			});
		}
		mMsfWarnDialog.show();
	}

	// 关闭安全宣传函
	protected void dismissMsfWarnDialog(final Handler mHandler)
	{
		if (mMsfWarnDialog != null && mMsfWarnDialog.isShowing())
			mMsfWarnDialog.dismiss();
		showMsfWarn2Dialog(mHandler);
	}

	// 显示安全宣传函
	protected void showMsfWarn2Dialog(final Handler mHandler)
	{
		if (mMsfWarn2Dialog == null)
		{
			mMsfWarn2Dialog = DialogFactory.getMsfWarn2Dialog(BaseActivity.this, new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					dismissMsfWarn2Dialog(mHandler);
				}
			});
		}
		mMsfWarn2Dialog.show();
	}

	// 关闭安全宣传函
	protected void dismissMsfWarn2Dialog(final Handler mHandler)
	{
		if (mMsfWarn2Dialog != null && mMsfWarn2Dialog.isShowing())
			mMsfWarn2Dialog.dismiss();
		showMsfWarn3Dialog(mHandler);
	}

	// 显示安全宣传函
	protected void showMsfWarn3Dialog(final Handler mHandler)
	{
		if (mMsfWarn3Dialog == null)
		{
			mMsfWarn3Dialog = DialogFactory.getMsfWarn3Dialog(BaseActivity.this, new OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					dismissMsfWarn3Dialog(mHandler);
				}
			});
		}
		mMsfWarn3Dialog.show();
	}

	// 关闭安全宣传函
	protected void dismissMsfWarn3Dialog(final Handler mHandler)
	{
		if (mMsfWarn3Dialog != null && mMsfWarn3Dialog.isShowing())
			mMsfWarn3Dialog.dismiss();
		mHandler.sendEmptyMessage(CLOSE_MSFWARN);
	}

	public static class ImageHolder
	{
		public ImageView image;
		public ImageView delete;

		protected ImageHolder()
		{
		}

		/**
		 * Stores the holder as the view's tag so callers can fetch it again with getTag instead of
		 * repeating the findViewById lookups.
		 */
		public static ImageHolder findAndCacheViews(View view)
		{
			ImageHolder holder = new ImageHolder();

			holder.delete = (ImageView) view.findViewById(R.id.image_delete);
			holder.image = (ImageView) view.findViewById(R.id.image);

			view.setTag(holder);
			return holder;
		}
	}

	/**
	 * Opens the image viewer at a given position over a list of image URLs; type tells it whether
	 * they are files or HTTP URLs (URL_TYPE_FILE / URL_TYPE_HTTP).
	 */
	public class imageOnclickListener implements OnClickListener
	{

		private List<String> mUrlList;
		private int urlType;
		private int position;
		private Bundle mBundle;

		public imageOnclickListener(List<String> mUrlList, int type, int position)
		{
			super();
			this.mUrlList = mUrlList;
			this.position = position;
			this.urlType = type;
		}

		@Override
		public void onClick(View v)
		{
			mBundle = new Bundle();
			// The list must be an ArrayList at run time, or this cast throws before the emptiness
			// check below is reached.
			mBundle.putStringArrayList("urls", (ArrayList<String>) mUrlList);
			mBundle.putInt("type", urlType);
			mBundle.putInt("position", position);

			if (mUrlList.size() < 1)
				toastIfActive("没有图片");
			else
				startActivity(ImageActivity.class, mBundle);
		}

	}

	/**
	 * The dialog is created lazily, then reused. It is made non-cancelable so back presses cannot
	 * close it; only dismissals end it.
	 */
	protected void showProgressViewDialog()
	{
		if (mProgressView == null)
			mProgressView = ProgressDialog.createProgressDialog(BaseActivity.this);
		if (mProgressView != null)
		{
			mProgressView.show();
			mProgressView.setCancelable(false);
		}
	}

	protected void dismissProgressViewDialog()
	{
		try
		{
			if (mProgressView != null && mProgressView.isShowing())
				mProgressView.dismiss();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Showing is deferred through SHOW_PROGRESS_VIEW, which also restarts the timeout chain; this
	 * method only posts the message.
	 */
	public void showProgressView()
	{
		mIsLoading = true;
		baseHandler.sendEmptyMessage(SHOW_PROGRESS_VIEW);
	}

	/**
	 * Also releases the actioning guard, so ending a load re-enables the next guarded action.
	 */
	public void dismissProgressView()
	{
		actionOver();
		mIsLoading = false;
		dismissProgressViewDialog();
	}

	/* 打电话(有打电话记录) */
	public void startCallLog(String phone)
	{
		basePhone = phone;
		if (Tools.hasPermission(getApplicationContext(), Manifest.permission.READ_CALL_LOG))
		{
			// 通话记录权限开关没打开
			if (!BaseApplication.getInst().isOpenNoCall && !TelephoneService.checkPermission(getApplicationContext()))
			{
				showPermissionPhoneDialog();
			}
			else
			{
				TelephoneService.phoneNumber = phone;
				Intent intent = new Intent(getApplicationContext(), TelephoneService.class);
				if (!Tools.isServiceRunning(getApplicationContext(), "TelephoneService"))
				{
					startService(intent);
				}
				phoneCall(phone);
			}
		}
		else
		{
			// The result comes back through doNext with PERMISSION_PHONE_REQUEST, which resumes
			// the call using basePhone.
			ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.READ_CALL_LOG },
					PERMISSION_PHONE_REQUEST);
		}
	}

	/* 打电话 */
	public void phoneCall()
	{
		phoneCall("4001234567");
	}

	/* 打电话 */
	public void phoneCall(String phone)
	{
		// An empty number only shows a toast. Otherwise the number is saved first so a permission
		// grant can retry the same call.
		if (JsonUtil.isEmpty(phone))
			toastIfActive("你所拨打的手机号为空");
		else
		{
			basePhone = phone;

			if (Tools.hasPermission(getApplicationContext(), Manifest.permission.CALL_PHONE))
			{
				try
				{
					// 用intent启动拨打电话
					Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));
					// ACTION_CALL dials immediately without a confirmation screen; any failure is
					// caught and the number is shown as a toast instead.
					startActivity(phoneIntent);
				}
				catch (Exception e)
				{
					toastIfActive("phone:" + phone);
				}
			}
			else
			{
				// CALL_PHONE shares PERMISSION_PHONE_REQUEST with READ_CALL_LOG, so a grant here
				// also goes through the TelephoneService path in doNext.
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.CALL_PHONE },
						PERMISSION_PHONE_REQUEST);
			}
		}
	}

	/* 是否有权限 */
	public boolean checkPermission(String grant)
	{
		// Returns true only when the permission is already held. Otherwise a request is started,
		// false is returned, and the answer arrives later in onRequestPermissionsResult.
		// Permissions other than the three listed use request code 0, which doNext does not
		// handle.
		boolean granted = false;

		int request = 0;
		if (Manifest.permission.CAMERA.equals(grant))
			request = PERMISSION_CAMERA_REQUEST;
		else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(grant))
			request = PERMISSION_LOCATION_REQUEST;
		else if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(grant))
			request = PERMISSION_STORAGE_REQUEST;

		if (!Tools.hasPermission(getApplicationContext(), grant))
		{
			ActivityCompat.requestPermissions(this, new String[] { grant }, request);
		}
		else
			granted = true;

		return granted;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		doNext(requestCode, grantResults);
	}

	private void doNext(int requestCode, int[] grantResults)
	{
		// An empty result array means the request was interrupted, so nothing is resumed.
		if (grantResults == null || grantResults.length == 0)
			return;
		switch (requestCode)
		{
		case PERMISSION_PHONE_REQUEST:
			// Only the first result is read, since every request here asks for a single
			// permission.
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED)
				if (TelephoneService.checkPermission(getApplicationContext()))
				{
					TelephoneService.phoneNumber = basePhone;
					Intent intent = new Intent(getApplicationContext(), TelephoneService.class);
					if (!Tools.isServiceRunning(getApplicationContext(), "TelephoneService"))
					{
						startService(intent);
					}
					phoneCall(basePhone);
				}
				else
				{
					showPermissionPhoneDialog();
				}
			break;
		case PERMISSION_LOCATION_REQUEST:
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
			{
				showPermissionLocationDialog();
			}
			break;
		case PERMISSION_CAMERA_REQUEST:
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
				showPermissionCameraDialog();
			break;
		case PERMISSION_STORAGE_REQUEST:
			if (grantResults[0] != PackageManager.PERMISSION_GRANTED)
			{
				showPermissionStorageDialog();
			}
			break;
		}
	}

	protected Dialog permissionPhoneDialog;
	protected Dialog permissionLocationDialog;
	protected Dialog permissionCameraDialog;
	protected Dialog permissionStorageDialog;
	protected Dialog systemManagerDialog;

	public void showSystemManagerDialog()
	{
		String title = "温馨提示";
		SpannableStringBuilder content = null;
		// content is still null at this point, so the spannable text is built on every call; only
		// the dialog itself is reused.
		if (systemManagerDialog == null || content == null)
		{
			String header = "为确保示例应用的正常运行" + "\n" + "请先到";

			String center = "手机系统->设置->应用(示例应用)->权限";
			String end = "中，设置权限";

			content = Tools.getDialogSpanString(header, center, end, Color.parseColor("#FF8800"));
		}

		// The left button just closes the dialog, the right one opens the system settings screen,
		// and the empty third listener makes background taps do nothing.
		systemManagerDialog = getTwoBtnDialog(systemManagerDialog, title, content, "稍后设置", "开始设置",
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dismissDialog(systemManagerDialog);
					}
				}, new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent turn = new Intent(android.provider.Settings.ACTION_SETTINGS);
						startActivity(turn);
						dismissDialog(systemManagerDialog);
					}
				}, new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{

					}
				});
	}

	public void showPermissionCameraDialog()
	{
		String title = "温馨提示";
		SpannableStringBuilder content = null;
		if (permissionCameraDialog == null || content == null)
		{
			String header = "为确保正常上传图片" + "\n" + "请先打开";
			String center = "相机";
			String end = "权限";

			content = Tools.getDialogSpanString(header, center, end, Color.parseColor("#FF8800"));
		}

		permissionCameraDialog = getOneBtnDialog(permissionCameraDialog, title, content, "确定", new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismissDialog(permissionCameraDialog);
			}
		}, null);
	}

	public void showPermissionLocationDialog()
	{
		// The location explanation is shown only while a network is available; offline denials
		// stay silent.
		if (NetworkUtil.isNetworkAvaliable(getApplicationContext()))
		{
			String title = "温馨提示";
			SpannableStringBuilder content = null;
			if (permissionLocationDialog == null || content == null)
			{
				String header = "为确保正确定位" + "\n" + "请先打开";
				String center = "位置";
				String end = "权限";

				content = Tools.getDialogSpanString(header, center, end, Color.parseColor("#FF8800"));
			}

			permissionLocationDialog = getOneBtnDialog(permissionLocationDialog, title, content, "确定",
					new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dismissDialog(permissionLocationDialog);
						}
					}, null);
		}
	}

	public void showPermissionPhoneDialog()
	{
		String title = "温馨提示";
		SpannableStringBuilder content = null;
		if (permissionPhoneDialog == null || content == null)
		{
			String header = "为确保正常拨打电话" + "\n" + "请先打开";
			String center = "拨打电话、读写通话记录";
			String end = "权限";

			content = Tools.getDialogSpanString(header, center, end, Color.parseColor("#FF8800"));
		}

		permissionPhoneDialog = getOneBtnDialog(permissionPhoneDialog, title, content, "确定", new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dismissDialog(permissionPhoneDialog);
			}
		}, null);
	}

	public void showPermissionStorageDialog()
	{
		String title = "温馨提示";
		SpannableStringBuilder content = null;
		if (permissionStorageDialog == null || content == null)
		{
			String header = "为确保正常加载图片" + "\n" + "请先打开";
			String center = "存储设备";
			String end = "权限";

			content = Tools.getDialogSpanString(header, center, end, Color.parseColor("#FF8800"));
		}

		permissionStorageDialog = getOneBtnDialog(permissionStorageDialog, title, content, "确定",
				new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						dismissDialog(permissionStorageDialog);
					}
				}, null);
	}

	/**
	 * Builds a dialog only when dialog is null. For an existing one, the title, content and
	 * listeners passed in are ignored and it is simply shown again, so callers must store the
	 * return value back in their field. A null bgClick leaves background taps with no action.
	 */
	public Dialog getOneBtnDialog(Dialog dialog, String dialogTitle, SpannableStringBuilder dialogContent,
			String btn1Text, OnClickListener btn1Click, OnClickListener bgClick)
	{
		if (dialog == null)
		{
			DialogFactory factory = new DialogFactory();

			OnDialogSetting mSetting = new OnDialogSetting()
			{

				@Override
				public void click(Button btn1, Button btn2, RelativeLayout v)
				{
					btn1.setText(btn1Text);
					btn1.setOnClickListener(btn1Click);
					v.setOnClickListener(bgClick);
				}

				@Override
				public void setText(TextView title, TextView content)
				{
					title.setText(dialogTitle);
					content.setText(dialogContent);
				}
			};

			factory.setOnDialogSetting(mSetting);
			dialog = factory.getCommon1BtnDialog(BaseActivity.this);
		}

		dialog.show();

		return dialog;
	}
	
	public Dialog getOneBtnDialog(Dialog dialog, String dialogTitle, String dialogContent,
			String btn1Text, OnClickListener btn1Click, OnClickListener bgClick)
	{
		if (dialog == null)
		{
			DialogFactory factory = new DialogFactory();

			OnDialogSetting mSetting = new OnDialogSetting()
			{

				@Override
				public void click(Button btn1, Button btn2, RelativeLayout v)
				{
					btn1.setText(btn1Text);
					btn1.setOnClickListener(btn1Click);
					v.setOnClickListener(bgClick);
				}

				@Override
				public void setText(TextView title, TextView content)
				{
					title.setText(dialogTitle);
					content.setText(dialogContent);
				}
			};

			factory.setOnDialogSetting(mSetting);
			dialog = factory.getCommon1BtnDialog(BaseActivity.this);
		}

		dialog.show();

		return dialog;
	}
	
	

	/**
	 * Same reuse rule as getOneBtnDialog: the texts and listeners take effect only when a new
	 * dialog is built.
	 */
	public Dialog getTwoBtnDialog(Dialog dialog, String dialogTitle, String dialogContent, String btn1Text,
			String btn2Text, OnClickListener btn1Click, OnClickListener btn2Click, OnClickListener bgClick)
	{
		if (dialog == null)
		{
			DialogFactory factory = new DialogFactory();

			OnDialogSetting mSetting = new OnDialogSetting()
			{

				@Override
				public void click(Button btn1, Button btn2, RelativeLayout v)
				{
					btn1.setText(btn1Text);
					btn1.setOnClickListener(btn1Click);
					btn2.setText(btn2Text);
					btn2.setOnClickListener(btn2Click);
					v.setOnClickListener(bgClick);
				}

				@Override
				public void setText(TextView title, TextView content)
				{
					title.setText(dialogTitle);
					content.setText(dialogContent);
				}
			};

			factory.setOnDialogSetting(mSetting);
			dialog = factory.getCommon2BtnDialog(BaseActivity.this);
		}

		dialog.show();

		return dialog;
	}

	public Dialog getTwoBtnDialog(Dialog dialog, String dialogTitle, SpannableStringBuilder dialogContent,
			String btn1Text, String btn2Text, OnClickListener btn1Click, OnClickListener btn2Click,
			OnClickListener bgClick)
	{
		if (dialog == null)
		{
			DialogFactory factory = new DialogFactory();

			OnDialogSetting mSetting = new OnDialogSetting()
			{

				@Override
				public void click(Button btn1, Button btn2, RelativeLayout v)
				{
					btn1.setText(btn1Text);
					btn1.setOnClickListener(btn1Click);
					btn2.setText(btn2Text);
					btn2.setOnClickListener(btn2Click);
					v.setOnClickListener(bgClick);
				}

				@Override
				public void setText(TextView title, TextView content)
				{
					title.setText(dialogTitle);
					content.setText(dialogContent);
				}
			};

			factory.setOnDialogSetting(mSetting);
			dialog = factory.getCommon2BtnDialog(BaseActivity.this);
		}

		dialog.show();

		return dialog;
	}

	public void dismissDialog(Dialog dialog)
	{
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
	}

	/**
	 * @param msg
	 *            空闲时显示Toast
	 */
	public void toastIfActive(String msg)
	{
		// Messages are dropped while the activity is stopped, so background work does not raise
		// toasts over other screens.
		if (!mIsPause)
		{
			if (mToast == null)
			{
				mToast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
			}
			else
			{
				mToast.setText(msg);
			}
			mToast.show();
		}
	}

	/**
	 * @param resId
	 *            通过资源ID显示Toast
	 */
	public void toastIfActive(int resId)
	{
		toastIfActive(getResources().getString(resId));
	}

	protected void showLog(String TAG, String message)
	{
		if (!TextUtils.isEmpty(message))
			LogUtil.i(TAG, message);
	}

	protected void showLog(String message)
	{
		if (!TextUtils.isEmpty(message))
			LogUtil.i(message);
	}

	public void startActivity(Class<?> mClass)
	{
		startActivity(mClass, null);
	}

	/**
	 * FLAG_ACTIVITY_CLEAR_TOP means that if the target is already in the task, the activities
	 * above it are finished and it is brought forward instead of stacked again.
	 */
	public void startActivity(Class<?> mClass, Bundle bundle)
	{
		Intent intent = new Intent();
		intent.setClass(activity, mClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (null != bundle)
		{
			intent.putExtras(bundle);
		}
		startActivity(intent);
	}

	public void startActivityForResult(Class<?> mClass)
	{
		// Uses request code 0, which has the same value as IMAGE_REQUEST_CODE, so onActivityResult
		// cannot tell the two apart by code.
		startActivityForResult(mClass, null, 0);
	}

	public void startActivityForResult(Class<?> mClass, Bundle bundle)
	{
		startActivityForResult(mClass, bundle, 0);
	}

	public void startActivityForResult(Class<?> mClass, Bundle bundle, int request)
	{
		Intent intent = new Intent();
		intent.setClass(activity, mClass);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		if (null != bundle)
		{
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, request);
	}

	public void setResult(int result, Class<?> mClass)
	{
		setResult(result, mClass, null);
	}

	/**
	 * Sets the result and finishes the activity in one step; the component in the intent does not
	 * matter to the receiver, which reads only the extras and result code.
	 */
	public void setResult(int result, Class<?> mClass, Bundle bundle)
	{
		Intent intent = new Intent();
		intent.setClass(activity, mClass);
		if (null != bundle)
		{
			intent.putExtras(bundle);
		}
		this.setResult(result, intent);
		showLog("resultCode" + result);
		finish();
	}

	/**
	 * Intended to be wired from a layout's onClick attribute; it simply closes the screen.
	 */
	public void btn_back(View v)
	{
		finish();
	}
}
