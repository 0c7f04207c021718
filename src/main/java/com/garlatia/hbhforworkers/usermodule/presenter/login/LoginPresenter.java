/*
 * Drives the login screen by checking phone, code and password input, showing a progress dialog
 * and passing requests to LoginModel, whose replies come back through success or fail keyed by a
 * tag string. A code or password login parses LoginInfo and then requests user info, and that
 * reply posts an event, opens MainActivity and closes the login screen. Asking for an SMS code can
 * return a picture captcha instead, shown in a dialog whose four-character entry asks for the SMS
 * code again. initEnvironment chooses the base URL from the cached address and checks the matching
 * radio button.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.login;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.GetVerifyCodePicResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.SwitchIp;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.BitmapUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.MD5;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.usermodule.model.login.LoginModel;
import com.garlatia.hbhforworkers.usermodule.ui.login.LoginActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.verificationCodeView.VerificationCodeView;

public class LoginPresenter extends Presenter<LoginActivity, LoginModel> implements ModelCallBack {

    /**
     * Parsed from the code or password login reply just before user info is requested.
     */
    private LoginInfo loginInfo;
    /**
     * Latest captcha reply, replaced on each flag -2 or -3 reply and on each refresh reply.
     */
    private GetVerifyCodePicResponse getVerifyCodePicResponse;
    /**
     * Image view inside the current captcha dialog, set when the dialog is built and set to null
     * when it is dismissed here.
     */
    private ImageView ivVerificationCode;
    /**
     * Four-character input view of the current captcha dialog, read when input completes and
     * cleared when a new picture arrives.
     */
    private VerificationCodeView etVerificationCode;
    /**
     * Set true once the server reports the SMS code as sent; nothing in this class sets it back.
     */
    public boolean isGetGode = false;
    /**
     * Captcha dialog currently built by this presenter, or null when none is open.
     */
    public Dialog verificationCodeViewDialog = null;

    public LoginPresenter() {
        model = new LoginModel();
    }

    @Override
    protected LoginModel createModel() {
        return new LoginModel();
    }

    @Override
    public void initialize() {
        // Registers this presenter as the model's callback, so replies reach success and fail only
        // after this runs.
        model.setModelCallBack(this);
    }

    /**
     * Dismisses any captcha dialog that is already showing before building a new one, so the field
     * references always point at the dialog on screen.
     */
    public void getVerificationCodeViewDialog(Bitmap bitmap) {
        if (verificationCodeViewDialog != null && verificationCodeViewDialog.isShowing()) {
            verificationCodeViewDialog.dismiss();
            verificationCodeViewDialog = null;
            ivVerificationCode = null;
        }

        verificationCodeViewDialog = DialogFactory.getVerificationCodeViewDialog(getView(), bitmap, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // The close button only dismisses the dialog and leaves the field pointing at
                    // it.
                    case R.id.iv_close:
                        DialogFactory.dismissDialog(verificationCodeViewDialog);
                        break;

                    // Refresh asks for a new picture under its own tag, and that reply swaps the
                    // image inside this dialog instead of building a new one.
                    case R.id.tv_refresh_code:
                        getVerifyCodePic("sp/getVerifyCodePicrefreshLoginActivity", getView().phone);
                        break;
                }
            }
        });

        ivVerificationCode = verificationCodeViewDialog.findViewById(R.id.iv_code);
        etVerificationCode = verificationCodeViewDialog.findViewById(R.id.icv_code_input);

        etVerificationCode.setInputCompleteListener(new VerificationCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                try {
                    String code = etVerificationCode.getInputContent();
                    // Only a non-empty entry of exactly four characters sends the SMS code request
                    // with the captcha, so "ab1" does nothing and "ab12" sends; any exception here
                    // is swallowed.
                    if (!CheckUtil.isEmpty(code) && code.length() == 4) {
                        getLoginCode("sp/getLoginCodeLoginActivity", getView().phone, code);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void deleteContent() {
            }
        });

        // With a null bitmap the image view keeps its layout content.
        if (bitmap != null) {
            ivVerificationCode.setImageBitmap(bitmap);
        }

        verificationCodeViewDialog.show();
    }

    public void headImg(String tag, String phone) {
        CheckUtil.isEmpty(BaseRequest.baseUrl);
        // The reply arrives under the "sp/headImg" tag.
        model.headImg(tag, phone);
    }

    public void getLoginCode(String tag, String phone, String code) {
        // checkPhone returns an error message or null, so a non-null message is shown and no
        // request is sent; the progress dialog opened otherwise is closed in success or fail.
        if (CheckUtil.checkPhone(phone) != null) {
            ToastUtils.showShort(CheckUtil.checkPhone(phone));
        } else {
            showProgressViewDialog();
            model.getLoginCode(tag, phone, code);
        }
    }

    public void getVerifyCodePic(String tag, String phone) {
        // Same phone check as the SMS code request, before asking for a captcha picture.
        if (CheckUtil.checkPhone(phone) != null) {
            ToastUtils.showShort(CheckUtil.checkPhone(phone));
        } else {
            showProgressViewDialog();
            model.getVerifyCodePic(tag, phone);
        }
    }

    public void codeLogin(String tag, String phone, String code, BaseActivity baseActivity) {
        String phoneError = CheckUtil.checkPhone(phone);
        String codeError = CheckUtil.checkVerificationCode(code);
        // The phone is checked before the code, so only the first error found is shown.
        if (phoneError != null) {
            ToastUtils.showShort(phoneError);
        } else if (codeError != null) {
            ToastUtils.showShort(codeError);
        } else {
            showProgressViewDialog();
            model.codeLogin(tag, phone, code, baseActivity);
        }
    }

    public void passLogin(String tag, String phone, String password, BaseActivity baseActivity) {
        String phoneError = CheckUtil.checkPhone(phone);
        String passwordError = CheckUtil.checkPsw(password);

        // The phone is checked before the password, and only an MD5 hash of the password is handed
        // to the model.
        if (phoneError != null) {
            ToastUtils.showShort(phoneError);
        } else if (passwordError != null) {
            ToastUtils.showShort(passwordError);
        } else {
            String md5Password = null;
            try {
                md5Password = MD5.md5(password);
            } catch (Exception e) {
                e.printStackTrace();
            }

            showProgressViewDialog();
            model.passLogin(tag, phone, md5Password, baseActivity);
        }
    }

    public void getUserInfo(String tag, BaseActivity baseActivity) {
        model.getUserInfo(tag, baseActivity);
    }

    @Override
    public void success(String tag, Object data) {
        // Once the view is gone the reply is dropped, so no UI is touched after the activity has
        // left.
        if (getView() == null) return;

        switch (tag) {
            // Both login replies are JSON strings; the progress dialog stays open until the
            // user-info reply closes it.
            case "sp/codeloginLoginActivity":
                loginInfo = GsonUtils.fromJson((String) data, LoginInfo.class);
                getUserInfo("sp/userinfoLoginActivity", getView());
                break;

            case "sp/loginLoginActivity":
                loginInfo = GsonUtils.fromJson((String) data, LoginInfo.class);
                getUserInfo("sp/userinfoLoginActivity", getView());
                break;

            case "sp/getLoginCodeLoginActivity":
                dismissProgressViewDialog();
                String json = (String) data;
                BaseResponseBean response = GsonUtils.fromJson(json, BaseResponseBean.class);
                // Flag 1 means the code was sent: the countdown starts, the get-code button is
                // disabled and any open captcha dialog is closed. Flag -2 decodes the reply's
                // image string into a bitmap and opens the captcha dialog. Flag -3 swaps the
                // picture in the open dialog, clears the input and shows the server message. Any
                // other flag goes through fail.
                if (response.getFlag() == 1) {
                    ToastUtils.showShort("短信验证码已发送");

                    getView().timeCount.startTime();
                    getCodeBtnClickable(false);
                    isGetGode = true;

                    if (verificationCodeViewDialog != null && verificationCodeViewDialog.isShowing()) {
                        verificationCodeViewDialog.dismiss();
                        verificationCodeViewDialog = null;
                        ivVerificationCode = null;
                    }
                } else if (response.getFlag() == -2) {
                    getVerifyCodePicResponse = GsonUtils.fromJson(json, GetVerifyCodePicResponse.class);
                    getVerificationCodeViewDialog(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                } else if (response.getFlag() == -3) {
                    try {
                        getVerifyCodePicResponse = GsonUtils.fromJson((String) data, GetVerifyCodePicResponse.class);
                        ivVerificationCode.setImageBitmap(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                        etVerificationCode.clearInputContent();
                        ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                    } catch (Exception e) {
                    }
                } else {
                    fail(response.getMsg());
                }
                break;

            // Refresh reply: the new picture replaces the old one in the open dialog and the input
            // is cleared; failures are swallowed.
            case "sp/getVerifyCodePicrefreshLoginActivity":
                dismissProgressViewDialog();
                try {
                    getVerifyCodePicResponse = GsonUtils.fromJson((String) data, GetVerifyCodePicResponse.class);
                    ivVerificationCode.setImageBitmap(BitmapUtil.getBitmapFromStr(getVerifyCodePicResponse.getImageStr(), getView(), 0, 0));
                    etVerificationCode.clearInputContent();
                    ToastUtils.showShort(getVerifyCodePicResponse.getMsg());
                } catch (Exception e) {
                }
                break;

            case "sp/userinfoLoginActivity":
                dismissProgressViewDialog();

                // This reply's data is already a UserInfo object rather than a JSON string, and is
                // posted as an event under the same tag.
                postEvent(tag, (UserInfo) data);

                Intent intent = new Intent();
                intent.setClass(getView(), MainActivity.class);
                // MainActivity gets loginSuccess set to true, and the login screen finishes so it
                // is not left behind it.
                intent.putExtra("loginSuccess", true);
                getView().startActivity(intent);
                getView().finish();
                break;

            case "sp/headImg":
                dismissProgressViewDialog();

                BaseResponseBean response1 = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                // On flag 1 the reply's msg field holds the head image address.
                if (response1.getFlag() == 1) {
                    // Remember a custom base URL that is not one of the built-in environments
                    if (!BaseRequest.baseUrl.equals("http://wapi.company.example/v2/")
                            && !BaseRequest.baseUrl.equals("http://beta.company.example:9004/api/v2/")
                            && !BaseRequest.baseUrl.equals("http://dev.company.example:9004/api/v2/")
                            && !BaseRequest.baseUrl.equals("http://dev.company.example:9004/apis/v2/")
                            && !BaseRequest.baseUrl.equals("http://beta.company.example:9004/apis/v2/")) {
                        // Stored in GlobalCache as both the current and the user-set address.
                        GlobalCache.getInstance().setIp(BaseRequest.baseUrl);
                        GlobalCache.getInstance().setMySetIp(BaseRequest.baseUrl);
                    }

                    // Loaded into the head view, with login_head_default shown as the placeholder.
                    GlideUtil.displayImageHead(getView(), response1.getMsg(), R.drawable.login_head_default, getView().rivHead);
                }
                break;
        }
    }

    @Override
    public void fail(String msg) {
        // Also reached from success for unexpected flags, so the progress dialog is closed and the
        // server message shown either way.
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    /**
     * success passes false here after the SMS code is sent, so a second request cannot be started
     * from the button.
     */
    public void getCodeBtnClickable(boolean isClickable) {
        if (isClickable) {
            getView().mTvGetCode.setClickable(true);
        } else {
            getView().mTvGetCode.setClickable(false);
        }
    }

    public void initEnvironment() {
        // The environment selector is hidden, so the choice comes only from the cached address.
        getView().mIpGroup.setVisibility(View.GONE);
        final String ip = GlobalCache.getInstance().getIp();

        // Each of the five known addresses sets the matching SwitchIp code, takes the base URL
        // from SwitchIp and checks the matching radio button; any other address becomes the base
        // URL as it is.
        if (ip.equals("http://wapi.company.example/v2/")) {
            SwitchIp.getInstance().setCode(APICode.URL_FORMAL);
            BaseRequest.baseUrl = SwitchIp.getInstance().getBaseUrl();
            getView().mIpGroup.check(getView().mBtn1.getId());
        } else if (ip.equals("http://beta.company.example:9004/api/v2/")) {
            SwitchIp.getInstance().setCode(APICode.URL_13);
            BaseRequest.baseUrl = SwitchIp.getInstance().getBaseUrl();
            getView().mIpGroup.check(getView().mBtn2.getId());
        } else if (ip.equals("http://dev.company.example:9004/api/v2/")) {
            SwitchIp.getInstance().setCode(APICode.URL_12);
            BaseRequest.baseUrl = SwitchIp.getInstance().getBaseUrl();
            getView().mIpGroup.check(getView().mBtn3.getId());
        } else if (ip.equals("http://dev.company.example:9004/apis/v2/")) {
            SwitchIp.getInstance().setCode(APICode.URL_14);
            BaseRequest.baseUrl = SwitchIp.getInstance().getBaseUrl();
            getView().mIpGroup.check(getView().mBtn4.getId());
        } else if (ip.equals("http://beta.company.example:9004/apis/v2/")) {
            SwitchIp.getInstance().setCode(APICode.URL_15);
            BaseRequest.baseUrl = SwitchIp.getInstance().getBaseUrl();
            getView().mIpGroup.check(getView().mBtn5.getId());
        } else {
            BaseRequest.baseUrl = ip;
        }

        // The listener body is empty, so changing the checked button does not change the base URL.
        getView().mIpGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
            }
        });
    }
}
