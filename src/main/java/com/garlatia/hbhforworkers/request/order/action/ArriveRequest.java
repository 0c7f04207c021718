/*
 * Reports arrival at an order's site. arriveRequest reloads the user from GlobalCache and sends
 * the credentials, orderId and the user's stored lng/lat to odm/arrive. result hands flag, msg and
 * bean straight to mOnResultListener.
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
 * @Desc 上报已到达
 */
public class ArriveRequest extends CommonRequest {

    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static ArriveRequest mInstance;

    public static ArriveRequest getInstance() {
        if (mInstance == null) {
            synchronized (ArriveRequest.class) {
                if (mInstance == null) {
                    mInstance = new ArriveRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * The coordinates come from the cached user's area, not from a fresh location reading made
     * here. orderIds travels as one string under "orderId".
     */
    public void arriveRequest(Context context, String orderIds) {
        mUser = GlobalCache.getInst().getUser();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("orderId", orderIds);
        params.put("lng", mUser.getArea().getLng());
        params.put("lat", mUser.getArea().getLat());
        request(context, HashUtil.mapToJson(params).toString(), "odm/arrive", mUser.getSecurity().getUserId());
    }

    /**
     * No response fields are parsed; only flag, msg and the bean are forwarded.
     */
    @Override
    public void result(int flag, String msg, JSONObject jo, ResultBean resultBean) {
        mOnResultListener.result(flag, msg, resultBean);
    }
}
