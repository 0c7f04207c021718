/*
 * Shows one of five edit screens, chosen by the "from" extra: a password screen that opens
 * SettingPassActivity_ with a remember/forget flag, or an editor for sex, phone, name or ID
 * number. On save, the shared user object is edited in place, the previous value is kept in an
 * old* field, and change() sends the request. Its result listener either keeps the new value and
 * closes the screen, or restores the old value and toasts the server message. The type code passed
 * to change() (1 phone, 2 sex, 3 ID number, 5 name) must match the cases in both switch blocks.
 */
package com.garlatia.hbhforworkers.activity.setting;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.user.EditUserRequest;
import com.garlatia.hbhforworkers.utils.common.RegIDCard;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.umeng.analytics.MobclickAgent;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 功能：设置密码
 */
@EActivity(R.layout.activity_change_pass)
public class ChangePassActivity extends BaseActivity {

	/**
	 * These values go under the IS_KNOW key in the bundle passed to SettingPassActivity_, saying
	 * whether the user remembers the current password.
	 */
	public static final String KNOW_PASSWORD = "know";
	public static final String UN_KNOW_PASSWORD = "unKnow";
	public static final String IS_KNOW = "isKnow";

	/**
	 * 0：密码设置  1：修改性别  2：修改电话  3：修改姓名  4：修改证件号码
	 */
	@Extra("from")
	int from;

	@ViewById(R.id.change_et_phone)
	EditText etPhone;
	@ViewById(R.id.change_iv_man_selected)
	ImageView ivMan;
	@ViewById(R.id.change_iv_woman_selected)
	ImageView ivWoman;
	@ViewById(R.id.change_et_name)
	EditText etName;
	@ViewById(R.id.change_et_idenNo)
	EditText etIdenNo;
	
	/** 类型  1：男   2：女*/
	int currentSex;

	/** 请求前的原值，请求未成功时还原 */
	int oldSex;
	/**
	 * The old* fields are captured in saveClick just before mUser is changed, and read only by the
	 * failure branch of change().
	 */
	String oldRelaTel;
	String oldWorkerName;
	String oldIdenNo;

	/**
	 * Only mode 0 sets a title and shows the password scroll view; each other mode shows its own
	 * card plus the save button. Text modes prefill the field from mUser and put the cursor at the
	 * trimmed text length, so "abc" puts it after the third character.
	 */
	void setTitleName(@ViewById(R.id.mTitleName) TextView mTitleName, @ViewById(R.id.sc_pass) ScrollView scrollView,
					  @ViewById(R.id.cv_sex) CardView cvSex, @ViewById(R.id.cv_phone) CardView cvPhone,
					  @ViewById(R.id.cv_name) CardView cvName, @ViewById(R.id.cv_idenNo) CardView cvIdenNo,
					  @ViewById(R.id.mBtnSave) Button btnSave) {
		if (from == 0) {
			mTitleName.setText("密码设置");
			scrollView.setVisibility(View.VISIBLE);
		} else if (from == 1) { // 性别
			cvSex.setVisibility(View.VISIBLE);
			btnSave.setVisibility(View.VISIBLE);
		} else if (from == 2) { // 电话
			cvPhone.setVisibility(View.VISIBLE);
			btnSave.setVisibility(View.VISIBLE);
			etPhone.setText(mUser.getRelaTel());
			etPhone.setSelection(etPhone.getText().toString().trim().length());
		} else if (from == 3) { // 姓名
			cvName.setVisibility(View.VISIBLE);
			btnSave.setVisibility(View.VISIBLE);
			etName.setText(mUser.getWorkerName());
			etName.setSelection(etName.getText().toString().trim().length());
		} else if (from == 4) { // 证件号码
			cvIdenNo.setVisibility(View.VISIBLE);
			btnSave.setVisibility(View.VISIBLE);
			// The ID number is read through getAuth(), so the auth object must be present in mode
			// 4.
			etIdenNo.setText(mUser.getAuth().getIdenNo());
			etIdenNo.setSelection(etIdenNo.getText().toString().trim().length());
		}
	}

	@ViewById(R.id.mBtnBank)
	void setBtnBank(Button mBtnBack) {
		mBtnBack.setVisibility(View.VISIBLE);
	}

	/** 保存 */
	@Click(R.id.mBtnSave)
	void saveClick() {
		// With no network nothing is changed or sent, in every mode.
		if (!NetworkUtil.isNetworkAvaliable(getApplication())) {
			toastIfActive("当前网络不可用");
		} else if (from == 1) { // 性别
			// currentSex starts from the stored value (see afterViews), so saving without picking
			// the other sex closes with no request.
			if (currentSex == mUser.getAuth().getSex()) {
				finish();
			} else {
				oldSex = mUser.getAuth().getSex();
				mUser.getAuth().setSex(currentSex);
				change(mUser, 2);
			}
		} else if (from == 2) { // 电话
			if (etPhone.getText().toString().trim().equals(mUser.getRelaTel())) {
				finish();
			} else {
				// The old phone is saved before validation. A failed check only toasts and leaves
				// mUser untouched.
				oldRelaTel = mUser.getRelaTel();
				// Empty input skips validation and sends an empty phone. Non-empty input is
				// checked in order: first digit, then length 11, then digits only. For example,
				// "2345" reports the first-digit error, and "1234567890a" fails only the numeric
				// check.
				if (etPhone.getText().toString().trim().length() != 0) {
					if (!"1".equals(etPhone.getText().toString().trim().substring(0, 1))) {
						toastIfActive("手机号首位必须为“1”");
					} else if (etPhone.getText().toString().trim().length() != 11) {
						toastIfActive("手机号必须为11位");
					} else if (!RegIDCard.isNumeric(etPhone.getText().toString().trim())) {
						toastIfActive("手机号必须为数字");
					} else {
						mUser.setRelaTel(etPhone.getText().toString().trim());
						change(mUser, 1);
					}
				} else {
					mUser.setRelaTel(etPhone.getText().toString().trim());
					change(mUser, 1);
				}
			}
		} else if (from == 3) { // 姓名
			// equals is called on the stored name, so it must be non-null here; the ID number
			// comparison below has the same requirement.
			if (mUser.getWorkerName().equals(etName.getText().toString().trim())) {
				finish();
			} else {
				oldWorkerName = mUser.getWorkerName();
				mUser.setWorkerName(etName.getText().toString().trim());
				change(mUser, 5);
			}
		} else if (from == 4) { // 证件号码
			if (mUser.getAuth().getIdenNo().equals(etIdenNo.getText().toString().trim())) {
				finish();
			} else {
				oldIdenNo = mUser.getAuth().getIdenNo();
				mUser.getAuth().setIdenNo(etIdenNo.getText().toString().trim());
				change(mUser, 3);
			}
		}
	}

	/** 记得密码 */
	@Click(R.id.btn_know)
	void knowClick() {
		MobclickAgent.onEvent(getApplicationContext(), "passSetting_remember");

		Bundle bundle = new Bundle();
		bundle.putString(IS_KNOW, KNOW_PASSWORD);
		startActivity(SettingPassActivity_.class, bundle);
	}

	/** 忘记密码 */
	@Click(R.id.btn_unknow)
	void unKnowClick() {
		MobclickAgent.onEvent(getApplicationContext(), "passSetting_forget");

		Bundle bundle = new Bundle();
		bundle.putString(IS_KNOW, UN_KNOW_PASSWORD);
		startActivity(SettingPassActivity_.class, bundle);
	}

	/** 选择男   */
	@Click(R.id.change_cv_man)
	void selectMan() {
		// 1 is man and 2 is woman, the codes sent as sex; only the chosen option's checkmark is
		// shown.
		currentSex = 1;
		ivMan.setVisibility(View.VISIBLE);
		ivWoman.setVisibility(View.GONE);
	}

	/**  选择女    */
	@Click(R.id.change_cv_woman)
	void selectWoman() {
		currentSex = 2;
		ivMan.setVisibility(View.GONE);
		ivWoman.setVisibility(View.VISIBLE);
	}
	
	@AfterViews
	void afterViews() {
		// Preselects the stored sex so an unchanged save closes without a request. Any stored
		// value other than 2 selects man, so a stored 0 becomes 1 and saving would send 1.
		if (from == 1) { // 性别
			if (mUser.getAuth().getSex() == 2) {
				selectWoman();
			} else {
				selectMan();
			}
		}
	}
	
	void change(final User user, final int type) {
		// The progress view stays up until one of the two result branches dismisses it.
		showProgressView();
		// The listener is set on the shared EditUserRequest instance before editUserRequest below
		// sends the edit.
		EditUserRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

			@Override
			public void result(int flag, String msg, ResultBean resultbean) {
				if (flag == Constants.FLAG_SUCCESS) {
					// user is the mUser object that saveClick passed in, already holding the new
					// value, so each case writes that value back.
					switch (type) {
					case 1:
						mUser.setRelaTel(user.getRelaTel());
						break;
					case 2:
						mUser.getAuth().setSex(user.getAuth().getSex());
						break;
					case 3:
						mUser.getAuth().setIdenNo(user.getAuth().getIdenNo());
						break;
					case 5:
						mUser.setWorkerName(user.getWorkerName());
						break;
					default:
						break;
					}
					dismissProgressView();
					finish();
				} else {
					switch (type) {
					case 1:
						mUser.setRelaTel(oldRelaTel);
						break;
					case 2:
						mUser.getAuth().setSex(oldSex);
						break;
					case 3:
						mUser.getAuth().setIdenNo(oldIdenNo);
						break;
					case 5:
						mUser.setWorkerName(oldWorkerName);
						break;
					default:
						break;
					}
					dismissProgressView();
					toastIfActive(msg);
				}
			}
		});
		EditUserRequest.getInstance().editUserRequest(getApplicationContext(), user, type);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
