/*
 * Reports an appointment exception for orders. appoExpRequest sends the credentials, orderId,
 * reason and an emoji-filtered remark to odm/exp. result forwards flag, msg and bean to
 * mOnResultListener unchanged.
 */
package com.garlatia.hbhforworkers.request.order.action;

import android.content.Context;

import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.common.EmojiFilter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Desc 预约异常
 */
public class AppoExpRequest extends CommonRequest {

    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static AppoExpRequest mInstance;
    private static SimpleDateFormat yearDay = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    public static AppoExpRequest getInstance() {
        if (mInstance == null) {
            synchronized (AppoExpRequest.class) {
                if (mInstance == null) {
                    mInstance = new AppoExpRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * Unlike most senders in this package, this one does not reload mUser from GlobalCache, so it
     * depends on mUser already being set on this shared instance.
     */
    public void appoExpRequest(Context context, String orderIds, String reason, String remark) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("orderId", orderIds);
        params.put("reason", reason);
        params.put("remark", EmojiFilter.filterEmoji(remark));
        request(context, HashUtil.mapToJson(params).toString(), "odm/exp", mUser.getSecurity().getUserId());
    }

    /**
     * No response fields are read; the bean reaches the listener as received.
     */
    @Override
    public void result(int flag, String msg, JSONObject jo, ResultBean resultBean) {
        mOnResultListener.result(flag, msg, resultBean);
    }
}
