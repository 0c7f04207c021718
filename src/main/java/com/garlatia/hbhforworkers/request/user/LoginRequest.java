/*
 * Logs in with a phone number and password through "sp/login", sending the device's android_id as
 * mac. On success, result builds a new User carrying only the returned userid and token and
 * returns it in the bean. Nothing is cached or saved here. The flow matches CodeLoginRequest, with
 * pass in place of code.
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
 * 登陆请求
 */
public class LoginRequest extends CommonRequest {

    private static LoginRequest mInstance;

    public LoginRequest() {
    }

    /**
     * Lazily created shared instance, with the null check repeated under the class lock.
     */
    public static LoginRequest getInstance() {

        if (mInstance == null) {
            synchronized (LoginRequest.class) {
                if (mInstance == null) {
                    mInstance = new LoginRequest();
                }
            }
        }

        return mInstance;
    }


    /**
     * 登录请求
     *
     * @param context
     * @param phone
     * @param psw
     */
    public void loginRequest(Context context, String phone, String psw) {

        HashMap<String, String> map = new HashMap<>();
        map.put("userNo", phone);
        map.put("pass", psw);
        map.put("mac", BaseApplication.android_id);

        // No user is cached yet, so the phone number fills the last argument where other requests
        // pass the user id.
        request(context, HashUtil.mapToJson(map).toString(), "sp/login", phone);

    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean bean) {

        try {
            if (flag == Constants.FLAG_SUCCESS) {

                // A new User is built because loginRequest never sets mUser.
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
