/*
 * Loads the logged-in worker's authentication-center data: auth status, serve category, serve
 * area, base address info and the user profile. Each request method passes its url to the user
 * request from HbhRequest, with this model as receiver. Replies return through callBack, which
 * picks a case by tag. Every case except user info reads the reply as a BaseResponseBean first.
 * Only a flag of 1 leads to the typed bean and a success call, and any other flag leads to fail
 * with the server message. The user-info case also records the worker's role in static UserInfo
 * fields and logs the profile into GlobalCache.
 */
package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.BaseAuthInfoResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ServeCategoryAuthInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkAuthStatus;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkerAreaInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

public class AuthCenterModel extends BaseModel {
    public AuthCenterModel(){

    }

    /**
     * Runs once per reply; data holds the raw JSON text, and no case here reads code or msg.
     */
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // A tag not listed here falls to default and gets neither a success nor a fail call.
        switch (tag) {
            case "sp/workerTypeInfoAuthCenterActivity":
                BaseResponseBean baseResponseBeanAuthCenterServer = GsonUtils.fromJson(data, BaseResponseBean.class);
                // The generic parse only supplies the flag; the typed bean comes from a second
                // parse of the same JSON.
                if (baseResponseBeanAuthCenterServer.getFlag() == 1) {
                    ServeCategoryAuthInfo serveCategoryAuthInfo = GsonUtils.fromJson(data, ServeCategoryAuthInfo.class);
                    mModelCallBack.success(tag, serveCategoryAuthInfo);
                } else {
                    // Any flag other than 1, such as 0 or a negative value, ends in fail with the
                    // reply's msg, and no success call follows.
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
            // Serve area info: the same flag check, with WorkerAreaInfo as the typed result.
            case "sp/workerAreaInfoAuthCenterActivity":
                BaseResponseBean baseResponseBeanAuthCenterArea = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (baseResponseBeanAuthCenterArea.getFlag() == 1) {
                    WorkerAreaInfo workerAreaInfo = GsonUtils.fromJson(data, WorkerAreaInfo.class);
                    mModelCallBack.success(tag, workerAreaInfo);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
            // Base address info: the same flag check, with BaseAuthInfoResponse as the typed
            // result.
            case "sp/workerAddrInfoAuthCenterActivity":
                BaseResponseBean baseResponseBeanAuthCenterBase = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (baseResponseBeanAuthCenterBase.getFlag() == 1) {
                    BaseAuthInfoResponse authInfoResponse = GsonUtils.fromJson(data, BaseAuthInfoResponse.class);
                    mModelCallBack.success(tag, authInfoResponse);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
            // Auth status: the same flag check, with WorkAuthStatus as the typed result.
            case "sp/workerAuthStatusAuthCenterActivity":
                BaseResponseBean baseResponseBeanAuthCenterStatus = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (baseResponseBeanAuthCenterStatus.getFlag() == 1) {
                    WorkAuthStatus workAuthStatus = GsonUtils.fromJson(data, WorkAuthStatus.class);
                    mModelCallBack.success(tag, workAuthStatus);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
            // Unlike the cases above, the reply is parsed straight into UserInfo, and success is
            // called whatever the flag, so the receiver must check getFlag itself.
            case "sp/userinfoAuthCenterActivity":
                UserInfo userInfo = GsonUtils.fromJson(data, UserInfo.class);
                // The role fields and the cache change only on flag 1; on any other flag the
                // static UserInfo role values keep what they held before.
                if (userInfo.getFlag() == 1) {
                    // Derive the user type and leader flag from the parent fields
                    int isParent = userInfo.isParent;
                    String parentWorkerId = userInfo.parentWorkerId;
                    // A normal worker needs both conditions; isParent 0 with a parentWorkerId set
                    // falls through to auxiliary.
                    if (isParent == 0 && parentWorkerId == null) {
                        UserInfo.isWorkerLeader = false;
                        UserInfo.userType = UserInfo.USER_TYPE_NORMAL;
                    } else if (isParent == 1 || isParent == 2) {
                        UserInfo.userType = UserInfo.USER_TYPE_HEADMAN;
                        if (isParent == 2) {
                            UserInfo.isWorkerLeader = true;
                        } else {
                            UserInfo.isWorkerLeader = false;
                        }
                    } else {
                        // Catch-all: any other isParent value, such as 3 or -1, or isParent 0 with
                        // a parent id, gives an auxiliary worker.
                        UserInfo.isWorkerLeader = false;
                        UserInfo.userType = UserInfo.USER_TYPE_AUXILIARY;
                    }
                    // The combined address is built before login, so the cached profile carries
                    // it.
                    userInfo.setTotalAddress(userInfo.province, userInfo.city, userInfo.area, userInfo.street, userInfo.addr);
                    // getUserInfo reads this cached profile back when there is no network.
                    GlobalCache.getInstance().login(userInfo);
                }
                // Reached for every flag; on a flag other than 1 the caller gets the UserInfo
                // without role or address processing.
                mModelCallBack.success(tag, userInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Unlike the other request methods here, this one does not check userid or token before
     * sending.
     */
    public void getUserInfo(BaseActivity activity, String url) {
        if (!NetworkUtil.isNetworkAvaliable(activity)) {
            // Offline: return the cached user marked with flag -99
            UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
            userInfo.setFlag(APICode.FLAG_NONET);
            // The cached reply reports url as its tag and is delivered before getUserInfo returns,
            // while the network reply comes later through callBack.
            mModelCallBack.success(url, userInfo);
        } else {
            HbhRequest.getInst().getUserRequest(this).getUserInfo(url, getUserid(), getToken(), activity);
        }
    }

    /**
     * Credential guard used by the four auth getters: an empty userid or token ends in fail with a
     * fixed re-login message, and no request is sent.
     */
    public void getWorkerAuthStatus(String url) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getWorkerAuthStatus(url, userid, token);
    }

    /**
     * Same guard; a flag-1 reply under the serve-category tag becomes ServeCategoryAuthInfo.
     */
    public void getServeCategoryAuthInfo(String url) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getServeCategoryAuthInfo(url, userid, token);
    }

    /**
     * Same guard; a flag-1 reply under the serve-area tag becomes WorkerAreaInfo.
     */
    public void getServeAreaAuthInfo(String url) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getServeAreaAuthInfo(url, userid, token);
    }

    /**
     * Same guard; a flag-1 reply under the address tag becomes BaseAuthInfoResponse.
     */
    public void getBaseAuthInfo(String url) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getBaseAuthInfo(url, userid, token);
    }
}
