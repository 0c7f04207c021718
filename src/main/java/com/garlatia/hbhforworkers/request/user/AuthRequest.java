/*
 * Sends the cached worker's auth data (idenNo plus the data1 and data2 strings) through imgRequest
 * to "sp/appAuth". On success, result stores the two URLs the server returns on that user's auth
 * record. authRequest takes the GlobalCache user into the inherited mUser field, and result later
 * writes into that same object, so authRequest must run before result handles its response.
 * getInstance hands out one lazily created instance.
 */
package com.garlatia.hbhforworkers.request.user;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.greendao.db.control.UserInfoControl;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权参数传输,参数保存
 */

public class AuthRequest extends CommonRequest {

    private static AuthRequest mInstance;

    public AuthRequest() {
    }

    /**
     * Created on first use. The null check is repeated inside the class lock, so a thread that
     * waited on the lock does not replace the instance made by the thread ahead of it.
     */
    public static AuthRequest getInstance() {

        if (mInstance == null) {
            synchronized (AuthRequest.class) {
                if (mInstance == null) {
                    mInstance = new AuthRequest();
                }
            }
        }

        return mInstance;
    }


    public void authRequest(Context context, String idenNo, String data1, String data2) {

        // Read fresh on each call, so the payload and the later save both use the user cached at
        // send time.
        mUser = GlobalCache.getInst().getUser();

        final HashMap<String, Object> map = new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("token", mUser.getSecurity().getToken());
        map.put("userName", mUser.getWorkerName());
        map.put("userNo", mUser.getPhone());
        map.put("idenNo", idenNo);
        map.put("data1", data1);
        map.put("data2", data2);

        // HashUtil.mapToJson turns the map into the JSON body. As in the other user requests, the
        // user id goes in the last argument.
        imgRequest(context, HashUtil.mapToJson(map).toString(), "sp/appAuth", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean bean) {
        try {
            // On success only the two returned URLs are copied onto the cached user's auth record
            // and saved with saveAuth. The listener is called whatever flag is.
            if (flag == Constants.FLAG_SUCCESS) {
                //成功,保存相关信息到数据库中

                mUser.getAuth().setData1Url(JsonUtil.getJsonString(response, "data1Url"));
                mUser.getAuth().setData2Url(JsonUtil.getJsonString(response, "data2Url"));

                UserInfoControl.getInstance().saveAuth(mUser);
                bean.setUser(mUser);

            }

            mOnResultListener.result(flag, msg, bean);
        } catch (JSONException e) {
            // If reading a URL throws JSONException, jsonError runs instead and the listener is
            // not told the result. data1Url may already be set on the cached user while saveAuth
            // is skipped.
            jsonError();
            e.printStackTrace();
        }
    }


}
