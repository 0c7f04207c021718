/*
 * Routes the app at launch. A first run opens the guide. Otherwise the cached user is checked: if
 * none exists, or its user id is empty, the login screen opens. If one exists, user info is
 * refreshed before the main screen opens, and the notification fields msgType and msgId are passed
 * along.
 */
package com.garlatia.hbhforworkers.activity.main;

import android.os.Bundle;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.user.UserInfoRequest;
import com.garlatia.hbhforworkers.usermodule.ui.Welcome.GuideActivity;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;

@EActivity(R.layout.activity_welcome)
public class WelcomeActivity extends BaseActivity {

	@Extra("msgType")
	int msgType;

	@Extra("msgId")
	String msgId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		MobclickAgent.setDebugMode(true);
		// 禁止默认的页面统计方式，这样将不会再自动统计Activity。
		MobclickAgent.openActivityDurationTrack(false);

        // MobclickAgent.updateOnlineConfig(this); (online config is not part of the served analytics 6.1.4)

		if(GlobalCache.getInst().isFirstLogin()){
			startActivity(GuideActivity.class);
			finish();
		}else{
			checkUser();
		}
	}

	@UiThread
	public void checkUser() {
		if (GlobalCache.getInst().getUser() == null) {
			startActivity(LoginActivity_.class);
			finish();
		} else {
			// The security part of a cached user is assumed to be present; only the user id inside
			// it is tested for emptiness.
			if (JsonUtil.isEmpty(GlobalCache.getInst().getUser().getSecurity().getUserId())) {
				startActivity(LoginActivity_.class);
				finish();
			} else {
				getUserInfo();
			}
		}
	}



	private void getUserInfo() {

		UserInfoRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
			@Override
			public void result(int flag, String msg, ResultBean resultbean) {
				// An error flag still opens the main screen, as a success does, so the cached user
				// stays logged in. Any other flag shows the message and sends the user back to
				// login.
				if(flag == Constants.FLAG_SUCCESS || flag == Constants.FLAG_ERROR){
					Bundle bundle=new Bundle();
					bundle.putInt("msgType", msgType);
					bundle.putString("msgId", msgId);
					startActivity(MainActivity_.class,bundle);
					finish();
				}else{
					toastIfActive(msg);
					startActivity(LoginActivity_.class);
					finish();
				}
			}
		});
		UserInfoRequest.getInstance().userInfoRequest(getApplicationContext(),GlobalCache.getInst().getUser());

	}

}
