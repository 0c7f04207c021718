/*
 * Checks one order with the server and reports three values back through the ResultBean: isItf,
 * the source main order number and the write-off state. validityRequest sends the user id, token
 * and orderId to odm/validitf through the inherited request call. result reads those fields on
 * success and then calls mOnResultListener, unless parsing throws.
 */
package com.garlatia.hbhforworkers.request.order;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Desc 校验工单
 */
public class ValidityRequest extends CommonRequest {

    /**
     * The single shared instance, built lazily under the class lock in getInstance.
     */
    private static ValidityRequest mInstance;

    public static ValidityRequest getInstance() {
        if (mInstance == null) {
            synchronized (ValidityRequest.class) {
                if (mInstance == null) {
                    mInstance = new ValidityRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * orderIds is sent as one "orderId" value, without splitting. mUser is reloaded first so the
     * token is current.
     */
    public void validityRequest(Context context, String orderIds) {
        mUser = GlobalCache.getInst().getUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("orderId", orderIds);
        request(context, HashUtil.mapToJson(params).toString(), "odm/validitf", mUser.getSecurity().getUserId());
    }

    /**
     * Absent keys default to isItf 2 and isWriteOff 0. The server's isWriteOff is stored through
     * setIsVerified, so callers read it under that name. A JSONException skips the listener and
     * calls jsonError().
     */
    @Override
    public void result(int flag, String msg, JSONObject jo, ResultBean resultBean) {
        try {
            if (flag == Constants.FLAG_SUCCESS) {
                resultBean.setIsItf(JsonUtil.getInt(jo, "isItf", 2));
                resultBean.setSrcOrderNo(JsonUtil.getJsonString(jo, "srcMainOrderNo"));
                resultBean.setIsVerified(JsonUtil.getInt(jo, "isWriteOff", 0));
            }
            mOnResultListener.result(flag, msg, resultBean);
        } catch (JSONException e) {
            jsonError();
            e.printStackTrace();
        }
    }
}
