/*
 * Requests the alarm count, the profile, an order-receiving status change and personal stats, then
 * turns each reply into success or fail on mModelCallBack. getUserInfo and myStat fall back to
 * GlobalCache when offline, returning the cached bean flagged FLAG_NONET instead of sending a
 * request. A successful stats reply is written to GlobalCache as raw JSON. A successful profile
 * reply updates the static user type and leader flag, then logs the bean in through GlobalCache.
 */
package com.garlatia.hbhforworkers.mainmodule.model.fragment;

import android.content.Context;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyStat;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.request.TaskRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

/**
 * Model for the "mine" tab. Replies are matched by tag in callBack.
 */
public class FMineModel extends BaseModel {
    public FMineModel() {
    }

    public void getEarlyWarning() {
        TaskRequest taskRequest = HbhRequest.getInst().getTaskRequest(this);
        // The fixed tag "odm/alarmCountMineFragment" is the case callBack uses for this reply,
        // which fails only on flag 0.
        taskRequest.getEarlyWarning("odm/alarmCountMineFragment", getUserid(), getToken());
    }

    public void getUserInfo(BaseActivity context, String api) {
        if (!NetworkUtil.isNetworkAvaliable(context)) {
            UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
            userInfo.setFlag(APICode.FLAG_NONET);
            mModelCallBack.success(api, userInfo);
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getUserInfo(api, getUserid(), getToken(), context);
    }

    /**
     * The host argument is passed as the request tag. callBack forwards a reply, as raw JSON, only
     * when that tag is exactly "editUserReceive".
     */
    public void editUserReceive(String host, String status) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).editUserReceive(host, userid, token, status);
    }

    public void myStat(Context mContext, String host) {
        // Checks the network before the credentials, so offline it answers from cache even when
        // the user id or token is empty.
        if (!NetworkUtil.isNetworkAvaliable(mContext)) {
            MyStat myStat = GlobalCache.getInstance().getMyStat();
            myStat.setFlag(APICode.FLAG_NONET);
            mModelCallBack.success(host, myStat);
            return;
        }
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).myStat(host, userid, token);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // A null parse drops the reply without calling mModelCallBack.
        BaseResponseBean base = GsonUtils.fromJson(data, BaseResponseBean.class);
        if (base == null) {
            return;
        }
        switch (tag) {
            case "editUserReceive":
                mModelCallBack.success(tag, data);
                break;
            case "sp/mystatMineFragment":
                // 解析处理数据
                if (base.getFlag() == 1) {
                    // The typed MyStat goes to the caller, while the raw JSON string is what gets
                    // cached.
                    MyStat myStat = GsonUtils.fromJson(data, MyStat.class);
                    GlobalCache.getInstance().setMyStat(data);
                    mModelCallBack.success(tag, myStat);
                } else {
                    mModelCallBack.fail(base.getMsg());
                }
                break;
            case "odm/alarmCountMineFragment":
                if (base.getFlag() == 0) {
                    mModelCallBack.fail(base.getMsg());
                } else {
                    mModelCallBack.success(tag, data);
                }
                break;
            case "sp/userinfoMineFragment":
                UserInfo userInfo = GsonUtils.fromJson(data, UserInfo.class);
                if (userInfo.getFlag() == 1) {
                    //处理用户类型
                    int isParent = userInfo.isParent;
                    String parentWorkerId = userInfo.parentWorkerId;
                    // Same isParent mapping as FHomeModel: 0 with no parentWorkerId is normal, 1
                    // or 2 is headman, with 2 also a worker leader, and anything else is
                    // auxiliary.
                    if (isParent == 0 && parentWorkerId == null) {
                        UserInfo.userType = UserInfo.USER_TYPE_NORMAL;
                        UserInfo.isWorkerLeader = false;
                    } else if (isParent == 1 || isParent == 2) {
                        UserInfo.userType = UserInfo.USER_TYPE_HEADMAN;
                        if (isParent == 2) {
                            UserInfo.isWorkerLeader = true;//师傅领
                        } else {
                            UserInfo.isWorkerLeader = false;
                        }
                    } else {
                        UserInfo.userType = UserInfo.USER_TYPE_AUXILIARY;
                        UserInfo.isWorkerLeader = false;
                    }
                    userInfo.setTotalAddress(userInfo.province, userInfo.city, userInfo.area, userInfo.street, userInfo.addr);
                    GlobalCache.getInstance().login(userInfo);
                }
                // Called for any flag, so a reply whose flag is not 1 reaches success unprocessed
                // and is not stored in GlobalCache.
                mModelCallBack.success(tag, userInfo);
                break;
        }
    }
}
