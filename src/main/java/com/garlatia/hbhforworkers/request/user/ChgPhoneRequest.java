/*
 * Sends a phone number change for the cached user to "sp/chgphone", with pass, code, newPhone and
 * idenNo alongside the user's id and token. chgPhoneRequest stores the GlobalCache user in mUser.
 * result hands that user to UserInfoRequest after a success.
 */
package com.garlatia.hbhforworkers.request.user;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 修改号码
 */
public class ChgPhoneRequest extends CommonRequest {

    private static ChgPhoneRequest mInstance;

    public ChgPhoneRequest() {
    }

    /**
     * Lazily created shared instance, with the null check repeated under the class lock.
     */
    public static ChgPhoneRequest getInstance() {

        if (mInstance == null) {
            synchronized (ChgPhoneRequest.class) {
                if (mInstance == null) {
                    mInstance = new ChgPhoneRequest();
                }
            }
        }

        return mInstance;
    }


    public void chgPhoneRequest(Context context, String pass, String veri, String newPhone, String iden) {
        // Must be set here because result passes mUser on; a result arriving before any call would
        // pass whatever mUser held before.
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("token", mUser.getSecurity().getToken());
        map.put("code", veri);
        map.put("pass", pass);
        map.put("newPhone", newPhone);
        map.put("idenNo", iden);

        // Nothing in this class writes newPhone onto the cached user; result only starts a
        // UserInfoRequest refresh.
        request(context, HashUtil.mapToJson(map).toString(), "sp/chgphone", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean bean) {

        // Nothing is read from the response. On success a full user info refresh is started, and
        // the listener is then told the result whatever flag is.
        if (flag == Constants.FLAG_SUCCESS) {

            UserInfoRequest.getInstance().userInfoRequest(mContext, mUser);

        }

        mOnResultListener.result(flag, msg, bean);
    }
}
