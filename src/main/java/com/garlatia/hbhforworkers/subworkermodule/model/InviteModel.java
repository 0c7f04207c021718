/*
 * Fetches the user profile and joins a team by invite code, routing both answers back through
 * mModelCallBack by tag. A fetched profile with flag 1 sets the static UserInfo.userType and
 * isWorkerLeader from isParent and parentWorkerId, and is then stored through GlobalCache.login.
 * Offline, getUserInfo answers at once from the cached profile marked FLAG_NONET.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

/**
 * Fetches user info and joins a team. code is never checked here, so every listed response is
 * passed on as success.
 */
public class InviteModel extends BaseModel {

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag) {
            case "sp/userinfoInviteActivity":
                // Parsed before the flag check, so the profile is forwarded even when flag is not
                // 1 and no role is set.
                UserInfo userInfo = GsonUtils.fromJson(data, UserInfo.class);
                if (userInfo.getFlag() == 1) {//注册已支付
                    int isParent = userInfo.isParent;
                    String parentWorkerId = userInfo.parentWorkerId;
                    // isParent 0 with no parent id gives a normal user; 1 or 2 gives a headman,
                    // who is leader only at 2; anything else, such as 0 with a parent id or 3,
                    // gives an auxiliary.
                    if (isParent == 0 && parentWorkerId == null) {//没有上级或未提交审核信息
                        UserInfo.isWorkerLeader = false;
                        UserInfo.userType = UserInfo.USER_TYPE_NORMAL;
                    } else if (isParent == 1 || isParent == 2) {//已提交审核 || 已审核成功
                        UserInfo.userType = UserInfo.USER_TYPE_HEADMAN;
                        if (isParent == 2) {
                            UserInfo.isWorkerLeader = true;//上级
                        } else {
                            UserInfo.isWorkerLeader = false;
                        }
                    } else {
                        UserInfo.isWorkerLeader = false;
                        UserInfo.userType = UserInfo.USER_TYPE_AUXILIARY;//审核失败
                    }

                    // Combines province, city, area, street and address before the profile is
                    // saved.
                    userInfo.setTotalAddress(userInfo.province, userInfo.city, userInfo.area, userInfo.street, userInfo.addr);
                    GlobalCache.getInstance().login(userInfo);
                }
                mModelCallBack.success(tag, userInfo);
                break;

            case "wkm/intoteamInviteActivity":
                mModelCallBack.success(tag, data);
                break;

            default:
                break;
        }
    }

    public void intoTeam(String tag, String inviteCode) {
        String userId = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        // The caller's tag must be wkm/intoteamInviteActivity, or callBack drops the reply.
        HbhRequest.getInst().getUserRequest(this).intoTeam(tag, userId, token, inviteCode);
    }

    public void getUserInfo(BaseActivity activity, String method) {
        if (!NetworkUtil.isNetworkAvaliable(activity)) {
            UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
            userInfo.setFlag(APICode.FLAG_NONET);
            mModelCallBack.success(method, userInfo);
            return;
        }

        // method must be sp/userinfoInviteActivity for callBack to parse and forward the reply.
        HbhRequest.getInst().getUserRequest(this).getUserInfo(method, getUserid(), getToken(), activity);
    }
}
