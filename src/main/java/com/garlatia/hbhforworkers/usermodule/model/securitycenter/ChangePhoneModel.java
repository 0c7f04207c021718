/*
 * Handles changing or binding the phone number. It requests SMS and picture codes, verifies an SMS
 * code, checks whether the new number exists, confirms the change and reloads the user profile,
 * all through the shared user request object. Replies come back to callBack by tag, and all but
 * the profile reply are forwarded as raw data. A profile reply with flag 1 sets the static role
 * fields on UserInfo and logs the profile into GlobalCache.
 */
package com.garlatia.hbhforworkers.usermodule.model.securitycenter;

import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

/**
 *  describe：修改&绑定 手机号
 */
public class ChangePhoneModel extends BaseModel {

    /**
     * 获取验证码
     * @param tagS
     * @param phoneNumber
     * @param getCodeType
     */
    public void getCode(String tagS, String phoneNumber, String getCodeType) {
        HbhRequest.getInst().getUserRequest(this).getCode(tagS, phoneNumber, getCodeType);
    }

    /**
     * 验证码刷新按钮
     * @param tagS
     * @param phoneNumber
     */
    public void getVerifyCodePic(String tagS,String phoneNumber) {
        HbhRequest.getInst().getUserRequest(this).getVerifyCodePic(tagS,phoneNumber);

    }
    /**
     * 修改登录密码,忘记登录密码  验证短信验证码
     * @param tagS
     * @param verifyCode
     * @param phoneNumber
     */
    public void chgValid2(String tagS, String verifyCode, String phoneNumber) {
        HbhRequest.getInst().getUserRequest(this).chgValid2(tagS, verifyCode, phoneNumber);
    }

    /**
     * 检查新手机号是否已存在
     */
    public void checkPhoneExist(String tagS, String phoneNumber) {
        HbhRequest.getInst().getUserRequest(this).checkPhoneExist(tagS, phoneNumber);
    }

    /**
     * 确认修改手机号
     */
    public void chgPhoneOK(String tagS, String smsCode, String newPhoneNumber) {
        String userid = getUserid();
        String token = getToken();
        // Confirming the change needs a stored user id and token; without them fail is reported
        // and nothing is sent.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).chgPhoneOK(tagS, userid, token, smsCode, newPhoneNumber);
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(BaseActivity mActivity, String tagS) {
        // Offline, the cached profile is returned in place of a request. It is marked with
        // FLAG_NONET so the caller can tell it from fresh data, and it goes through the same
        // success path under the caller's tagS.
        if(!NetworkUtil.isNetworkAvaliable(mActivity)) {
            // 网络异常
           UserInfo userInfo=  GlobalCache.getInstance().getUserInfo();
            userInfo.setFlag(APICode.FLAG_NONET);
            mModelCallBack.success(tagS, userInfo);
            return;
        }

        String userid = getUserid();
        String token = getToken();
        // The login check comes after the offline branch, so offline callers get cached data even
        // without a token.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getUserInfo(tagS, userid, token, mActivity);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag) {
            // Step-one and step-two code tags are listed apart but handled the same; each forwards
            // raw data without a flag check.
            case "sp/getcodeChangePhoneStep1":
            case "sp/getVerifyCodePicrefreshChangePhoneStep1":
                mModelCallBack.success(tag, data);
                break;
            case "sp/getcodeChangePhoneStep2":
            case "sp/getVerifyCodePicrefreshChangePhoneStep2":
                mModelCallBack.success(tag, data);
                break;
            // Verification, existence-check and confirmation replies are forwarded raw, so the
            // receiver reads their flags.
            case "sp/chgValid2ChangePhoneActivity":
            case "sp/checkPhoneExistChangePhoneActivity":
            case "sp/chgPhoneOKChangePhoneActivity":
                mModelCallBack.success(tag, data);
                break;

            case "sp/userinfoChangePhoneActivity":
                UserInfo userInfo = GsonUtils.fromJson(data, UserInfo.class);
                if(userInfo.getFlag() == 1){
                    int IsParent = userInfo.isParent;
                    String ParentWorkerId = userInfo.parentWorkerId;
                    // Same role rules as in registration: isParent 0 with no parentWorkerId is
                    // normal, 1 is headman, and 2 is headman and worker leader. Any other
                    // combination, such as 0 with a parentWorkerId, is auxiliary.
                    if (IsParent == 0 && ParentWorkerId == null) {
                        UserInfo.isWorkerLeader = false;
                        UserInfo.userType = UserInfo.USER_TYPE_NORMAL;
                    } else if (IsParent == 1 || IsParent == 2) {
                        UserInfo.userType = UserInfo.USER_TYPE_HEADMAN;
                        if (IsParent == 2) {
                            UserInfo.isWorkerLeader = true;
                        } else {
                            UserInfo.isWorkerLeader = false;
                        }
                    } else {
                        UserInfo.isWorkerLeader = false;
                        UserInfo.userType = UserInfo.USER_TYPE_AUXILIARY;
                    }
                    // The address parts are joined into the total address before login caches the
                    // profile.
                    userInfo.setTotalAddress(userInfo.province, userInfo.city, userInfo.area, userInfo.street, userInfo.addr);
                    GlobalCache.getInstance().login(userInfo);
                    LogUtil.i(userInfo.phone + "-----------------------------ChangePhoneModel");
                }
                // Forwarded whatever its flag, so a failed profile reply also reaches success.
                mModelCallBack.success(tag, userInfo);
                break;
        }
    }
}
