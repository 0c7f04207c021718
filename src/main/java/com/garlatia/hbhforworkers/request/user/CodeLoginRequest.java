/*
 * Logs in with a phone number and code through "sp/codelogin", sending the device's android_id as
 * mac. On success, result builds a new User holding only the returned userid and token and gives
 * it to the listener in the bean. This class touches neither GlobalCache nor the database, so
 * storing that user is left to the listener.
 */
package com.garlatia.hbhforworkers.request.user;

import android.content.Context;

import com.garlatia.hbhforworkers.BaseApplication;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证码登录
 */

public class CodeLoginRequest extends CommonRequest {

    private static CodeLoginRequest mInstance;

    public CodeLoginRequest() {
    }

    public static CodeLoginRequest getInstance() {

        if (mInstance == null) {
            synchronized (CodeLoginRequest.class) {
                if (mInstance == null) {
                    mInstance = new CodeLoginRequest();
                }
            }
        }

        return mInstance;
    }

    public void codeLoginRequest(Context context, String phone, String code) {

        HashMap<String, String> map = new HashMap<>();
        map.put("userNo", phone);
        map.put("code", code);
        map.put("mac", BaseApplication.android_id);

        // No user is cached at this point, so the phone number goes in the last argument where
        // other requests pass the user id.
        request(context, HashUtil.mapToJson(map).toString(), "sp/codelogin", phone);

    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean bean) {

        try {
            if (flag == Constants.FLAG_SUCCESS) {

                // A fresh User is built rather than using mUser, since codeLoginRequest never sets
                // mUser.
                User user = new User();
                user.getSecurity().setUserId(JsonUtil.getJsonString(response, "userid"));
                user.getSecurity().setToken(JsonUtil.getJsonString(response, "token"));

                bean.setUser(user);
            }

            mOnResultListener.result(flag, msg, bean);
        } catch (JSONException e) {
            // If userid or token cannot be read, jsonError runs and the listener is not called.
            jsonError();
            e.printStackTrace();
        }
    }
}
