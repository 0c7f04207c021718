/*
 * Accepts orders for the current user. assignRequest sends the user id, token and orderId to
 * odm/assign through the inherited request call. result forwards the outcome to mOnResultListener
 * without reading any response fields.
 */
package com.garlatia.hbhforworkers.request.order.action;

import android.content.Context;

import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Desc 接单
 */
public class AssignRequest extends CommonRequest {

    /**
     * The single shared instance, built lazily under the class lock in getInstance.
     */
    private static AssignRequest mInstance;

    public static AssignRequest getInstance() {
        if (mInstance == null) {
            synchronized (AssignRequest.class) {
                if (mInstance == null) {
                    mInstance = new AssignRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * mUser is reloaded so the token belongs to the current cached user. orderIds travels as one
     * string under "orderId".
     */
    public void assignRequest(Context context, String orderIds) {
        mUser = GlobalCache.getInst().getUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("orderId", orderIds);
        request(context, HashUtil.mapToJson(params).toString(), "odm/assign", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject jo, ResultBean resultBean) {
        mOnResultListener.result(flag, msg, resultBean);
    }
}
