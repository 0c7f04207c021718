/*
 * Runs the worker app's main screen: a pager of three fragments (order, home, mine) that the user
 * moves between by swiping or with the bottom buttons, while a page listener keeps the tab styling
 * in step. On start it reads the cached user and starts continuous high-accuracy AMap positioning
 * that writes each fix into that user's area. It also registers a connectivity receiver that
 * toggles an offline banner and refreshes data, and it wires app-wide update and close callbacks.
 * Results from the install and MSF verification screens lead to a completion request and a QR-code
 * dialog for BaseApplication.checkOrderInList. Pending install images upload one at a time, and
 * missing runtime permissions are requested on resume.
 */
package com.garlatia.hbhforworkers.activity.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.garlatia.hbhforworkers.BaseApplication;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.msg.MsgListActivity_;
import com.garlatia.hbhforworkers.activity.setting.AppSettingActivity_;
import com.garlatia.hbhforworkers.entity.image.ImgUrlBean;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.fragement.main.FragmentHome_;
import com.garlatia.hbhforworkers.fragement.main.FragmentMine_;
import com.garlatia.hbhforworkers.fragement.main.FragmentOrder_;
import com.garlatia.hbhforworkers.fragement.order.FragmentOrderArrive;
import com.garlatia.hbhforworkers.fragement.order.FragmentOrderInstall;
import com.garlatia.hbhforworkers.fragement.order.FragmentOrderReserve;
import com.garlatia.hbhforworkers.imageloader.HBHImageLoader;
import com.garlatia.hbhforworkers.app.ConnectInternetReceiver;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.cms.OpenCallRequest;
import com.garlatia.hbhforworkers.request.order.action.InsPicListRequest;
import com.garlatia.hbhforworkers.request.order.action.InsRequest;
import com.garlatia.hbhforworkers.request.user.UserInfoRequest;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.view.MyViewPager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 主页
 * 
 */
@EActivity(R.layout.activity_main)
public class MainActivity extends FragmentActivity implements
		AMapLocationListener,
		FragmentOrderReserve.OnReserveOrderNumListener,
		FragmentOrderArrive.OnArriveOrderNumListener,
		FragmentOrderInstall.OnInstallOrderNumListener {

	/**
	 * Order tab button; its text turns orangered while the order page is selected.
	 */
	@ViewById(R.id.main_btn_order)
	Button btnOrder;
	// 首页按钮
	@ViewById(R.id.main_iv_home)
	ImageView ivHome;
	// 我的按钮
	@ViewById(R.id.main_btn_mine)
	Button btnMine;
	/**
	 * Pager holding the three fragments built in setViewPager; the Constants.ORDER, HOME and MINE
	 * values are used directly as its page positions.
	 */
	@ViewById(R.id.viewpager)
	MyViewPager mViewPager;
	// 图标下面线条
	@ViewById(R.id.main_v_line1)
	View vLine1;
	@ViewById(R.id.main_v_line2)
	View vLine2;
	@ViewById(R.id.main_v_line3)
	View vLine3;
	/**
	 * Banner made visible by setInternetState(false) and hidden again once connectivity returns.
	 */
	@ViewById(R.id.main_rl_noInternet)
	RelativeLayout rlNoInternet;
	@ViewById(R.id.main_rl_title)
	RelativeLayout rlTitle;

	/**
	 * Set by the login flow; when true, push starts for the user, and otherwise cached install
	 * images are uploaded right away.
	 */
	@Extra("loginSuccess")
	boolean loginSuccess;

	/**
	 * Together with msgType, a non-empty msgId makes afterViews open the message list on top of
	 * this screen.
	 */
	@Extra("msgId")
	String msgId;
	@Extra("msgType")
	int msgType;

	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms of it
	 * finishes the activity.
	 */
	private long lastMili = 0;

	/**
	 * The three click handlers record a Umeng event, set the shared tab tag, move the pager and
	 * remember the chosen fragment in mContent, which later receives forwarded activity results.
	 */
	@Click(R.id.main_btn_order)
	void btnOrderClick() {
		MobclickAgent.onEvent(getApplicationContext(), "main_orderClick");

		BaseApplication.tag_fragment = Constants.ORDER;
		mViewPager.setCurrentItem(Constants.ORDER);
		mContent = mFragmentOrder;
	}

	@Click(R.id.main_iv_home)
	void ivHomeClick() {
		MobclickAgent.onEvent(getApplicationContext(), "main_hbhClick");

		BaseApplication.tag_fragment = Constants.HOME;
		mViewPager.setCurrentItem(Constants.HOME);

		mContent = mFragmentHome;
	}

	@Click(R.id.main_btn_mine)
	void btnMineClick() {
		MobclickAgent.onEvent(getApplicationContext(), "main_mineClick");
		BaseApplication.tag_fragment = Constants.MINE;
		mViewPager.setCurrentItem(Constants.MINE);
		mContent = mFragmentMine;

	}

	private User mUser;

	/**
	 * Order matters here: mUser and app must be set before init and the listeners use them, and
	 * titleList must hold three entries before the adapter can answer getPageTitle for three
	 * pages.
	 */
	@AfterViews
	void afterViews() {
		mUser = GlobalCache.getInst().getUser();
		app = BaseApplication.getInst();
		init();
		initData();

		titleList.add("    ");
		titleList.add("    ");
		titleList.add("    ");
		setViewPager();
		// The update check runs only for a logged-in user; its outcome arrives through the
		// listener registered just below.
		if (mUser != null)
			BaseApplication.getInst().checkUpdate(MainActivity.this, false,
					null);

		if (!Tools.isOPen(getApplicationContext()))
			Tools.openGPS(getApplicationContext());

		// The listener is also kept in mUpdateListener so that onDestroy can tell whether the
		// application still holds this screen's instance before clearing it.
		app.setOnUpdateListener(mUpdateListener = new BaseApplication.OnUpdateListener() {

			@Override
			public void isUpdate(boolean result, String Url, int updateType) {
				if (result) {
					Intent intent = new Intent(MainActivity.this,
							AppSettingActivity_.class);
					intent.putExtra("updateType", updateType);
					startActivity(intent);
					// Update type 2 finishes this screen after the settings screen opens, so the
					// user cannot go back to it.
					if (updateType == 2) {
						MainActivity.this.finish();
					}
				}
			}
		});
		app.setOnCloseAppListener(new BaseApplication.OnCloseAppListener() {

			@Override
			public void close() {
				MainActivity.this.finish();
			}
		});

		// Registered here and unregistered in onDestroy; each connectivity broadcast reaches
		// setInternetState with the new state.
		interentState = new ConnectInternetReceiver();
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(interentState, filter);
		interentState
				.setOnNetWorkInfo(new ConnectInternetReceiver.OnNetWorkInfo() {

					@Override
					public void netWorker(boolean result) {
						setInternetState(result);
					}
				});


		if (loginSuccess) {
			BaseApplication.getInst().startPush(mUser);

		} else {
			uploadImg();
		}
		isOpenNoCall();

		// 设置uri
		Intent intent = new Intent(getApplicationContext(), WelcomeActivity_.class);
		intent.putExtra("msgType", 1);
		intent.putExtra("msgId", "13187");
		String intentUri = intent.toUri(Intent.URI_INTENT_SCHEME);
		Log.i("uriString",intentUri);

		// Both extras must be present: a msgType of 0 or an empty msgId skips this step. msgType
		// is passed on as a String, not an int.
		if(msgType != 0 && !JsonUtil.isEmpty(msgId)) {
			Intent msgIntent = new Intent(getApplicationContext(), MsgListActivity_.class);
			msgIntent.putExtra("msgType", String.valueOf(msgType));
			msgIntent.putExtra("msgId", msgId);
			startActivity(msgIntent);
		}
	}

	/**
	 * Asks the server whether the no-call option is enabled and stores the answer in the static
	 * BaseApplication.isOpenNoCall; on failure the previous value stays.
	 */
	void isOpenNoCall () {
		OpenCallRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

			@Override
			public void result(int result, String message, ResultBean resultBean) {
				if (result == Constants.FLAG_SUCCESS) {
					BaseApplication.isOpenNoCall = resultBean.isOpenNoCall();

				}
			}
		});
		OpenCallRequest.getInstance().openCallRequest(getApplicationContext());
	}

	ArrayList<String> titleList = new ArrayList<String>();

	/**
	 * Keeps two offscreen pages, so all three fragments stay alive once created. The list order
	 * (order, home, mine) must match the Constants positions that the clicks and the page listener
	 * use.
	 */
	void setViewPager() {
		mViewPager.setOffscreenPageLimit(2);
		mFragmentHome = new FragmentHome_();
		mFragmentOrder = new FragmentOrder_();
		mFragmentMine = new FragmentMine_();
		mContent = mFragmentHome;
		fragmentList = new ArrayList<Fragment>();
		fragmentList.add(mFragmentOrder);
		fragmentList.add(mFragmentHome);
		fragmentList.add(mFragmentMine);
		mViewPager.setAdapter(new MyViewPagerAdapter(getSupportFragmentManager()));
		BaseApplication.tag_fragment = Constants.HOME;
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			// Only the tag and the styling are updated here; mContent changes only through the
			// buttons and showMessage, so after a swipe results still go to the fragment chosen
			// last by those.
			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case Constants.ORDER:
					BaseApplication.tag_fragment = Constants.ORDER;
					ivHome.setImageResource(R.drawable.logo_normal);
					btnOrder.setTextColor(getResources().getColor(
							R.color.orangered));
					btnMine.setTextColor(getResources().getColor(
							R.color.text_normal));
					vLine1.setVisibility(View.VISIBLE);
					vLine2.setVisibility(View.GONE);
					vLine3.setVisibility(View.GONE);
					break;
				case Constants.HOME:
					BaseApplication.tag_fragment = Constants.HOME;
					ivHome.setImageResource(R.drawable.logo_selected);
					btnOrder.setTextColor(getResources().getColor(
							R.color.text_normal));
					btnMine.setTextColor(getResources().getColor(
							R.color.text_normal));
					vLine1.setVisibility(View.GONE);
					vLine2.setVisibility(View.VISIBLE);
					vLine3.setVisibility(View.GONE);
					break;
				case Constants.MINE:
					BaseApplication.tag_fragment = Constants.MINE;
					ivHome.setImageResource(R.drawable.logo_normal);
					btnOrder.setTextColor(getResources().getColor(
							R.color.text_normal));
					btnMine.setTextColor(getResources().getColor(
							R.color.orangered));
					vLine1.setVisibility(View.GONE);
					vLine2.setVisibility(View.GONE);
					vLine3.setVisibility(View.VISIBLE);
				default:
					break;
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		// 设置默认页面
		mViewPager.setCurrentItem(Constants.HOME);
	}

	/**
	 * Serves the fixed fragment list by index, so getCount is always three after setViewPager and
	 * getPageTitle reads the matching blank title.
	 */
	public class MyViewPagerAdapter extends FragmentPagerAdapter {

		public MyViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int tab) {
			return fragmentList.get(tab);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titleList.get(position);
		}
	}

	private BaseApplication app;
	private BaseApplication.OnUpdateListener mUpdateListener;
	private ConnectInternetReceiver interentState;

	@Background(delay = 1000)
	void getType() {
	}

	@Background(delay = 1000)
	void getArea() {
	}

	/**
	 * Runs on the UI thread because the receiver callback may arrive elsewhere; regaining the
	 * connection also refreshes the user and retries the image upload.
	 */
	@UiThread
	void setInternetState(boolean state) {
		if (state) {
			rlNoInternet.setVisibility(View.GONE);
			getUserInfo();
			uploadImg();
		} else
			rlNoInternet.setVisibility(View.VISIBLE);
	}

	/**
	 * On success mUser is replaced by the server's copy, so later location fixes are written into
	 * that new object, not into the cached one.
	 */
	private void getUserInfo() {
		UserInfoRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

			@Override
			public void result(int result, String message, ResultBean resultBean) {
				if (result == Constants.FLAG_SUCCESS) {
					mUser = resultBean.getUser();
				}
			}
		});
		UserInfoRequest.getInstance().userInfoRequest(getApplicationContext(), GlobalCache.getInst().getUser());
	}

	/**
	 * Runs off the UI thread. It sends only the first cached image, and only if its install flag
	 * equals "1". On success with more than one entry it calls itself again, re-reading the list
	 * from GlobalCache. For example, with three entries the next call starts again from whatever
	 * entry is first in the cache.
	 */
	@Background
	void uploadImg() {
		final List<ImgUrlBean> imgList = GlobalCache.getInst().getImgList();
		if (imgList != null && imgList.size() > 0) {
			if (imgList.get(0).getmInstallComp().equals("1")) {
				InsPicListRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

					@Override
					public void result(int result, String message, ResultBean resultBean) {
						if (result == Constants.FLAG_SUCCESS) {
							if (imgList.size() > 1)
								uploadImg();
						}
					}
				});
				InsPicListRequest.getInstance().insPicListBeanRequest(getApplicationContext(), imgList.get(0));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Positioning runs continuously, not once; the client is created with the application context,
	 * and onDestroy releases it.
	 */
	public void init() {

		locationClient = new AMapLocationClient(this.getApplicationContext());
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位监听
		locationClient.setLocationListener(this);

		// 连续定位
		locationOption.setOnceLocation(false);
		initOption();
	}

	/**
	 * With a 2000 ms interval, onLocationChanged receives a new fix about every two seconds until
	 * the client is destroyed.
	 */
	private void initOption() {

		// 设置定位间隔,单位毫秒
		 locationOption.setInterval(2000);
		// 设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
	}

	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;

	/**
	 * Sets the home tab as selected before the pager exists, matching the default page chosen at
	 * the end of setViewPager.
	 */
	public void initData() {

		ivHome.setImageResource(R.drawable.logo_selected);
		btnOrder.setTextColor(getResources().getColor(R.color.text_normal));
		btnMine.setTextColor(getResources().getColor(R.color.text_normal));
		vLine1.setVisibility(View.GONE);
		vLine2.setVisibility(View.VISIBLE);
		vLine3.setVisibility(View.GONE);
	}

	Fragment mFragmentHome, mFragmentMine, mContent, mFragmentOrder;
	ArrayList<Fragment> fragmentList;

	/**
	 * Called back by the order sub-fragments; the cast needs setViewPager to have stored a
	 * FragmentOrder_ in mFragmentOrder.
	 */
	@Override
	public void updateOrderNum() {
		FragmentOrder_ fragmentOrder = (FragmentOrder_) mFragmentOrder;
		fragmentOrder.getOrderNum();
	}

	private int index;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(KEY_INDEX, index);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Permissions are checked on every resume, but checkAllPermission asks at most once per
	 * instance.
	 */
	@Override
	protected void onResume() {
		Log.i("Order","MainActivity   ><   onResume");
		super.onResume();
		checkAllPermission();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Both fields are cleared so the client cannot be used after release.
		if (locationClient != null) {
			/**
			 * 如果AMapLocationClient是在当前Activity实例化的， 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
			 */
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
		unregisterReceiver(interentState);
		// Only while it is still this screen's: AppSettingActivity sets its own, and still calls
		// mOnCloseAppListener after a forced update (type 2) has finished this screen.
		if (app.mOnUpdateListener == mUpdateListener)
			app.setOnUpdateListener(null);
		// Checked by showQRCodeDialog so that no dialog is shown on a screen that is going away.
		isDestroy = true;
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Example: first press at 10000 ms with lastMili 0 gives a gap of 10000, so the toast
			// shows and lastMili becomes 10000; a press at 11500 gives 1500, below 2000, so finish
			// runs.
			long currentmili = System.currentTimeMillis(); // 获取从1970年，1月1日至今的毫秒数
			if ((currentmili - lastMili) < 2000)
				finish();
			else {
				lastMili = currentmili;
				Toast.makeText(getApplicationContext(), "再次点击退出",
						Toast.LENGTH_SHORT).show();
			}
		}

		return false;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An AMap error code of 0 is a successful fix; failed fixes and a missing user leave the
		// stored coordinates untouched.
		if (amapLocation != null && amapLocation.getErrorCode() == 0 && mUser != null) {
			mUser.getArea().setLat(amapLocation.getLatitude());
			mUser.getArea().setLng(amapLocation.getLongitude());
			Log.i("location", "lat:" + mUser.getArea().getLat() + "   lng:"
					+ mUser.getArea().getLng());
		}
	}

	/**
	 * Lets other code switch tabs; choosing the order tab also sets the shared order title bar tag
	 * to RESERVE.
	 */
	public void showMessage(int index) {
		switch (index) {
		case Constants.ORDER:
			BaseApplication.tag_order_title_bar = Constants.RESERVE;
			mViewPager.setCurrentItem(Constants.ORDER);
			mContent = mFragmentOrder;
			break;
		case Constants.HOME:
			mViewPager.setCurrentItem(Constants.HOME);
			mContent = mFragmentHome;
			break;
		case Constants.MINE:
			mViewPager.setCurrentItem(Constants.MINE);
			mContent = mFragmentMine;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards every result to the fragment remembered in mContent, which is the home fragment
		// until a button or showMessage picks another.
		mContent.onActivityResult(requestCode, resultCode, data);
	}

	private final static int INSTALL_SUCCESS_REQUEST = 110;
	private final static String KEY_INDEX = "key_index";
	protected static final int MSF_REQUEST = 341;

	// 从安装页面回来后
	@OnActivityResult(INSTALL_SUCCESS_REQUEST)
	void installSuccess(int resultCode, Intent data) {
		// The install screen returns 100 on success, which shows the QR code of the order held in
		// BaseApplication.checkOrderInList.
		if (resultCode == 100) {
			showQRCodeDialog(BaseApplication.checkOrderInList);
		}
	}

	protected static final int PERMISSION_ALL_REQUEST = 10;

	/**
	 * The dialog is built once and reused; each call refills its QR image (loaded from the order's
	 * URL and main order number) and its text before showing it. Any exception is only printed, so
	 * a failure leaves no dialog on screen.
	 */
	void showQRCodeDialog(OrderInList orderInList) {
		if (!isDestroy) {
			try {
				// 如果对话框不存在,则加载对话框
				if (qrCodeDialog == null) {
					qrCodeDialog = DialogFactory.getQRCodeDialog(
							MainActivity.this, new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									switch (v.getId()) {
									case R.id.dialog_btn1:
										dismissQRCodeDialog();
										break;
									default:
										break;
									}
								}
							});
				}
					ImageView qrCodeView = (ImageView) qrCodeDialog
							.findViewById(R.id.iv_qrcode);

					HBHImageLoader.getInstance().displayQRCodeImg(
							orderInList.getQrCodeUrl(),orderInList.getMainOrderNo(), qrCodeView);
					TextView content = (TextView) qrCodeDialog
							.findViewById(R.id.tv_content);
					content.setText(orderInList.getQrCodeContent());
				qrCodeDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 取消展示二维码界面
	void dismissQRCodeDialog() {

		if (qrCodeDialog != null && qrCodeDialog.isShowing())
			qrCodeDialog.dismiss();
	}

	Dialog qrCodeDialog;
	boolean isDestroy;


	@OnActivityResult(MSF_REQUEST)
	void msfResult(int resultCode, Intent intent) {

		// The partner result is one string read by key through Tools.getValue. Verification alone
		// decides the outcome: a failed sign-in is only logged, and the image paths are still
		// passed on.
		if (resultCode == RESULT_OK) {
			String result = intent.getStringExtra("ResultToPartner");
			String siginsuccess = Tools.getValue("siginsuccess", result);
			String verifysuccess = Tools.getValue("verifysuccess", result);

			System.out.println("siginsuccess:" + siginsuccess
					+ ",verifysuccess:" + verifysuccess);
			if (verifysuccess.equalsIgnoreCase("true")) {

				if (!siginsuccess.equalsIgnoreCase("true")) {
					Log.i("MSF", "result:签到失败");
				}
				String imgs = Tools.getValue("imgpath", result);
				Log.i("MSF", "imgpath:" + imgs);

				installMsfComplete(imgs);
			} else {
				Log.i("MSF", "result:核销失败");
			}

			Log.i("MSF", "ResultToPartner:" + result);

		}
	}

	/**
	 * Sends the checked order's ids with "" and "3" as the completion request. On success it shows
	 * the QR dialog and switches the order page to its install tab; on failure the server message
	 * is shown as a toast.
	 */
	@UiThread
	void installMsfComplete(String imgs) {
		InsRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

			@Override
			public void result(int result, String message, ResultBean resultBean) {
				if (result == Constants.FLAG_SUCCESS) {
					// 显示二维码
					showQRCodeDialog(BaseApplication.checkOrderInList);
					// 切换到订单页对应标签
					BaseApplication.tag_order_title_bar = Constants.INSTALL;
					((FragmentOrder_) mFragmentOrder).showDetailsAuto(Constants.INSTALL);
				} else
					toastMsg(message);
			}
		});
		InsRequest.getInstance().insSuccessRequest(
				getApplicationContext(),
				BaseApplication.checkOrderInList.getOrderIds(), "", "3");
	}

	private void toastMsg(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private boolean permissionAsked;

	/**
	 * Called on every resume. Missing permissions are requested together in one call, at most once
	 * per activity instance.
	 */
	public void checkAllPermission() {
		// Once a request has been made, later resumes skip the checks, even if the user denied
		// something.
		if (permissionAsked)
			return;
		// 申请未获得的权限
		List<String> missing = new ArrayList<String>();
		if (!Tools.hasPermission(getApplicationContext(),
				Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}
		if (!Tools.hasPermission(getApplicationContext(),
				Manifest.permission.CAMERA)) {
			missing.add(Manifest.permission.CAMERA);
		}
		if (!Tools.hasPermission(getApplicationContext(),
				Manifest.permission.ACCESS_FINE_LOCATION)) {
			missing.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (!Tools.hasPermission(getApplicationContext(),
				Manifest.permission.CALL_PHONE)) {
			missing.add(Manifest.permission.CALL_PHONE);
		}
		// Example: with camera and location missing, one request with a two-element array and code
		// 10 is made and the flag is set; if nothing is missing, the flag stays false and the
		// checks run again on the next resume.
		if (!missing.isEmpty()) {
			permissionAsked = true;
			ActivityCompat.requestPermissions(this,
					missing.toArray(new String[missing.size()]), PERMISSION_ALL_REQUEST);
		}
	}
}
