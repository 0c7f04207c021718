/*
 * Drives the phone-binding step of registration. The activity calls checkPhoneExist, getCode or
 * bindPhone, and each one hands its request to BindPhoneModel. The model reports back through
 * success or fail, and success picks its branch by the tag string. A successful existence check
 * goes straight on to a code request for the number in the view's phone field, and a successful
 * code send starts the view's countdown. A successful bind opens RegisterActivity with the bound
 * phone and closes this screen. initialize registers this presenter as the model's callback, and
 * every reply depends on that.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.register;

import android.content.Intent;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.BindPhone;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.register.BindPhoneModel;
import com.garlatia.hbhforworkers.usermodule.ui.register.BindPhoneActivity;
import com.garlatia.hbhforworkers.usermodule.ui.register.RegisterActivity;

public class BindPhonePresenter extends Presenter<BindPhoneActivity,BindPhoneModel> implements ModelCallBack {

    // 获取验证码
    public void getCode(final String tag, final String mobile, String type) {
        // The dialog is closed in the code-reply branch of success, or in fail when the reply's
        // flag is not 1.
        showProgressViewDialog();
        model.getCode(tag, mobile,type);
    }

    // 检测手机号
    public void checkPhoneExist(final String tag, final String mobile) {
        // The existence-check branch of success never closes this dialog itself. On flag 1 the
        // chained getCode keeps it up until the code reply arrives, and other flags close it
        // through fail.
        showProgressViewDialog();
        model.checkPhoneExist(tag,mobile);
    }

    // 绑定
    public void bindPhone(final String tag, final String mobile,final String code) {
        //防止重复点击
        if(CommonUtil.isFastClick()){
            ToastUtils.showShort("点击次数过快");
            return;
        }
        // Both validators return null for valid input. They run before the branch, so a phone
        // error is reported in place of a code error when both fail.
        final String mbErr = CheckUtil.checkPhone(mobile);
        final String codeErr = CheckUtil.checkVerificationCode(code);
        if (mbErr != null) {
            ToastUtils.showShort(mbErr);
        } else if (codeErr != null) {
            ToastUtils.showShort(codeErr);
        } else {
            showProgressViewDialog();
            model.bindPhone(tag, mobile,code);
        }
    }

    @Override
    public void success(String tag, Object data) {
        // Replies that arrive while getView() returns null are dropped, because every branch below
        // dereferences the view.
        if (getView() == null) {
            return;
        }
        // The cases match the tag strings passed to the model. The code tag here is the same one
        // that checkPhoneExist's success branch passes to getCode.
        switch (tag) {

            // 获取验证码
            case "sp/getcodeBindPhoneActivity":
                dismissProgressViewDialog();
                BaseResponseBean baseResponseBean1 = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                // Flag 1 means the code was sent. Any other flag routes the server's message
                // through fail, which also closes the dialog.
                if (baseResponseBean1.getFlag() == 1) {
                    ToastUtils.showShort("短信验证码已发送");
                    getView().timeCount .startTime();

                    //记录非内置的BaseUrl
                    if (!BaseRequest.baseUrl.equals("http://api.app.example/v2/") && !BaseRequest.baseUrl.equals("http://beta.app.example:9004/api/v2/")&&
                            !BaseRequest.baseUrl.equals("http://dev.app.example:9004/api/v2/")&&!BaseRequest.baseUrl.equals("http://dev.app.example:9004/apis/v2/")
                            &&!BaseRequest.baseUrl.equals("http://beta.app.example:9004/apis/v2/")) {
                        // When BaseRequest.baseUrl is none of the five built-in addresses, a
                        // successful code send stores it in GlobalCache both as the IP and as the
                        // user-set IP.
                        GlobalCache.getInstance().setIp(BaseRequest.baseUrl);
                        GlobalCache.getInstance().setMySetIp(BaseRequest.baseUrl);
                    }
                }   else {
                    fail(baseResponseBean1.getMsg());
                }
                break;

            // 检测手机号
            case "sp/checkPhoneExistBindPhoneActivity":
                BaseResponseBean baseResponseBean = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                // Flag 1 lets the flow continue, flag 2 shows a fixed "already registered"
                // message, and any other flag shows the server's message.
                if (baseResponseBean.getFlag() == 1) {
                    postEvent(tag,baseResponseBean.getMsg());
                    // The number is read again from the view's etPhone field and trimmed, because
                    // the reply does not carry it.
                    final String mobile = getView().etPhone.getText().toString().trim();
                    getView(). tvHint.setText("请填写短信验证码");
                    getCode("sp/getcodeBindPhoneActivity",mobile, "1");
                } else if (baseResponseBean.getFlag() ==2) {
                    fail("此手机号已注册");
                } else {
                    fail(baseResponseBean.getMsg());
                }
                break;

            // 绑定
            case "sp/checkPhoneBindPhoneActivity":
                dismissProgressViewDialog();
                // The bind reply is parsed as BindPhone rather than BaseResponseBean, because its
                // info.phone is needed below.
                BindPhone bindPhone = GsonUtils.fromJson((String) data, BindPhone.class);
                if (bindPhone.getFlag() == 1) {
                    // The number forwarded under the "phone" extra is the one the server returned,
                    // not the text in the field.
                    final String phone = bindPhone.info.phone;
                    LogUtil.i("注册绑定手机号---------------------------BindPhoneActivity");
                    Intent intent = new Intent();
                    intent.setClass(getView(), RegisterActivity.class);
                    intent.putExtra("phone", phone);
                    getView().startActivity(intent);
                    // Finishing removes this screen, so going back from RegisterActivity does not
                    // return here.
                    getView().finish();
                } else {
                    fail(bindPhone.getMsg());
                }
                break;
        }
    }

    @Override
    public void fail(String msg) {
        // Both request failures and non-success flags end up here, which closes any progress
        // dialog and shows the message.
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected BindPhoneModel createModel() {
        return new BindPhoneModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }


}
