/*
 * Model behind the in-app web pages. Each request method reads the stored user id and token and
 * sends one call through HbhRequest with the caller's tag; if either value is empty it reports a
 * login error to mModelCallBack instead. Replies come back through callBack, which switches on the
 * tag. Page and invitation tags pass the raw JSON through unchanged, the user-info tag parses a
 * UserInfo, sets the static role fields on UserInfo and logs it into GlobalCache, and the
 * short-link tags report either success or the server's message. Tags not listed in the switch
 * produce no callback at all.
 */
package com.garlatia.hbhforworkers.usermodule.model.h5forhbh;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;

public class H5ForHBHModel extends BaseModel {



    /**
     * Receives a reply as tag, code, msg and data; only tag and data are read, so a reply is
     * routed by its tag alone.
     */
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag){

            case "HJTH5ForHBHActivity":
            case "hjt2/hjt2Address":
            case "MyServiceH5ForHBHActivity":
           case "wkm/invitationlistH5ForHBHActivity":

                mModelCallBack.success(tag, data);
                break;

            case "sp/userinfoH5ForHBHActivity":
                UserInfo userInfo = GsonUtils.fromJson(data, UserInfo.class);
                // Only a flag of 1 updates the role fields and the cache; any other flag skips
                // them, but the parsed object still reaches success below.
                if (userInfo.getFlag()==1){
                    int isparent=userInfo.isParent;
                    String parentWorkerId=userInfo.parentWorkerId;

                    // Traced cases: isParent 0 with no parentWorkerId gives normal; 1 gives
                    // headman without leader; 2 gives headman and leader; 0 with a parentWorkerId,
                    // or any other value such as 3, falls to auxiliary.
                    if (isparent == 0 && parentWorkerId == null) {
                        //普通师傅
                        UserInfo.isWorkerLeader = false;
                        // userType and isWorkerLeader are static, so every branch sets both and no
                        // value from an earlier user survives.
                        UserInfo.userType=UserInfo.USER_TYPE_NORMAL;
                    } else if (isparent == 1 || isparent == 2) {
                        //有下线师傅的师傅
                        UserInfo.userType=UserInfo.USER_TYPE_HEADMAN;
                        if (isparent==2){
                            UserInfo.isWorkerLeader = true;
                        }else {
                            UserInfo.isWorkerLeader = false;
                        }
                    }else{
                        UserInfo.isWorkerLeader = false;
                        UserInfo.userType=UserInfo.USER_TYPE_AUXILIARY;
                    }
                    // 设置完整地址并缓存用户信息
                    userInfo.setTotalAddress(userInfo.province,
                            userInfo.city, userInfo.area, userInfo.street, userInfo.addr);

                    // The address is composed first, so the object handed to GlobalCache already
                    // carries it.
                    GlobalCache.getInstance().login(userInfo);

                }
                mModelCallBack.success(tag, userInfo);
                break;

            case "base/getShortUrl2":
            case "base/getShortUrl3":
            case "base/getShortUrl4":
            case "base/getShortUrl5":
                BaseResponseBean info = GsonUtils.fromJson(data, BaseResponseBean.class);

                    // A flag of 1 forwards the raw JSON string rather than the parsed bean; any
                    // other flag sends the server's msg to fail.
                    if (info.getFlag()==1){
                        mModelCallBack.success(tag, data);

                    }else {
                        mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                    }

                break;
        }
    }



    /**
     * Both credentials must be non-empty before anything is sent; otherwise fail is raised at once
     * and no request goes out.
     */
    public void h5hjt(String mTag) {
        String userid = getUserid();
        String usertokenid = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertokenid)) {
            HbhRequest.getInst().getUserRequest(this).h5hjt(mTag, userid, usertokenid);

        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /**
     * Same guard as h5hjt, calling h5hjt2.
     */
    public void h5hjt2(String mTag) {
        String userid = getUserid();
        String usertokenid = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertokenid)) {
            HbhRequest.getInst().getUserRequest(this).h5hjt2(mTag, userid, usertokenid);

        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }

    /**
     * Same guard as h5hjt, calling h5help.
     */
    public void h5help(String mTag) {
        String userid = getUserid();
        String usertokenid = getToken();
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertokenid)) {
            HbhRequest.getInst().getUserRequest(this).h5help(mTag, userid, usertokenid);

        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }
    public void getInvitationList(String mTag) {
       // Unlike the other calls, this one passes the stored id and token with no emptiness check.
       HbhRequest.getInst().getUserRequest(this).getInvitationList(mTag, getUserid(), getToken());

    }
    public void getUserInfo(BaseActivity context, String mTag, LoginInfo loginInfo) {
        // With no network, only a toast is shown and neither success nor fail is called, so a
        // caller waiting on the callback hears nothing.
        boolean networkAvaliable = NetworkUtil.isNetworkAvaliable(context);
        if (!networkAvaliable) {
            ToastUtils.showShort("网络异常,请检查你的网络");
            return;
        }
       // Uses the credentials in loginInfo, not the stored ones.
       HbhRequest.getInst().getUserRequest(this).getUserInfo(mTag, loginInfo.userid, loginInfo.token, context);

    }

    public void getShareInfo(String mTag, String shareType, String shareSource) {
        String userid = getUserid();
        String usertokenid = getToken();
        // Same credential guard; shareType and shareSource are forwarded unchanged.
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertokenid)) {
            HbhRequest.getInst().getUserRequest(this).getShareInfo(mTag, userid, usertokenid,shareType,shareSource);

        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }


}
