/*
 * Verifies the user by SMS code after a login attempt was flagged as unusual. On each resume it
 * requests a code, starts the resend countdown and shows a warning dialog. Confirming sends the
 * code to the code-login request; on success it fetches user info and then opens the main screen.
 * Any failure re-enables the confirm button. Back navigation returns to the login screen with the
 * phone and password it was given.
 */
package com.garlatia.hbhforworkers.activity.main;

import android.app.Dialog;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.user.CodeLoginRequest;
import com.garlatia.hbhforworkers.request.user.GetCodeRequest;
import com.garlatia.hbhforworkers.request.user.UserInfoRequest;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_safety_verification)
public class SafetyVerificationActivity extends BaseActivity {

    @Extra("phone")
    String phone;

    @Extra("password")
    String psw;

    @ViewById(R.id.safety_btn_getCode)
    Button btnGetCode;

    @ViewById(R.id.safety_btn_confirm)
    Button btnConfirm;

    @ViewById(R.id.safety_et_verifyCode)
    EditText etVerifyCode;

    private EditText mVerifyCode;

    private TelephonyManager tm;

    private TimeCount timeCount;

    private Dialog mWarnDialog;

    @ViewById(R.id.tv_titleName)
    void setTitleName(TextView mTitleName) {
        mTitleName.setText("安全验证");
    }

    @ViewById(R.id.btn_back)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);
    }

    /**
     * Masks indices 3 to 6 of the phone. For example, "12345678901" shows as "123****8901", and a
     * phone of three or fewer characters is shown unchanged. The phone extra must be non-null
     * here, or toCharArray throws.
     */
    @ViewById(R.id.safety_tv_warn)
    void setWarn(TextView warnText) {
        char[] array = phone.toCharArray();
        for (int i = 0; i < array.length; i++) {
            if (i > 2 && i < 7) {
                array[i] = '*';
            }
        }
        warnText.setText("已向您" + String.valueOf(array) + "的号码发送验证码，请输入验证码");
    }

    @Click(R.id.safety_btn_getCode)
    void getCodeClick() {
        startCount();
    }

    @Click(R.id.safety_btn_confirm)
    void confirmClick() {
        // Reads mVerifyCode, the view looked up in afterViews, not the injected etVerifyCode; both
        // come from the same view id.
        if (TextUtils.isEmpty(mVerifyCode.getText().toString().trim())) {
            toastIfActive("请输入验证码");
        } else {
            if (checkPhone(phone)) {
                // The button is disabled and grayed before the request so repeated taps cannot
                // send parallel logins; loginFailure is the only path shown that re-enables it.
                btnConfirm.setClickable(false);
                btnConfirm.setBackgroundResource(R.drawable.btn_gray);
                codeLogin(phone, mVerifyCode.getText().toString().trim());
            }
        }
    }

    /**
     * The loginSuccess flag lets the main screen tell it was reached from a fresh login.
     */
    private void turnToMain() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("loginSuccess", true);
        startActivity(MainActivity_.class, bundle);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        mVerifyCode = (EditText) findViewById(R.id.safety_et_verifyCode);
        mVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        // The countdown owns btnGetCode once started, and the orange drawable and label passed
        // here are what it works with; startCount grays and disables the button before starting
        // it.
        timeCount = new TimeCount(60000, 1000, btnGetCode, "获取验证码",
                R.drawable.btn_orange);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, not just the first, so returning to this screen requests a
        // fresh code, restarts the countdown and shows the dialog again.
        startCount();
        showWarnDialog();
    }

    /**
     * Runs on the UI thread because network result callbacks may arrive off it, and the button and
     * toast must be touched on the UI thread.
     */
    @UiThread
    void loginFailure(String msg) {
        btnConfirm.setClickable(true);
        btnConfirm.setBackgroundResource(R.drawable.btn_orange);
        toastIfActive(msg);
    }

    public void showWarnDialog() {
        mWarnDialog = getOneBtnDialog(mWarnDialog, "安全验证", "检测到您的账号登陆状态异常，为了保护您的账号安全，请重新验证", "知道了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(mWarnDialog);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


    }


    public void startCount() {
        // getCode may skip the request while another action is in progress, but the button is
        // still grayed and the countdown still started.
        getCode();
        btnGetCode.setBackgroundResource(R.drawable.btn_gray);
        btnGetCode.setClickable(false);
        timeCount.startTime();
    }

    private void getCode() {
        if (!actioning()) {
            showProgressView();
            // The request objects are shared instances, so the listener must be set before each
            // call; the most recently set listener replaces any earlier one.
            GetCodeRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
                @Override
                public void result(int flag, String msg, ResultBean resultbean) {
                    toastIfActive(msg);
                    // The server message is toasted whether the code request succeeded or not.
                    dismissProgressView();
                }
            });
            GetCodeRequest.getInstance().getCodeRequest(getApplicationContext(), phone, "1");
        }
    }

    private void codeLogin(String phone, String code) {
        if (!actioning()) {
            showProgressView();
            CodeLoginRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
                @Override
                public void result(int flag, String msg, ResultBean resultbean) {
                    if (flag == Constants.FLAG_SUCCESS) {
                        getUserInfo(resultbean.getUser());
                    } else {
                        loginFailure(msg);
                    }
                    // On success this hides the progress view while the user-info request from
                    // getUserInfo is still pending; that request's callback dismisses it again.
                    dismissProgressView();
                }
            });
            CodeLoginRequest.getInstance().codeLoginRequest(getApplicationContext(), phone, code);
        }
    }


    private void getUserInfo(User user) {
        UserInfoRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    turnToMain();
                } else {
                    loginFailure(msg);
                }
                // The user-info request runs without its own actioning check, since it is only
                // reached from a successful code login.
                dismissProgressView();
            }
        });
        UserInfoRequest.getInstance().userInfoRequest(getApplicationContext(), user);
    }

    @Override
    public void btn_back(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("password", psw);
        startActivity(LoginActivity_.class, bundle);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for every key, including back, stops the default back handling from
        // running on top of the explicit navigation to login.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Bundle bundle = new Bundle();
            bundle.putString("phone", phone);
            bundle.putString("password", psw);
            startActivity(LoginActivity_.class, bundle);
            finish();
        }
        return false;
    }

}
