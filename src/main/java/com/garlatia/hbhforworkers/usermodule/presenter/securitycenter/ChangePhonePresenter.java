/*
 * Runs a two-step phone number change. In step 1, getCode sends an SMS code to the current phone
 * and chgValid2 verifies it, which swaps llStep1 for llStep2. In step 2, checkPhoneExist on flag 1
 * triggers a code to the new number, and chgPhoneOK submits the change. On flag 1 it reloads user
 * info, whose success closes the screen. When a code request comes back with flag -2, a
 * picture-captcha dialog opens; typing four characters re-requests the code with that captcha, and
 * flag -3 or a refresh replaces the image. The dialog and its two views are shared fields that
 * each of these paths reads or clears.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.securitycenter;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.GetVerifyCodePicResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.BitmapUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.securitycenter.ChangePhoneModel;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePhoneActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.verificationCodeView.VerificationCodeView;

/**
 * 功能说明：修改手机号
 */

public class ChangePhonePresenter extends Presenter<ChangePhoneActivity, ChangePhoneModel> implements ModelCallBack {
    /**
     * Image view inside the current captcha dialog. It is set to null whenever that dialog is
     * dismissed after a successful code send.
     */
    private ImageView ivVerificationCode;
    private VerificationCodeView etVerificationCode;
    /**
     * Last parsed captcha response, overwritten by every -2, -3 or refresh result.
     */
    private GetVerifyCodePicResponse getVerifyCodePicResponse;
    public Dialog verificationCodeViewDialog = null;//图形验证码的弹窗

    @Override
    public void success(String tag, Object data) {
        // The progress dialog is dismissed before the view check, so it is closed even when the
        // page is already gone.
        dismissProgressViewDialog();
        // 如果View已经为null, 说明已关闭该页面
        if (getView() == null) return;
        switch (tag) {
            case "sp/chgPhoneOKChangePhoneActivity":
                BaseResponseBean bean = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                if (bean.getFlag() == 1) {
                    // A successful change is not final for this screen until the refreshed user
                    // info arrives under the tag handled below.
                    getUserInfo((BaseActivity) getView(),"sp/userinfoChangePhoneActivity");
                } else {
                    fail(bean.getMsg());
                }
                break;

            case "sp/chgValid2ChangePhoneActivity":
                BaseResponseBean baseResponseBean = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                if (baseResponseBean.getFlag() == 1) {
                    getView().llStep1.setVisibility(View.GONE);
                    getView().llStep2.setVisibility(View.VISIBLE);
                } else {
                    fail(baseResponseBean.getMsg());
                }
                break;
            case "sp/checkPhoneExistChangePhoneActivity":
                BaseResponseBean baseResponseBean2 = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                if (baseResponseBean2.getFlag() == 1) {
                    // The new number is read again from the field; the first request carries an
                    // empty captcha.
                    getCode("sp/getcodeChangePhoneStep2", getView().etNewPhone.getText().toString().trim(), "");
                } else {
                    fail(baseResponseBean2.getMsg());
                }
                break;
            case "sp/userinfoChangePhoneActivity":
                getView().finish();
                break;
            case "sp/getcodeChangePhoneStep1":
                String getCodeResult0 = (String) data;
                BaseResponseBean baseResponseBeangetCode0 = GsonUtils.fromJson(getCodeResult0, BaseResponseBean.class);
                if (baseResponseBeangetCode0.getFlag() == 1) {
                    ToastUtils.showShort("短信验证码已发送");
                    getView().tvSendPhone.setVisibility(View.VISIBLE);
                    getView().tvSendPhone.setText("您的手机" + getView().userInfo.phone + "会收到一条含验证码的短信");
                    getView().mCodeTimeCount.startTime();
                    // After a code is sent, any open captcha dialog is closed and its image view
                    // reference dropped.
                    if (verificationCodeViewDialog != null && verificationCodeViewDialog.isShowing()) {
                        verificationCodeViewDialog.dismiss();
                        verificationCodeViewDialog = null;
                        ivVerificationCode = null;
                    }
                } else if (baseResponseBeangetCode0.getFlag() == -2) {
                    getVerifyCodePicResponse = GsonUtils.fromJson(getCodeResult0, GetVerifyCodePicResponse.class);
                    getVerificationCodeViewDialog(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0), 1);
                } else if (baseResponseBeangetCode0.getFlag() == -3) {
                    try {
                        getVerifyCodePicResponse = GsonUtils.fromJson((String) data, GetVerifyCodePicResponse.class);
                        ivVerificationCode.setImageBitmap(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                        etVerificationCode.clearInputContent();
                        ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                    } catch (Exception e) {
                    }
                } else {
                    fail(baseResponseBeangetCode0.getMsg());
                }

                break;
            // Mirrors the step 1 case for the new number, starting the second countdown and
            // opening captcha dialogs with step 2.
            case "sp/getcodeChangePhoneStep2":
                String getCodeResult = (String) data;
                BaseResponseBean baseResponseBeangetCode = GsonUtils.fromJson(getCodeResult, BaseResponseBean.class);
                String newPhone = getView().etNewPhone.getText().toString().trim();
                if (baseResponseBeangetCode.getFlag() == 1) {
                    getView().mNewCodeTimeCount.startTime();
                    if (verificationCodeViewDialog != null && verificationCodeViewDialog.isShowing()) {
                        verificationCodeViewDialog.dismiss();
                        verificationCodeViewDialog = null;
                        ivVerificationCode = null;
                    }
                } else if (baseResponseBeangetCode.getFlag() == -2) {
                    getVerifyCodePicResponse = GsonUtils.fromJson(getCodeResult, GetVerifyCodePicResponse.class);
                    getVerificationCodeViewDialog(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0), 2);
                } else if (baseResponseBeangetCode.getFlag() == -3) {
                    try {
                        getVerifyCodePicResponse = GsonUtils.fromJson((String) data, GetVerifyCodePicResponse.class);
                        ivVerificationCode.setImageBitmap(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                        etVerificationCode.clearInputContent();
                        ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                    } catch (Exception e) {
                    }
                } else {
                    fail(baseResponseBeangetCode.getMsg());
                }

                break;
            // Both refresh tags just swap the captcha image and clear the typed code in the open
            // dialog.
            case "sp/getVerifyCodePicrefreshChangePhoneStep1"://刷新图形验证码
            case "sp/getVerifyCodePicrefreshChangePhoneStep2"://刷新图形验证码
                try {
                    getVerifyCodePicResponse = GsonUtils.fromJson((String) data, GetVerifyCodePicResponse.class);
                    ivVerificationCode.setImageBitmap(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                    etVerificationCode.clearInputContent();
                    ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                } catch (Exception e) {
                }
                break;
        }
    }

    /**
     * Opens a fresh captcha dialog, closing any showing one first. step 1 targets the current
     * phone, step 2 the typed new number, and any other value an empty number. The same step also
     * decides which refresh and code tags the dialog's callbacks use.
     */
    public void getVerificationCodeViewDialog(Bitmap bitmap, final int step) {
        if (verificationCodeViewDialog != null && verificationCodeViewDialog.isShowing()) {
            verificationCodeViewDialog.dismiss();
            verificationCodeViewDialog = null;
            ivVerificationCode = null;
        }
        // The number is fixed when the dialog is built, so editing the phone field afterwards does
        // not change what the captcha is sent for.
        final String finalPhone;
        if (step == 1) {
            finalPhone = getView().userInfo.phone;//原来的号码
        } else if (step == 2) {
            finalPhone = getView().etNewPhone.getText().toString().trim();//新号码
        } else {
            finalPhone = "";
        }

        verificationCodeViewDialog = DialogFactory.getVerificationCodeViewDialog(getView(), bitmap, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_close:
                        // Closing only dismisses the dialog; the field keeps its reference until
                        // the next dialog replaces it.
                        DialogFactory.dismissDialog(verificationCodeViewDialog);
                        break;
                    case R.id.tv_refresh_code:
                        if (step == 1) {
                            getVerifyCodePic("sp/getVerifyCodePicrefreshChangePhoneStep1", finalPhone);
                        } else if (step == 2) {
                            getVerifyCodePic("sp/getVerifyCodePicrefreshChangePhoneStep2", finalPhone);
                        }
                        break;
                }
            }
        });

        // These lookups rely on the dialog layout containing these ids; the references are shared
        // with the -3 and refresh handling in success.
        ivVerificationCode = (ImageView) verificationCodeViewDialog.findViewById(R.id.iv_code);
        etVerificationCode = (VerificationCodeView) verificationCodeViewDialog.findViewById(R.id.icv_code_input);
        etVerificationCode.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                try {
                    String inputCode = etVerificationCode.getInputContent();
                    // A request is made only when exactly four characters are entered, e.g. "7a3k"
                    // triggers getCode and "7a3" does nothing.
                    if (!CheckUtil.isEmpty(inputCode) && inputCode.length() == 4) {
                        if (step == 1) {
                            getCode("sp/getcodeChangePhoneStep1", finalPhone, inputCode);
                        } else if (step == 2) {
                            getCode("sp/getcodeChangePhoneStep2", finalPhone, inputCode);
                        }
                    }

                } catch (Exception ex) {

                }
            }

            @Override
            public void deleteContent() {

            }
        });

        // With a null bitmap the image view keeps whatever the layout gives it.
        if (bitmap != null) {
            ivVerificationCode.setImageBitmap(bitmap);
        }

        verificationCodeViewDialog.show();
    }

    /**
     * 获取验证码(1原号码2新号码)
     */
    public void getCode(String tag, String phone, String validPic) {
        // checkPhone returns null for a valid number; otherwise its message is shown and no
        // request or progress dialog is started.
        String message = CheckUtil.checkPhone(phone);
        if (message != null) {
            ToastUtils.showShort(message);
        } else {
            showProgressViewDialog();
            model.getCode(tag, phone, validPic);
        }
    }

    /**
     * 获取图形验证码
     */
    public void getVerifyCodePic(String tag, String phone) {
        String message = CheckUtil.checkPhone(phone);
        if (message != null) {
            ToastUtils.showShort(message);
        } else {
            showProgressViewDialog();
            model.getVerifyCodePic(tag, phone);
        }
    }

    //验证原号码
    public void chgValid2(String tag, String inputVerify, String inputPhone) {
        // Both checks run up front, but the phone message wins when both fail.
        String phoneMessage = CheckUtil.checkPhone(inputPhone);
        String validCodeMessage = CheckUtil.checkVerificationCode(inputVerify);
        if (phoneMessage != null) {
            ToastUtils.showShort(phoneMessage);
        } else if (validCodeMessage != null) {
            ToastUtils.showShort(validCodeMessage);
        } else {
            // No progress dialog is shown for this request, although success and fail still call
            // dismiss.
            model.chgValid2(tag, inputVerify, inputPhone);
        }
    }

    //检查手机号是否注册过
    public void checkPhoneExist(String tag, String phone) {
        String message = CheckUtil.checkPhone(phone);
        if (message != null) {
            ToastUtils.showShort(message);
        } else {
            showProgressViewDialog();
            model.checkPhoneExist(tag, phone);
        }
    }

    //修改手机号
    public void chgPhoneOK(String tag, String inputVerify, String newPhone) {
        // Order of checks is reversed from chgValid2: the code message is shown before the phone
        // message.
        String inputVeriMessage = CheckUtil.checkVerificationCode(inputVerify);
        String newPhoneMessage = CheckUtil.checkPhone(newPhone);
        if (inputVeriMessage != null) {
            ToastUtils.showShort(inputVeriMessage);
        } else if (newPhoneMessage != null) {
            ToastUtils.showShort(newPhoneMessage);
        } else {
            model.chgPhoneOK(tag, inputVerify, newPhone);
        }
    }

    public void getUserInfo(BaseActivity baseActivity, String tag){
        // The activity is passed through to the model; the result returns to success under the
        // given tag.
        model.getUserInfo(baseActivity, tag);
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected ChangePhoneModel createModel() {
        return new ChangePhoneModel();
    }

    @Override
    public void initialize() {
        // 设置Model的回调
        model.setModelCallBack(this);
    }
}
