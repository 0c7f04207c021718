/*
 * Registers an account, loads the invitation list and fetches the user profile through the shared
 * user request object, then handles the replies in callBack by tag. register has to run before its
 * reply arrives, because the reply handler caches the password saved by that call. A profile reply
 * with flag 1 sets the static user type and leader flag on UserInfo and logs the profile into
 * GlobalCache.
 */
package com.garlatia.hbhforworkers.usermodule.model.register;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;

/**
 * describe：注册
 */
public class RegisterModel extends BaseModel {
    /**
     * Password from the latest register call, held until the registration reply so it can be
     * cached; a second register call before that reply overwrites it.
     */
    private String passWord;

    /**
     * 注册并登录
     * @param tagS
     * @param phoneNumber
     * @param passWord
     * @param mActivity
     */
    public void register(String tagS, String phoneNumber, String passWord, BaseActivity mActivity) {
        this.passWord = passWord;
        HbhRequest.getInst().getUserRequest(this).register(tagS, phoneNumber, passWord, mActivity);
    }

    public void getInvitationList(String tagS) {
        HbhRequest.getInst().getUserRequest(this).getInvitationList(tagS, getUserid(), getToken());
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo(BaseActivity mActivity, String tagS, LoginInfo mLoginInfo) {
        // Without a network the request is skipped and only a toast is shown, so no callback fires
        // for this tag.
        if(!NetworkUtil.isNetworkAvaliable(mActivity)){
            ToastUtils.showShort("网络异常,请检查你的网络");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getUserInfo(tagS, mLoginInfo.userid, mLoginInfo.token, mActivity);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Parsed for every tag, including tags that never read it; the registration branch takes
        // its flag and message from here.
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "sp/regv3RegisterActivity":
                if (baseResponseBean.getFlag() == 1) {
                    LoginInfo loginInfoBean = GsonUtils.fromJson(data, LoginInfo.class);
                    // The password and the raw login JSON are cached only when the flag is 1;
                    // otherwise the server message goes to fail.
                    GlobalCache.getInstance().setPassWord(passWord);
                    GlobalCache.getInstance().setLoginInfo(data);
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "sp/userinfoRegisterActivity":
                UserInfo userInfoBean = GsonUtils.fromJson(data, UserInfo.class);
                if (userInfoBean.getFlag() == 1) {
                    int IsParent = userInfoBean.isParent;
                    String ParentWorkerId = userInfoBean.parentWorkerId;
                    // Role rules: isParent 0 with no parentWorkerId gives a normal user; 1 or 2
                    // gives headman, with 2 also marking a worker leader; anything else, such as 0
                    // with a parentWorkerId set, gives auxiliary.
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
                    userInfoBean.setTotalAddress(userInfoBean.province, userInfoBean.city, userInfoBean.area, userInfoBean.street, userInfoBean.addr);
                    GlobalCache.getInstance().login(userInfoBean);
                }
                // The profile bean is passed on whatever its flag, so the receiver must check
                // getFlag itself.
                mModelCallBack.success(tag, userInfoBean);
                break;
            case "wkm/invitationlist":
                mModelCallBack.success(tag, data);
                break;
        }
    }
}
