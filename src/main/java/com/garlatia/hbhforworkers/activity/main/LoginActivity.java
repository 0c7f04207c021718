/*
 * Signs a user in either with a password or with an SMS verification code, then fetches the user's
 * profile before opening MainActivity_. currentLoginMode decides whether the shared input field
 * holds a password or a code. loginClick validates the input and calls login with an md5 hash or
 * calls codeLogin, and both success paths continue to getUserInfo and then turnToMain. Each
 * request is a shared instance whose result listener is replaced just before the call. The
 * activity also fetches the registration agreement url at creation, asks once for missing runtime
 * permissions, keeps a hidden server-address selector in sync with GlobalCache, and exits only on
 * two back presses within two seconds.
 */
package com.garlatia.hbhforworkers.activity.main;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.register.UserAgreementActivity_;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.cms.ParamsREGRequest;
import com.garlatia.hbhforworkers.request.user.CodeLoginRequest;
import com.garlatia.hbhforworkers.request.user.GetCodeRequest;
import com.garlatia.hbhforworkers.request.user.LoginRequest;
import com.garlatia.hbhforworkers.request.user.UserInfoRequest;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.security.Coder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {
	private static final int LOGIN_WITH_PASSWORD = 1;

	private static final int LOGIN_WITH_CODE = 2;

	@ViewById(R.id.edt_phone)
	EditText mPhoneEditText;

	@ViewById(R.id.edt_code)
	EditText mCodeEditText;

	@ViewById(R.id.btn_login)
	Button mLogin;

	@ViewById(R.id.btn_getCode)
	TextView mGetCode;

	@ViewById(R.id.btn_changeLoginMode)
	TextView mLoginMode;

	@ViewById(R.id.btn_register)
	TextView mRegister;

	@ViewById(R.id.login_tv_versionName)
	TextView versionName;

	@ViewById(R.id.login_rb_btn1)
	RadioButton mBtn1;

	@ViewById(R.id.login_rb_btn2)
	RadioButton mBtn2;

	@ViewById(R.id.login_rb_btn3)
	RadioButton mBtn3;

	@ViewById(R.id.login_rb_btn4)
	RadioButton mBtn4;

	@ViewById(R.id.login_rg_ip)
	RadioGroup mIpGroup;

	@ViewById(R.id.login_tv_evm)
	TextView mEvm;

	private String phone;

	/**
	 * A 60000 ms countdown ticking every 1000 ms that drives mGetCode. It is built in initView
	 * because the view must already be injected.
	 */
	private TimeCount timeCount;

	/**
	 * Filled asynchronously by getRegUrl, and stays null unless that request succeeds.
	 */
	String regUrl;

	// 是否已点击获取验证码
	private boolean isGetGode = false;

	// 是否已申请过权限
	private boolean permissionRequested = false;

	private int currentLoginMode;

	@Click(R.id.btn_register)
	void registerClick() {
		startActivity(UserAgreementActivity_.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!permissionRequested) {
			permissionRequested = true;
			checkAllPermission();
		}
	}

	protected static final int PERMISSION_ALL_REQUEST = 10;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		phone = getIntent().getStringExtra("phone");

		// Password mode is the default, which matches initView leaving the login button enabled.
		currentLoginMode = LOGIN_WITH_PASSWORD;
		getRegUrl();
	}

	@AfterViews
	public void initView() {
		versionName.setText("V" + GlobalCache.getInst().getVersionName());
		loginBtnClickable(true);
		// The selector is hidden, but its checked button is still matched to the stored address
		// and changing it still writes to GlobalCache.
		mIpGroup.setVisibility(View.GONE);
		mEvm.setText("isTestEnvironment = false\nisTestMsf = false\nisOpenBGUpload = true\nisTestAlone = false\nisOpenDawnLoad = true");
		System.out.println("isTestEnvironment = false\nisTestMsf = false\nisOpenBGUpload = true\nisTestAlone = false\nisOpenDawnLoad = true");

		String ip = GlobalCache.getInst().getIp();
		if (ip.equals("wapi.host.example/v2/")) {
			mIpGroup.check(mBtn1.getId());
		} else if (ip.equals("192.168.1.13:8585/ext/api/v2/")) {
			mIpGroup.check(mBtn2.getId());
		} else if (ip.equals("192.168.1.12:8585/ext/api/v2/")) {
			mIpGroup.check(mBtn3.getId());
		} else if (ip.equals("wapi.dev.host.example/api/v1/")) {
			mIpGroup.check(mBtn4.getId());
		}

		mIpGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				group.check(checkedId);
				if (checkedId == mBtn1.getId()) {
					GlobalCache.getInst().setIp("wapi.host.example/v2/");
				} else if (checkedId == mBtn2.getId()) {
					GlobalCache.getInst().setIp("192.168.1.13:8585/ext/api/v2/");
				} else if (checkedId == mBtn3.getId()) {
					GlobalCache.getInst().setIp("192.168.1.12:8585/ext/api/v2/");
				} else if (checkedId == mBtn4.getId()) {
					GlobalCache.getInst().setIp("wapi.dev.host.example/api/v1/");
				}
			}
		});

		timeCount = new TimeCount(60000, 1000, mGetCode, "获取验证码");

	}

	@UiThread
	void loginBtnClickable(boolean flag) {
		if (flag) {
			mLogin.setClickable(true);
			mLogin.setBackgroundResource(R.drawable.login_btn_normal);
		} else {
			mLogin.setClickable(false);
			mLogin.setBackgroundResource(R.drawable.login_btn_gray);
		}
	}

	@UiThread
	void getCodeBtnClickable(boolean flag) {
		if (flag) {
			mGetCode.setClickable(true);
		} else {
			mGetCode.setClickable(false);
		}
	}

	@Click(R.id.btn_login)
	void loginClick() {
		// The phone is re-read from the field on each click, which replaces any value taken from
		// the intent.
		phone = mPhoneEditText.getText().toString();
		if (currentLoginMode == LOGIN_WITH_PASSWORD) {
			String psw = mCodeEditText.getText().toString();
			if (TextUtils.isEmpty(psw)) {
				toastIfActive(R.string.error_login_empty);
			} else if (psw.length() < 6) {
				toastIfActive("密码长度至少6位");
			} else if (checkPhone(phone)) {
				String password = null;
				try {
					password = Coder.md5(psw);
				} catch (Exception e) {
					e.printStackTrace();
				}

				login(phone, password);
			}

		} else {
			// The code is trimmed, while the password above is used exactly as typed.
			String verifyCode = mCodeEditText.getText().toString().trim();
			if (TextUtils.isEmpty(verifyCode)) {
				toastIfActive("验证码不能为空");
			} else if (checkPhone(phone)) {
				codeLogin(phone, verifyCode);
			}
		}
	}

	@Click(R.id.btn_changeLoginMode)
	void changeLoginModeClick() {
		// Each switch clears the field and swaps the hint, input type and label. In code mode the
		// login button is enabled only after a code has been requested.
		if (currentLoginMode == LOGIN_WITH_PASSWORD) {
			currentLoginMode = LOGIN_WITH_CODE;
			mLoginMode.setText("密码登录");
			mCodeEditText.setHint("请输入验证码");
			mCodeEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
			mGetCode.setVisibility(View.VISIBLE);
			mCodeEditText.setText("");
			if (isGetGode) {
				loginBtnClickable(true);
			} else {
				loginBtnClickable(false);
			}
		} else {
			mGetCode.setVisibility(View.GONE);
			currentLoginMode = LOGIN_WITH_PASSWORD;
			mCodeEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mLoginMode.setText("验证码登录");
			mCodeEditText.setHint("请输入密码");
			mCodeEditText.setText("");
			loginBtnClickable(true);
		}
	}

	@Click(R.id.btn_getCode)
	void getCodeClick() {
		isGetGode = true;
		phone = mPhoneEditText.getText().toString();
		if (TextUtils.isEmpty(phone)) {
			toastIfActive("请输入手机号");
		} else {
			loginBtnClickable(true);
			getCode(phone);
			// The countdown starts and the button is disabled straight after the request is sent.
			timeCount.startTime();
			getCodeBtnClickable(false);
		}
	}

	private void getCode(String phone) {
		showProgressView();
		// The listener is replaced on each call because the request object is shared. Whatever the
		// result, it only shows the returned description and hides the progress view.
		GetCodeRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

			@Override
			public void result(int flag, String des, ResultBean result) {
				toastIfActive(des);
				dismissProgressView();
			}
		});
		GetCodeRequest.getInstance().getCodeRequest(getApplicationContext(), phone, "1");
	}

	/**
	 * On success the hashed password is stored on the user, and the progress view stays up through
	 * getUserInfo. On failure or error the button is re-enabled and the message is shown. Flag 2
	 * opens SafetyVerificationActivity_ with the phone and hashed password, clearing the
	 * activities above it, and finishes this one.
	 */
	private void login(final String phone, final String psw) {
		showProgressView();
		LoginRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

			@Override
			public void result(int flag, String des, ResultBean result) {
				if (flag == Constants.FLAG_SUCCESS) {
					User user = result.getUser();
					user.getSecurity().setPassWard(psw);
					getUserInfo(user);
				} else if (flag == Constants.FLAG_FAILURE || flag == Constants.FLAG_ERROR) {
					loginBtnClickable(true);
					toastIfActive(des);
					dismissProgressView();
				} else if (flag == 2) {
					// 需要安全验证
					Intent intent = new Intent(LoginActivity.this, SafetyVerificationActivity_.class);
					intent.putExtra("phone", phone);
					intent.putExtra("password", psw);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
					dismissProgressView();
				}
			}
		});
		LoginRequest.getInstance().loginRequest(getApplicationContext(), phone, psw);
	}

	/**
	 * Any flag other than success is treated as a failure here.
	 */
	private void codeLogin(String phone, String code) {
		showProgressView();

		CodeLoginRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

			@Override
			public void result(int flag, String des, ResultBean result) {
				if (flag == Constants.FLAG_SUCCESS) {
					getUserInfo(result.getUser());
				} else {
					loginBtnClickable(true);
					toastIfActive(des);
					dismissProgressView();
				}
			}
		});

		CodeLoginRequest.getInstance().codeLoginRequest(getApplicationContext(), phone, code);
	}

	/**
	 * The progress view is dismissed here in both branches, closing the one opened by login or
	 * codeLogin. On success the login button is disabled before leaving.
	 */
	private void getUserInfo(User user) {
		UserInfoRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

			@Override
			public void result(int flag, String des, ResultBean result) {
				if (flag == Constants.FLAG_SUCCESS) {
					loginBtnClickable(false);
					turnToMain();
				} else {
					loginBtnClickable(true);
					toastIfActive(des);
				}
				dismissProgressView();

			}
		});

		UserInfoRequest.getInstance().userInfoRequest(getApplicationContext(), user);

	}

	/**
	 * The bundle carries loginSuccess=true to MainActivity_. Finishing keeps back navigation from
	 * returning to this login screen.
	 */
	private void turnToMain() {
		Bundle bundle = new Bundle();
		bundle.putBoolean("loginSuccess", true);
		startActivity(MainActivity_.class, bundle);
		finish();
	}

	/**
	 * 获取注册协议的url
	 */
	private void getRegUrl() {
		ParamsREGRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

			@Override
			public void result(int flag, String des, ResultBean result) {
				if (flag == Constants.FLAG_SUCCESS) {
					regUrl = result.getRegUrl();
				}

			}
		});

		ParamsREGRequest.getInstance().codeParamsRequest(getApplicationContext());

	}

	/**
	 * Time of the last back press that showed the toast. Because it starts at 0, the first press
	 * always shows the toast.
	 */
	private long firstInTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			long sencondTime = System.currentTimeMillis();
			// For example, presses at t and t+1500 finish the activity. Presses at t and t+2500
			// show the toast again and restart the window from t+2500.
			if (sencondTime - firstInTime < 2000) {
				finish();
			} else {
				firstInTime = sencondTime;
				Toast.makeText(getApplicationContext(), "再次点击退出", Toast.LENGTH_SHORT).show();
			}
		}
		// Returns false for every key, back included.
		return false;

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

	}

	/**
	 * Checks storage, camera, fine location and phone-call permissions and requests only the
	 * missing ones in a single call with code 10. Nothing is requested when all are granted, and
	 * onRequestPermissionsResult only defers to super.
	 */
	public void checkAllPermission() {
		List<String> missing = new ArrayList<String>();

		if (!Tools.hasPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (!Tools.hasPermission(getApplicationContext(), Manifest.permission.CAMERA)) {
			missing.add(Manifest.permission.CAMERA);
		}

		if (!Tools.hasPermission(getApplicationContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
			missing.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (!Tools.hasPermission(getApplicationContext(), Manifest.permission.CALL_PHONE)) {
			missing.add(Manifest.permission.CALL_PHONE);
		}

		if (!missing.isEmpty()) {
			ActivityCompat.requestPermissions(LoginActivity.this, missing.toArray(new String[missing.size()]),
					PERMISSION_ALL_REQUEST);
		}

	}

}
