/*
 * Uploads the worker's head image for the cached user and, when the server reports success, stores
 * the returned head URL on that user and saves it locally. uploadHeadRequest puts the GlobalCache
 * user in mUser, and result later writes to that same object, so result works on the user of the
 * latest call made on this shared instance.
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
 * 上传头像接口
 */
public class UploadHeadRequest extends CommonRequest {
    private static UploadHeadRequest mInstance = null;

    /**
     * Creates the shared instance on the first call. The second null check inside the class lock
     * stops a thread that waited on the lock from building another one.
     */
    public static UploadHeadRequest getInstance() {
        if (mInstance == null) {
            synchronized (UploadHeadRequest.class) {
                if (mInstance == null) {
                    mInstance = new UploadHeadRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * 上传头像
     */
    public void uploadHeadRequest(Context context, String headImgString) {
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, Object> params = new HashMap<>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("head", headImgString);

        request(context, HashUtil.mapToJson(params).toString(), "sp/head", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int code, String msg, JSONObject obj, ResultBean resultBean) {
        try {
            switch (code) {
                case Constants.FLAG_SUCCESS:
                    // Only on FLAG_SUCCESS is headUrl copied in and the user saved. For any other
                    // code the listener still gets the code and message, with resultBean left as
                    // it came.
                    mUser.setHeadUrl(JsonUtil.getJsonString(obj, "headUrl"));
                    UserInfoControl.getInstance().saveBaseInfo(mUser);
                    resultBean.setUser(mUser);
                    break;
            }
            mOnResultListener.result(code, msg, resultBean);
        } catch (JSONException e) {
            jsonError();
            e.printStackTrace();
        }
    }
}
