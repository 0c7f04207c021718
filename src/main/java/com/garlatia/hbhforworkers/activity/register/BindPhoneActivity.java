/*
 * Binds a phone number through a four-box verification code entered from a custom number-pad
 * dialog. Tapping send checks the phone, clears the boxes, asks the server for a code through the
 * shared GetCodeRequest singleton and locks the send button behind a countdown. Pad taps fill the
 * boxes left to right, and delete clears them right to left; verificationNumLength is the one
 * counter of filled boxes that both paths share. Confirm reads the four boxes back as a single
 * code.
 */
package com.garlatia.hbhforworkers.activity.register;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.user.GetCodeRequest;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_phone)
public class BindPhoneActivity extends BaseActivity {

	@ViewById(R.id.bindPhone_et_phone)
	EditText etPhone;

	@ViewById(R.id.bindPhone_btn_next)
	Button btnConfirm;

	@ViewById(R.id.pass_btn_send_msg)
	Button btnSendMsg;

	@ViewById(R.id.pass_tv_verification_input1)
	TextView tvInput1;

	@ViewById(R.id.pass_tv_verification_input2)
	TextView tvInput2;

	@ViewById(R.id.pass_tv_verification_input3)
	TextView tvInput3;

	@ViewById(R.id.pass_tv_verification_input4)
	TextView tvInput4;

	TimeCount timeCount;

	@ViewById(R.id.base_title)
	void setTitleName(TextView mTitleName) {
		mTitleName.setText("绑定手机");
	}

	@ViewById(R.id.base_btn_back)
	void setBtnBank(Button mBtnBack) {
		mBtnBack.setVisibility(View.VISIBLE);
	}

	@Click(R.id.pass_btn_send_msg)
	void btnSendMsgClick() {
		// Resetting the boxes and the counter before a new code is requested makes the next digit
		// land in the first box again.
		String phone = etPhone.getText().toString().trim();
		if (!checkPhone(phone)) {
			return;
		}
		tvInput1.setText("");
		tvInput2.setText("");
		tvInput3.setText("");
		tvInput4.setText("");
		verificationNumLength = 0;
		startCount(phone);
	}

	@Click(R.id.pass_tv_verification_input1)
	void verificationClick() {
		showNumberDialog();
	}

	@Click(R.id.bindPhone_btn_next)
	void btnConfirm() {
		String num1 = tvInput1.getText().toString().trim();
		String num2 = tvInput2.getText().toString().trim();
		String num3 = tvInput3.getText().toString().trim();
		String num4 = tvInput4.getText().toString().trim();
		String verificationCode = num1 + num2 + num3 + num4;

		String phone = etPhone.getText().toString().trim();
		// An empty phone is tested before checkPhone, so that case always gets its own prompt.
		if (JsonUtil.isEmpty(phone)) {
			toastIfActive("请输入手机号");
		} else if (!checkPhone(phone)) {

		} else if (JsonUtil.isEmpty(num4)) {
			toastIfActive("请输入验证码");
		} else {
			try {
				// Greying and disabling the button blocks a second submit of the same code.
				btnConfirm.setBackgroundResource(R.drawable.btn_gray);
				btnConfirm.setClickable(false);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@AfterViews
	void AfterViews() {
		// Built after views are injected, since it needs btnSendMsg; the send button and its
		// resend label go to the timer with 60000 and 1000.
		timeCount = new TimeCount(60000, 1000, btnSendMsg, "重发短信验证码");
	}

	public void startCount(String phone) {
		// The code request starts first, then the button is greyed, made unclickable and handed to
		// the countdown.
		getCode(phone);
		btnSendMsg.setTextColor(getResources().getColor(R.color.gray));
		btnSendMsg.setClickable(false);
		timeCount.startTime();
	}

	private void getCode(String phone) {
		showProgressView();
		// The listener is set on the shared singleton before the request, so the reply reaches
		// this screen; any flag just shows its message and hides the progress view.
		GetCodeRequest.getInstance().setOnResultListener(
				new CommonRequest.OnResultListener() {

					@Override
					public void result(int flag, String msg, ResultBean resultbean) {
						toastIfActive(msg);
						dismissProgressView();
					}
				});
		GetCodeRequest.getInstance().getCodeRequest(getApplicationContext(), phone, "1");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	int verificationNumLength;

	@UiThread
	void putVerificationInput(String num) {
		// The counter is raised before the switch, so a count of 0 writes box 1 and a count of 3
		// writes box 4; at 4 more digits are ignored.
		if (verificationNumLength < 4) {
			Log.i("verificationNumLength", "length=" + verificationNumLength);
			verificationNumLength++;
			switch (verificationNumLength) {
				case 1 :
					tvInput1.setText(num);
					break;
				case 2 :
					tvInput2.setText(num);
					break;
				case 3 :
					tvInput3.setText(num);
					break;
				case 4 :
					tvInput4.setText(num);
					break;
			}
		}
	}

	@UiThread
	void removeVerificationInput() {
		Log.i("verificationNumLength", "length=" + verificationNumLength);
		// Clears the box the counter points at, then lowers it: with two digits entered, delete
		// clears box 2 and leaves a count of 1; at 0 nothing happens.
		if (verificationNumLength > 0) {
			switch (verificationNumLength) {
				case 1 :
					tvInput1.setText("");
					break;
				case 2 :
					tvInput2.setText("");
					break;
				case 3 :
					tvInput3.setText("");
					break;
				case 4 :
					tvInput4.setText("");
					break;
			}
			verificationNumLength--;
		}
	}

	Dialog numberDialog;

	void showNumberDialog() {
		// The dialog is built once and reused, so its listener keeps feeding the same boxes across
		// openings.
		if (numberDialog == null) {
			numberDialog = DialogFactory.getNumberDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							// Each digit button maps to its own digit; the background and finish
							// buttons only close the dialog and leave the entered digits in place.
							switch (view.getId()) {

								case R.id.dialog_bg :
									dismissDialog(numberDialog);
									break;
								case R.id.number_btn1 :
									putVerificationInput("1");
									break;
								case R.id.number_btn2 :
									putVerificationInput("2");
									break;
								case R.id.number_btn3 :
									putVerificationInput("3");
									break;
								case R.id.number_btn4 :
									putVerificationInput("4");
									break;
								case R.id.number_btn5 :
									putVerificationInput("5");
									break;
								case R.id.number_btn6 :
									putVerificationInput("6");
									break;
								case R.id.number_btn7 :
									putVerificationInput("7");
									break;
								case R.id.number_btn8 :
									putVerificationInput("8");
									break;
								case R.id.number_btn9 :
									putVerificationInput("9");
									break;
								case R.id.number_btn0 :
									putVerificationInput("0");
									break;
								case R.id.number_del :
									removeVerificationInput();
									break;
								case R.id.number_finish : // 关闭
									dismissDialog(numberDialog);
									break;
							}
						}
					});
		}
		numberDialog.show();
	}

}
