/*
 * Drives a password change: it requests SMS and picture codes, verifies an SMS code, and submits
 * the old and new passwords through the shared user request object. Replies are routed back to
 * callBack by tag. chgPass stores the new password before sending, so that on a flag-1 reply
 * GlobalCache can be updated with it. Other replies are forwarded as raw data.
 */
package com.garlatia.hbhforworkers.usermodule.model.securitycenter;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

/**
 *  describe：修改密码
 */
public class ChangePassModel extends BaseModel {
    /**
     * New password from the latest chgPass call, read when its reply arrives.
     */
    private String newPsw;

    /**
     * 修改密码
     *
     * @param tagS
     * @param oldPassword 原密码
     * @param newPassword 新密码
     */
    public void chgPass(String tagS, String oldPassword, String newPassword) {
        // Stored before the login check, so it is set even when the request is never sent.
        newPsw = newPassword;
        String userid = getUserid();
        String token = getToken();
        // Without a stored user id or token nothing is sent and fail is reported at once.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).chgPass(tagS, userid, token, oldPassword, newPassword);
    }


    /**
     * 获取验证码
     *
     * @param tagS
     * @param phoneNumber
     * @param getCodeType
     */
    public void getCode(String tagS, String phoneNumber, String getCodeType) {
        HbhRequest.getInst().getUserRequest(this).getCode(tagS, phoneNumber, getCodeType);
    }


    /**
     * 修改登录密码,忘记登录密码  验证短信验证码
     *
     * @param tagS
     * @param smsCode
     * @param phoneNumber
     */
    public void chgValid2(String tagS, String smsCode, String phoneNumber) {
        HbhRequest.getInst().getUserRequest(this).chgValid2(tagS, smsCode, phoneNumber);
    }
    /**
     * 验证图片
     *
     * @param tagS
     * @param phoneNumber
     */
    public void getVerifyCodePic(String tagS, String phoneNumber) {
        HbhRequest.getInst().getUserRequest(this).getVerifyCodePic(tagS, phoneNumber);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Parsed for every tag, though only the password-change branch reads it.
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            // Picture-code refresh and SMS-code replies share one path and pass the raw data
            // with no flag check.
            case "sp/getVerifyCodePicrefreshChangePassActivity":
            case "sp/getcodeChangePassActivity":
                mModelCallBack.success(tag, data);
                break;
            case "sp/chgValid2ChangePassActivity":
                mModelCallBack.success(tag, data);
                break;
            case "sp/chgpassChangePassActivity":
                // Flag 1 means success; only then is the cached password replaced, otherwise the
                // server message goes to fail.
                if (baseResponseBean.getFlag() == 1) {
                    GlobalCache.getInstance().setPassWord(newPsw);
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
        }
    }
}
