/*
 * Model behind the welcome screen. It requests user info, the welcome icon and named parameters,
 * and receives each response in callBack keyed by the request tag. A user-info response is parsed,
 * and when its flag is 1 the account type is set in static UserInfo fields and the user is logged
 * into GlobalCache before being passed to the caller. Icon and parameter responses are forwarded
 * as raw JSON strings. Tags matching no case are dropped, since the switch has no default.
 */
package com.garlatia.hbhforworkers.usermodule.model.Welcome;

import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.usermodule.UserCode;

public class WelcomeModel extends BaseModel {

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag) {
            // This literal must equal the tag the caller passes to getUserInfo, or the response
            // falls through unhandled.
            case "sp/userinfoWelcomeActivity":
                //此处走登陆成功逻辑
                UserInfo user = GsonUtils.fromJson(data, UserInfo.class);
                // Classification and login happen only when the flag is 1. Otherwise the parsed
                // user is still forwarded below without being cached.
                if (user.getFlag() == 1) {

                    int isParent = user.isParent;
                    String parentWorkerId = user.parentWorkerId;
                    // isParent 0 with no parentWorkerId gives a normal account. isParent 1 or 2
                    // gives headman, and 2 also sets the leader flag. Anything else, such as
                    // isParent 0 with a parentWorkerId or isParent 3, gives an auxiliary account.
                    if (isParent == 0 && parentWorkerId == null) {
                        UserInfo.isWorkerLeader = false;//如果isParent=0且parentWorkerId为null，判定该账号为匠人账号。
                        UserInfo.userType = UserInfo.USER_TYPE_NORMAL;
                    } else if (isParent == 1 || isParent == 2) {
                        UserInfo.userType = UserInfo.USER_TYPE_HEADMAN;
                        if (isParent == 2)
                            UserInfo.isWorkerLeader = true;//领导
                        else
                            UserInfo.isWorkerLeader = false;
                    } else {
                        UserInfo.isWorkerLeader = false;
                        UserInfo.userType = UserInfo.USER_TYPE_AUXILIARY;
                    }
                    // The combined address is built before login so the cached user already
                    // carries it.
                    user.setTotalAddress(user.province, user.city, user.area, user.street, user.addr);
                    GlobalCache.getInstance().login(user);
                }
                mModelCallBack.success(tag, user);
                break;
            // Each of these tags forwards the unparsed data string, leaving parsing to the
            // receiver.
            case UserCode.GET_WELCOME_ICON:
                mModelCallBack.success(tag, data);
                break;
            case UserCode.GET_GET_TMALL_WORKWEAR_ICON:
                mModelCallBack.success(tag, data);
                break;
            case UserCode.GET_MSF_OPEN:
                mModelCallBack.success(tag, data);
                break;
        }
    }

    public void getUserInfo(BaseActivity context, String tag) {
        // With no network, no request is sent. The cached user is marked FLAG_NONET and returned
        // at once under the caller's tag.
        if (!NetworkUtil.isNetworkAvaliable(context)) {
            UserInfo user = GlobalCache.getInstance().getUserInfo();
            user.setFlag(APICode.FLAG_NONET);
            mModelCallBack.success(tag, user);
            return;
        }

        // The response comes back through callBack with the same tag, and the result is handled
        // there.
        HbhRequest.getInst().getUserRequest(this).getUserInfo(tag, getUserid(), getToken(), context);
    }


    public void getWelcomeIcon(String tag) {
        HbhRequest.getInst().getUserRequest(this).getWelcomeIcon(tag, getUserid(), getToken());
    }

    /**
     * This overload calls getPara with paraCode rather than fetching the icon. The reply is routed
     * by the tag the caller passes, such as GET_MSF_OPEN.
     */
    public void getWelcomeIcon(String tag, String paraCode) {
        HbhRequest.getInst().getUserRequest(this).getPara(tag, getUserid(), getToken(),paraCode);
    }


}
