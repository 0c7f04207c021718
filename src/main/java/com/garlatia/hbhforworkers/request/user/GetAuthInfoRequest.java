/*
 * Reads the cached user's auth info from "sp/getauth". On success it copies data1Url, data2Url,
 * userName and idenNo onto that user's auth record, saves it with saveAuth, and puts the user in
 * the bean for the listener. getAuthInfoRequest must run first because it sets mUser, the object
 * result updates.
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
 * 获取授权照片和信息
 */

public class GetAuthInfoRequest extends CommonRequest {

    private static GetAuthInfoRequest mInstance;

    public GetAuthInfoRequest() {
    }

    /**
     * Lazily created shared instance, with the null check repeated under the class lock.
     */
    public static GetAuthInfoRequest getInstance() {

        if (mInstance == null) {
            synchronized (GetAuthInfoRequest.class) {
                if (mInstance == null) {
                    mInstance = new GetAuthInfoRequest();
                }
            }
        }

        return mInstance;
    }

    public void getAuthInfoRequest(Context context) {

        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> map = new HashMap<>();
        map.put("userid", mUser.getSecurity().getUserId());
        map.put("token", mUser.getSecurity().getToken());

        request(context, HashUtil.mapToJson(map).toString(), "sp/getauth", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response, ResultBean bean) {
        try {
            if (flag == Constants.FLAG_SUCCESS) {
                //成功,保存相关信息到数据库中

                mUser.getAuth().setData1Url(JsonUtil.getJsonString(response, "data1Url"));
                mUser.getAuth().setData2Url(JsonUtil.getJsonString(response, "data2Url"));
                // Unlike AuthRequest, which stores only the two URLs, this response also fills
                // userName and idenNo.
                mUser.getAuth().setUserName(JsonUtil.getJsonString(response, "userName"));
                mUser.getAuth().setIdenNo(JsonUtil.getJsonString(response, "idenNo"));

                UserInfoControl.getInstance().saveAuth(mUser);
                bean.setUser(mUser);

            }

            // Called on success and failure alike; a failure leaves the cached auth record
            // untouched.
            mOnResultListener.result(flag, msg, bean);
        } catch (JSONException e) {
            jsonError();
            // If a later field fails to read, the fields set before it stay on the cached user,
            // but saveAuth is skipped and the listener is not called.
            e.printStackTrace();
        }
    }
}
