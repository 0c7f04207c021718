/*
 * Model for the second set of web pages. Its request methods read the stored id and token, refuse
 * with a login-error fail when either is empty, and otherwise send the call through HbhRequest
 * under the given tag. callBack sorts replies by tag: the page and invitation tags ending in 02,
 * plus hjt2/hjt2Address, return the raw JSON. The user-info tag rebuilds the user's role on the
 * static UserInfo fields and caches the user in GlobalCache, and the short-link tags return data
 * or the server's message. Any other tag is ignored.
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

public class H5ForHBHModel02 extends BaseModel {



    /**
     * Only tag and data drive the handling; code and msg are not read here.
     */
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag){

            case "HJTH5ForHBHActivity02":
            case "hjt2/hjt2Address":
            case "MyServiceH5ForHBHActivity02":
            case "wkm/invitationlistH5ForHBHActivity02":

                mModelCallBack.success(tag, data);
                break;

            case "sp/userinfoH5ForHBHActivity02":
                UserInfo userInfo = GsonUtils.fromJson(data, UserInfo.class);
                // A flag other than 1 leaves roles and cache unchanged, yet success is still
                // called with the parsed UserInfo.
                if (userInfo.getFlag()==1){
                    int isparent=userInfo.isParent;
                    String parentWorkerId=userInfo.parentWorkerId;

                    // Example: isParent 2 sets headman with leader true; isParent 1 sets headman
                    // with leader false; isParent 0 needs a null parentWorkerId to count as
                    // normal, otherwise auxiliary, as is any value outside 0 to 2.
                    if (isparent == 0 && parentWorkerId == null) {
                        //普通师傅
                        UserInfo.isWorkerLeader = false;
                        // Each branch writes both static fields so nothing is carried over from a
                        // previous login.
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

                    // Logging in after setTotalAddress means the cached user holds the full
                    // address.
                    GlobalCache.getInstance().login(userInfo);

                }
                mModelCallBack.success(tag, userInfo);
                break;

            case "base/getShortUrl2":
            case "base/getShortUrl3":
            case "base/getShortUrl4":
            case "base/getShortUrl5":
                BaseResponseBean info = GsonUtils.fromJson(data, BaseResponseBean.class);

                // On success the caller receives the unparsed JSON text; on failure, only the msg
                // field.
                if (info.getFlag()==1){
                    mModelCallBack.success(tag, data);

                }else {
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }

                break;

        }
    }



    /**
     * Checks both credentials before sending; an empty value fails immediately with no request.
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
     * Same check before h5hjt2.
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
     * Same check before h5help.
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
       // Sends the stored credentials as they are, without the emptiness check used elsewhere.
       HbhRequest.getInst().getUserRequest(this).getInvitationList(mTag, getUserid(), getToken());

    }
    public void getUserInfo(BaseActivity context, String mTag, LoginInfo loginInfo) {
        // An offline device gets a toast and an early return, and no callback fires.
        boolean networkAvaliable = NetworkUtil.isNetworkAvaliable(context);
        if (!networkAvaliable) {
            ToastUtils.showShort("网络异常,请检查你的网络");
            return;
        }
       // Takes the user id and token from loginInfo rather than the stored login.
       HbhRequest.getInst().getUserRequest(this).getUserInfo(mTag, loginInfo.userid, loginInfo.token, context);

    }

    public void getShareInfo(String mTag, String shareType, String shareSource) {
        String userid = getUserid();
        String usertokenid = getToken();
        // Same guard; the two share arguments are passed along as given.
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(usertokenid)) {
            HbhRequest.getInst().getUserRequest(this).getShareInfo(mTag, userid, usertokenid,shareType,shareSource);

        } else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }




}
