/*
 * Validates a new password and its confirmation, hashes the password with MD5 and hands the hash
 * to the model. The model reports back through success or fail, because initialize registers this
 * presenter as its callback. A progress dialog is shown just before the request and dismissed in
 * either callback. On success the screen returns an OK result, closes and shows the server's
 * message.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.securitycenter;

import android.app.Activity;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.MD5;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.securitycenter.ChangePassStep2Model;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePassActivity;
import com.garlatia.hbhforworkers.usermodule.ui.securitycenter.ChangePassStep2Activity;

/**
 * 功能说明：步骤2修改密码
 */

public class ChangePassStep2Presenter extends Presenter<ChangePassStep2Activity, ChangePassStep2Model> implements ModelCallBack {


    /**
     * Only the tag sent by chgPassOK is handled, so the tag passed in must be exactly this string.
     */
    @Override
    public void success(String tag, Object data) {
        // 如果View已经为null, 说明已关闭该页面
        if (getView() == null) return;
        switch (tag) {
            case "sp/chgPassOKChangePassStep2Activity":
                dismissProgressViewDialog();
                BaseResponseBean bean = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                // The result is set before finish so the calling screen receives RESULT_OK when it
                // resumes.
                getView().setResult(Activity.RESULT_OK, ChangePassActivity.class);
                getView().finish();
                ToastUtils.showShort(bean.getMsg());
                break;
        }
    }

    //校验修改密码
    public void chgPassOK(String tag, String newPass, String confirPass) {
        // checkPsw returns null for an acceptable password, otherwise a message to show. It is
        // worked out first but only consulted after the empty and match checks, so those messages
        // take priority: "abc123" against "abc124" shows the mismatch toast and sends nothing.
        String passMessage = CheckUtil.checkPsw(newPass);
        if (CheckUtil.isEmpty(newPass)) {
            ToastUtils.showShort("请输入新密码");
        } else if (CheckUtil.isEmpty(confirPass)) {
            ToastUtils.showShort("请再次输入新密码");
        } else if (!newPass.equals(confirPass)) {
            ToastUtils.showShort("新密码输入不一致");
        } else if (passMessage!=null) {
            ToastUtils.showShort(passMessage);
        } else {
            String md5pass = "";
            try {
                // Only the hash goes to the model. If hashing throws, md5pass stays at its initial
                // value.
                md5pass = MD5.md5(newPass);
            } catch (Exception e) {
                e.printStackTrace();
            }
            showProgressViewDialog();
            model.chgPassOK(tag, md5pass);
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected ChangePassStep2Model createModel() {
        return new ChangePassStep2Model();
    }

    @Override
    public void initialize() {
        // 设置Model的回调
        model.setModelCallBack(this);
    }
}
