/*
 * Drives the urge-call screen: initialize registers the presenter as the model's callback and
 * requests the customer's contact data for the view's taskId, with a progress dialog shown until
 * the model answers. A "UrgeCallModelvipMobile" reply is parsed into the view's vipMobile, and
 * initData then fills the countdown, tip, urge-count/penalty and reason views. A failure is posted
 * as an "ErrorUrgeCallActivity" event. The countdown is held in the view's leaveTime and drops by
 * one each second through a Handler task that schedules itself again, guarded by isStart.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import android.graphics.Color;
import android.os.Handler;
import android.view.View;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo.VipMobile;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.taskmodule.model.action.UrgeCallModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.UrgeCallActivity;

public class UrgeCallPresenter extends Presenter<UrgeCallActivity, UrgeCallModel> implements ModelCallBack {

	/**
	 * True while a countdown tick is scheduled, so repeated initData calls do not start a second
	 * chain that would decrement leaveTime twice per second.
	 */
	private boolean isStart;
	/**
	 * Bound to the looper of the thread that constructs the presenter; the tick runnables run
	 * there and update views.
	 */
	private Handler handler = new Handler();

	@Override
	protected UrgeCallModel createModel() {
		return new UrgeCallModel();
	}

	@Override
	public void initialize() {
		model.setModelCallBack(this);
		//联系客户
		call();
	}

	@Override
	public void success(String tag, Object data) {
		dismissProgressViewDialog();
		switch (tag) {
			case "UrgeCallModelvipMobile":
				// The reply is treated as a JSON string, and initData runs afterwards so the tip
				// reflects the parsed vipMobile.
				getView().vipMobile = GsonUtils.fromJson((String) data, VipMobile.class);
				initData();
				break;
		}
	}

	@Override
	public void fail(String msg) {
		dismissProgressViewDialog();
		postEvent("ErrorUrgeCallActivity", msg);
	}

	/*************************自定义方法*************************/
	public void initData() {
		getView().tvUrgeLeaveTime.setText(TimeUtils.getTimeMS(getView().leaveTime));
		// A null vipMobile shows only the default tip text.
		if (getView().vipMobile == null) {
			getView().tvUrgeTip02.setText("请及时联系客户");
		} else {
			getView().tvUrgeTip02.setText(
					StringUtils.getStringWithWord(getView().vipMobile.vipDesc, "请及时联系客户"));
		}
		if (!isStart) {
			//开始倒计时
			startCount();
		}
		// The urge count and penalty appear only together and only when a penalty text exists; the
		// reason block below is only ever made visible here, never hidden again.
		if (CheckUtil.isEmpty(getView().urgePunish)) {
			getView().tvUrgeTimes.setVisibility(View.GONE);
			getView().tvUrgePunish.setVisibility(View.GONE);
		} else {
			getView().tvUrgeTimes.setVisibility(View.VISIBLE);
			getView().tvUrgePunish.setVisibility(View.VISIBLE);
			getView().tvUrgeTimes.setText("第" + getView().urgeTimes + "次催单");
			getView().tvUrgePunish.setText(getView().urgePunish);
		}
		if (!CheckUtil.isEmpty(getView().urgeReason)) {
			getView().llUrgeReason.setVisibility(View.VISIBLE);
			getView().tvReason.setText(getView().urgeReason);
		}
	}

	/**
	 * 开始倒计时
	 */
	private void startCount() {
		isStart = true;
		// Each tick runs after 1000 ms and calls startCount again while leaveTime > 0; e.g.
		// leaveTime 3 gives ticks to 2, 1 and 0, then a fourth tick shows the red timeout text and
		// ends the chain.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Ends the chain once the view is gone and clears isStart, so a later initData can
				// start a new countdown.
				if (getView() == null) {
					isStart = false;
					return;
				}
				if (getView().leaveTime > 0) {
					getView().leaveTime = getView().leaveTime - 1;
					getView().tvUrgeLeaveTime.setText(TimeUtils.getTimeMS(getView().leaveTime));
					startCount();
				} else {
					//超时了
					isStart = false;
					getView().tvUrgeLeaveTime.setTextColor(Color.parseColor("#ff4444"));
					getView().tvUrgeLeaveTime.setText("已超时");
				}
			}
		}, 1000);
	}

	/**
	 * 联系客户
	 */
	public void call() {
		showProgressViewDialog();
		// The reply comes back through success or fail, which dismiss the dialog.
		model.vipMobile(getView().taskId);
	}

}
