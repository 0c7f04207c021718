/*
 * Changes the worker's phone number after SMS verification. Sending a code checks the new number,
 * asks GetCodeRequest for a code and starts a resend countdown on the send button. The four-digit
 * code is typed on a custom number-pad dialog that fills four TextViews in order, with
 * verificationNumLength counting the filled slots. Commit checks the code, ID number, password and
 * phone again, hashes the password with MD5 and sends everything through ChgPhoneRequest. On
 * success mUser gets the new phone and the screen closes.
 */
package com.garlatia.hbhforworkers.activity.worker;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.user.ChgPhoneRequest;
import com.garlatia.hbhforworkers.request.user.GetCodeRequest;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.utils.common.RegIDCard;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.utils.security.Coder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseActivity {

	@ViewById(R.id.changePhone_et_newPhone)
	EditText etNewPhone;

	@ViewById(R.id.changePhone_btn_send_msg)
	Button btnSendMsg;

	@ViewById(R.id.changePhone_tv_verification_input1)
	TextView tvInput1;

	@ViewById(R.id.changePhone_tv_verification_input2)
	TextView tvInput2;

	@ViewById(R.id.changePhone_tv_verification_input3)
	TextView tvInput3;

	@ViewById(R.id.changePhone_tv_verification_input4)
	TextView tvInput4;

	@ViewById(R.id.changePhone_et_iden)
	EditText etIden;

	@ViewById(R.id.changePhone_et_passWord)
	EditText etPassWord;

	@ViewById(R.id.changePhone_btn_commit)
	Button btnCommit;

	/**
	 * Number taken when a code was last requested. Commit rereads the edit box instead, so the
	 * number it submits is whatever the box holds at that moment.
	 */
	String newPhone;

	TimeCount timeCount;

	/**
	 * Count of filled code slots, from 0 to 4; putVerificationInput and removeVerificationInput
	 * keep it within that range.
	 */
	int verificationNumLength;

	Dialog numberDialog;

	@ViewById(R.id.title_name)
	void setTitleName(TextView mTitleName) {
		mTitleName.setText("修改手机号");
	}

	@ViewById(R.id.title_bank)
	void setBtnBank(Button mBtnBack) {
		mBtnBack.setVisibility(View.VISIBLE);
	}

	@Click(R.id.changePhone_btn_send_msg)
	void btnSendMsgClick() {
		newPhone = etNewPhone.getText().toString().trim();
		if (checkPhone(newPhone)) {
			startCount(newPhone);
		}
	}

	@Click(R.id.changePhone_tv_verification_input)
	void verificationClick() {
		showNumberDialog();
	}

	@Click(R.id.changePhone_btn_commit)
	void btnCommit() {
		String num1 = tvInput1.getText().toString().trim();
		String num2 = tvInput2.getText().toString().trim();
		String num3 = tvInput3.getText().toString().trim();
		String num4 = tvInput4.getText().toString().trim();
		// Slots are joined in order; for example 3, 7, 0, 1 gives "3701".
		String verification = num1 + num2 + num3 + num4;
		String iden = etIden.getText().toString().trim();
		String passWord = etPassWord.getText().toString().trim();
		// Digits only ever fill slots in order, so a non-empty fourth slot means all four are set.
		if (JsonUtil.isEmpty(num4)) {
			toastIfActive("请输入验证码");
			return;
		}
		if (JsonUtil.isEmpty(iden)) {
			toastIfActive("请输入身份证");
			return;
		}
		if (!JsonUtil.isEmpty(RegIDCard.IDCardValidate(iden))) {
			toastIfActive(RegIDCard.IDCardValidate(iden));
			return;
		}
		if (JsonUtil.isEmpty(passWord)) {
			toastIfActive("请输入登录密码");
			return;
		}

		// The phone is checked again because the edit box may have changed since the code was
		// sent.
		if (!checkPhone(etNewPhone.getText().toString().trim())) {
			return;
		}
		
		try {
			// Only the MD5 of the password is sent. If hashing throws, the exception is printed,
			// the button stays enabled and no request goes out.
			String pass = Coder.md5(passWord);
			btnCommit.setBackgroundResource(R.drawable.btn_gray);
			btnCommit.setClickable(false);
			changePhone(pass, verification, etNewPhone.getText().toString()
					.trim(), iden);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@AfterViews
	void AfterViews() {
		// Countdown set up once the views exist, with a 60000 ms span, a 1000 ms step, the send
		// button and its resend label.
		timeCount = new TimeCount(60000, 1000, btnSendMsg, "重发验证码");
	}

	/**
	 * The code request is sent and the button is greyed and disabled at once; the countdown starts
	 * without waiting for the server's reply.
	 */
	public void startCount(String phone) {
		getCode(phone);
		btnSendMsg.setTextColor(getResources().getColor(R.color.gray));
		btnSendMsg.setClickable(false);
		timeCount.startTime();
	}

	private void getCode(String phone) {
		showProgressView();
		// 获取验证码
		GetCodeRequest.getInstance().setOnResultListener(
				new CommonRequest.OnResultListener() {
					@Override
					public void result(int flag, String msg,
							ResultBean resultbean) {
						// The server message is shown whatever the flag, so the user sees both
						// success and failure replies.
						toastIfActive(msg);
						dismissProgressView();
					}
				});
		GetCodeRequest.getInstance().getCodeRequest(getApplicationContext(), phone, "1");
	}

	void changePhone(String pass,
			final String verification, final String newPhone, final String idenNo) {
		showProgressView();
		ChgPhoneRequest.getInstance().setOnResultListener(
				new CommonRequest.OnResultListener() {
					@Override
					public void result(int flag, String msg,
							ResultBean resultbean) {
						// The button is re-enabled before the flag is checked, so a failed change
						// can be retried. On success mUser takes the newPhone passed in, which is
						// the number actually submitted, and then the screen finishes.
						btnCommit.setBackgroundResource(R.drawable.btn_orange);
						btnCommit.setClickable(true);
						toastIfActive(msg);
						dismissProgressView();
						if (flag == Constants.FLAG_SUCCESS) {
							mUser.setPhone(newPhone);
							finish();
						} 
					}
				});
		ChgPhoneRequest.getInstance().chgPhoneRequest(getApplicationContext(), pass,
				verification, newPhone, idenNo);
	}

	@UiThread
	void putVerificationInput(String num) {
		// Example: with two digits entered (length 2), pressing 5 raises the count to 3 and writes
		// "5" into tvInput3. A fifth press is ignored.
		if (verificationNumLength < 4) {
			Log.i("verificationNumLength", "length=" + verificationNumLength);
			verificationNumLength++;
			switch (verificationNumLength) {
			case 1:
				tvInput1.setText(num);
				break;
			case 2:
				tvInput2.setText(num);
				break;
			case 3:
				tvInput3.setText(num);
				break;
			case 4:
				tvInput4.setText(num);
				break;
			default:
				break;
			}
		}
	}

	@UiThread
	void removeVerificationInput() {
		Log.i("verificationNumLength", "length=" + verificationNumLength);
		// Clears the last filled slot and then decrements; for example, length 3 empties tvInput3
		// and becomes 2. At 0 nothing happens.
		if (verificationNumLength > 0) {
			switch (verificationNumLength) {
			case 1:
				tvInput1.setText("");
				break;
			case 2:
				tvInput2.setText("");
				break;
			case 3:
				tvInput3.setText("");
				break;
			case 4:
				tvInput4.setText("");
				break;
			default:
				break;
			}
			verificationNumLength--;
		}

	}

	void showNumberDialog() {
		// The pad dialog is built once and reused. Its digit buttons feed putVerificationInput,
		// delete calls removeVerificationInput, and finish or a tap on the background dismisses
		// it.
		if (numberDialog == null)
			numberDialog = DialogFactory.getNumberDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.number_btn1:
								putVerificationInput("1");
								break;
							case R.id.number_btn2:
								putVerificationInput("2");
								break;
							case R.id.number_btn3:
								putVerificationInput("3");
								break;
							case R.id.number_btn4:
								putVerificationInput("4");
								break;
							case R.id.number_btn5:
								putVerificationInput("5");
								break;
							case R.id.number_btn6:
								putVerificationInput("6");
								break;
							case R.id.number_btn7:
								putVerificationInput("7");
								break;
							case R.id.number_btn8:
								putVerificationInput("8");
								break;
							case R.id.number_btn9:
								putVerificationInput("9");
								break;
							case R.id.number_btn0:
								putVerificationInput("0");
								break;
							case R.id.number_del:
								removeVerificationInput();
								break;
							case R.id.number_finish:
							case R.id.dialog_bg:
								dismissDialog(numberDialog);
								break;
							}
						}
					});

		numberDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
