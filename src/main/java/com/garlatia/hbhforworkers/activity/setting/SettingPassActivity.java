/*
 * Lets a user set a new password in one of two modes chosen by the "isKnow" extra: by giving the
 * old password, or by giving an identity-card number plus a four-digit SMS code. The bound-view
 * setup methods show the cards for the chosen mode. A numeric keypad dialog fills four code slots
 * through putVerificationInput and removeVerificationInput, counted by verificationNumLength.
 * btnConfirm checks the inputs in order, hashes passwords with MD5, disables itself and starts one
 * of two ChgPassRequest calls, whose listener restores the button, shows the server message and
 * closes the screen on success.
 */
package com.garlatia.hbhforworkers.activity.setting;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.user.ChgPassRequest;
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
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_setting_pass)
public class SettingPassActivity extends BaseActivity {
    @ViewById(R.id.pass_btn_confirm)
    Button btnConfirm;
    @ViewById(R.id.pass_btn_send_msg)
    Button btnSendMsg;
    @ViewById(R.id.pass_et_iden)
    EditText etIden;
    @ViewById(R.id.pass_et_newPass)
    EditText etNewPass;
    @ViewById(R.id.pass_et_oldPass)
    EditText etOldPass;
    @ViewById(R.id.pass_et_repeatPass)
    EditText etRepeatPass;
    /**
     * Only the exact value "know" selects the old-password mode. Any other string selects the
     * identity-card and SMS-code mode.
     */
    @Extra("isKnow")
    String isKnow;
    @ViewById(R.id.pass_tv_verification_input1)
    TextView tvInput1;
    @ViewById(R.id.pass_tv_verification_input2)
    TextView tvInput2;
    @ViewById(R.id.pass_tv_verification_input3)
    TextView tvInput3;
    @ViewById(R.id.pass_tv_verification_input4)
    TextView tvInput4;
    /**
     * Built on first use in showNumberDialog and kept, so later taps reuse the same dialog and its
     * listener.
     */
    Dialog numberDialog;
    TimeCount timeCount;
    //verification num length
    int verificationNumLength;

    //设置标题
    @ViewById(R.id.tv_title_name)
    void setTitleName(TextView mTitleName) {
        mTitleName.setText("设置密码");
    }

    //设置返回按钮
    @ViewById(R.id.btn_back)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);
    }

    //初始化标题1
    @ViewById(R.id.pass_tv_title1)
    void initTitle1(TextView title1) {
        // AndroidAnnotations calls these bound-view methods with the matching view. Each reads
        // isKnow, so the extra must already be injected when they run.
        if (isKnow.equals("know")) {
            title1.setText("请输入原密码");
        } else {
            title1.setText("请输入身份证号");
        }
    }

    //初始化旧密码
    @ViewById(R.id.pass_cv_oldPass)
    void initOldPass(CardView cvOldPass) {
        if (isKnow.equals("know")) {
            cvOldPass.setVisibility(View.VISIBLE);
        } else {
            cvOldPass.setVisibility(View.GONE);
        }
    }

    //初始化身份证
    @ViewById(R.id.pass_cv_iden)
    void initIden(CardView cvIden) {
        if (isKnow.equals("know")) {
            cvIden.setVisibility(View.GONE);
        } else {
            cvIden.setVisibility(View.VISIBLE);
        }
    }

    //发送验证码
    @Click(R.id.pass_btn_send_msg)
    void btnSendMsgClick() {
        // Clearing every slot and resetting the counter makes the next keypad digit land in slot 1
        // again, so a new code never mixes with the old one.
        tvInput1.setText("");
        tvInput2.setText("");
        tvInput3.setText("");
        tvInput4.setText("");
        verificationNumLength = 0;
        // mUser comes from BaseActivity; the code is always sent to the signed-in user's stored
        // phone, not to a number typed here.
        startCount(mUser.getPhone());
    }

    //验证码
    @ViewById(R.id.pass_cv_verification)
    void initVerification(CardView cvVerification) {
        if (isKnow.equals("know")) {
            cvVerification.setVisibility(View.GONE);
        } else {
            cvVerification.setVisibility(View.VISIBLE);
        }
    }

    //验证码输入
    @Click(R.id.pass_ll_verification)
    void verificationClick() {
        showNumberDialog();
    }

    //确认
    @Click(R.id.pass_btn_confirm)
    void btnConfirm() {
        // The code is rebuilt by joining the four slots in order, e.g. slots 4,7,0,2 give "4702".
        // Empty slots add nothing to the string.
        String num1 = tvInput1.getText().toString().trim();
        String num2 = tvInput2.getText().toString().trim();
        String num3 = tvInput3.getText().toString().trim();
        String num4 = tvInput4.getText().toString().trim();
        String verification = num1 + num2 + num3 + num4;
        String oldPass = etOldPass.getText().toString().trim();
        String iden = etIden.getText().toString().trim();
        String newPass = etNewPass.getText().toString().trim();
        String repeatPass = etRepeatPass.getText().toString().trim();
        // Checks run in a fixed order and only the first failure is shown as a toast. Only this
        // branch rejects a new password equal to the old one.
        if (isKnow.equals("know")) {
            if (JsonUtil.isEmpty(oldPass)) {
                toastIfActive("请输入原密码");
            } else if (JsonUtil.isEmpty(newPass)) {
                toastIfActive("请输入新密码");
            } else if (oldPass.equals(newPass)) {
                toastIfActive("新密码与原密码一样");
            } else if (newPass.length() < 6 || newPass.length() > 11) {
                toastIfActive("新密码长度至少6位最多11位");
            } else if (!RegIDCard.checkPassword(newPass)) {
                toastIfActive("密码必须是字母加数字");
            } else if (JsonUtil.isEmpty(repeatPass)) {
                toastIfActive("请再次输入新密码");
            } else if (!newPass.equals(repeatPass)) {
                toastIfActive("新密码两次输入不一致！");
            } else {
                String oldPassword = null;
                try {
                    oldPassword = Coder.md5(oldPass);
                    String newPassword = Coder.md5(newPass);
                    // Greying the button and making it unclickable blocks repeat submits until the
                    // request listener turns it orange and clickable again.
                    btnConfirm.setBackgroundResource(R.drawable.btn_gray);
                    btnConfirm.setClickable(false);
                    // Both values are MD5 hashes, so the request carries hashes and never the
                    // typed text.
                    changePassWithOldPass(oldPassword, newPassword);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            String idCardError = null;
            // An empty ID returns at once. Otherwise IDCardValidate returns an error text, and a
            // non-empty result stops the flow with that text as the toast.
            if (JsonUtil.isEmpty(iden)) {
                toastIfActive("请输入身份证号");
                return;
            } else {
                idCardError = RegIDCard.IDCardValidate(iden);
            }
            if (!JsonUtil.isEmpty(idCardError)) {
                toastIfActive(idCardError);
            } else if (JsonUtil.isEmpty(newPass)) {
                toastIfActive("请输入新密码");
            } else if (newPass.length() < 6 || newPass.length() > 11) {
                toastIfActive("新密码长度至少6位最多11位");
            } else if (!RegIDCard.checkPassword(newPass)) {
                toastIfActive("密码必须是字母加数字");
            } else if (JsonUtil.isEmpty(repeatPass)) {
                toastIfActive("请再次输入新密码");
            } else if (!newPass.equals(repeatPass)) {
                toastIfActive("新密码两次输入不一致！");
            } else if (JsonUtil.isEmpty(num4)) {
                toastIfActive("请输入验证码");
            } else {
                try {
                    String newPassword = Coder.md5(newPass);
                    btnConfirm.setBackgroundResource(R.drawable.btn_gray);
                    btnConfirm.setClickable(false);
                    // The code and ID card go as typed; only the new password is hashed.
                    changePassWithVer(verification, iden, newPassword);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @AfterViews
    void AfterViews() {
        // Uses a 60 000 ms total with a 1 000 ms step, tied to the send button and its resend
        // label. It must exist before startCount runs, and this method is where it is made.
        timeCount = new TimeCount(60 * 1000, 1000, btnSendMsg, "重发短信验证码");
    }

    //获取验证码并开始倒计时
    public void startCount(String phone) {
        // The request is started before the button is locked. Nothing in this class makes the
        // button clickable again.
        getCode(phone);
        btnSendMsg.setTextColor(getResources().getColor(R.color.gray));
        btnSendMsg.setClickable(false);
        timeCount.startTime();
    }

    /**
     * 获取验证码
     *
     * @param phone
     */
    private void getCode(String phone) {
        showProgressView();
        // The listener is set on the shared singleton before each request, so the latest caller
        // receives the result. The server message is toasted whether or not the send succeeded.
        GetCodeRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                toastIfActive(msg);
                dismissProgressView();
            }
        });
        GetCodeRequest.getInstance().getCodeRequest(getApplicationContext(), phone, "1");
    }

    /**
     * 更改密码，忘记密码
     *
     * @param ver
     * @param iden
     * @param pass
     */
    void changePassWithVer(String ver, String iden, String pass) {
        showProgressView();
        // This and changePassWithOldPass share the ChgPassRequest singleton and each replace its
        // listener, so the listener must be set before the request call that uses it.
        ChgPassRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                btnConfirm.setBackgroundResource(R.drawable.btn_orange);
                btnConfirm.setClickable(true);
                toastIfActive(msg);
                dismissProgressView();
                // The screen closes only on FLAG_SUCCESS. On failure the button is already
                // re-enabled, so the user can correct the input and retry.
                if (flag == Constants.FLAG_SUCCESS) {
                    finish();
                }
            }
        });
        ChgPassRequest.getInstance().chgPassRequest(getApplicationContext(), ver, iden, pass);
    }

    /**
     * 更改密码，旧密码
     *
     * @param oldPass
     * @param newPass
     */
    void changePassWithOldPass(String oldPass, String newPass) {
        showProgressView();
        ChgPassRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                btnConfirm.setBackgroundResource(R.drawable.btn_orange);
                btnConfirm.setClickable(true);
                toastIfActive(msg);
                dismissProgressView();
                if (flag == Constants.FLAG_SUCCESS) {
                    finish();
                }
            }
        });
        // This overload takes the two MD5 hashes with no code or ID. The other path uses the
        // three-argument form.
        ChgPassRequest.getInstance().chgPassRequest(getApplicationContext(), oldPass, newPass);
    }

    //put input
    @UiThread
    void putVerificationInput(String num) {
        // The counter is raised before the switch, so it names the slot being filled: from 2 it
        // becomes 3 and the digit goes into tvInput3. At 4 further digits are ignored.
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
            }
        }
    }

    //remove input
    @UiThread
    void removeVerificationInput() {
        Log.i("verificationNumLength", "length=" + verificationNumLength);
        if (verificationNumLength > 0) {
            // The switch clears the slot the counter names and only then lowers the counter: from
            // 3, tvInput3 is cleared and the count becomes 2. At 0 nothing happens.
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
            }
            verificationNumLength--;
        }
    }

    void showNumberDialog() {
        if (numberDialog == null) {
            numberDialog = DialogFactory.getNumberDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Digit keys append through putVerificationInput and delete removes the last
                    // digit. Tapping the background or the finish key only dismisses the dialog,
                    // leaving the entered digits in place.
                    switch (v.getId()) {
                        case R.id.dialog_bg:
                            dismissDialog(numberDialog);
                            break;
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
                            dismissDialog(numberDialog);
                            break;
                    }
                }
            });
        }
        // Shown on every tap of the verification area, whether the dialog was just built or
        // reused.
        numberDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout and view binding come from the @EActivity annotation, so onCreate adds nothing
        // beyond the superclass call.
        super.onCreate(savedInstanceState);
    }
}
