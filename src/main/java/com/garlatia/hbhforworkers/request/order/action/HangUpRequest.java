/*
 * Hangs up orders with a reason and the next appointment date. hangUpRequest reloads the user and
 * sends the credentials, orderId, reason, nextAppoDate and an emoji-filtered remark to odm/hangup.
 * result forwards flag, msg and bean to mOnResultListener unchanged.
 */
package com.garlatia.hbhforworkers.request.order.action;

import android.content.Context;

import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.common.EmojiFilter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Desc 挂单
 */
public class HangUpRequest extends CommonRequest {

    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static HangUpRequest mInstance;
    private static SimpleDateFormat yearDay = new SimpleDateFormat("yyyy-MM-dd hh-mm-ss");

    public static HangUpRequest getInstance() {
        if (mInstance == null) {
            synchronized (HangUpRequest.class) {
                if (mInstance == null) {
                    mInstance = new HangUpRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * appoDate is sent as given under "nextAppoDate", with no formatting or validation here.
     * Parameter order differs from appoExpRequest: reason and remark come before the order ids.
     */
    public void hangUpRequest(Context context, String reason, String remark, String OrderIds, String appoDate) {
        mUser = GlobalCache.getInst().getUser();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("orderId", OrderIds);
        params.put("reason", reason);
        params.put("nextAppoDate", appoDate);
        params.put("remark", EmojiFilter.filterEmoji(remark));
        request(context, HashUtil.mapToJson(params).toString(), "odm/hangup", mUser.getSecurity().getUserId());
    }

    /**
     * No response fields are parsed; the listener receives flag, msg and the untouched bean.
     */
    @Override
    public void result(int flag, String msg, JSONObject jo, ResultBean resultBean) {
        mOnResultListener.result(flag, msg, resultBean);
    }
}
