/*
 * Records an appointment outcome for orders through odm/appo. appoSuccessRequest sends appoResult
 * "1" with the appointment date and an optional failReason. appoFailureRequest sends appoResult
 * "0" with a failReason. Both send the emoji-filtered remark under the key "reamrk", and result
 * forwards the outcome untouched to mOnResultListener.
 */
package com.garlatia.hbhforworkers.request.order.action;

import android.content.Context;

import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.common.EmojiFilter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Desc 预约
 */
public class AppoRequest extends CommonRequest {

    /**
     * The single shared instance, created lazily by getInstance.
     */
    private static AppoRequest mInstance;
    private static SimpleDateFormat yearDay = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

    /**
     * The null check is repeated inside the class lock, so racing first calls build only one
     * instance.
     */
    public static AppoRequest getInstance() {
        if (mInstance == null) {
            synchronized (AppoRequest.class) {
                if (mInstance == null) {
                    mInstance = new AppoRequest();
                }
            }
        }
        return mInstance;
    }

    /**
     * Reloads mUser first. failReason is added only when JsonUtil.isEmpty(reason) is false, so an
     * empty reason leaves the key out of the body. appoDate is sent as given, with no formatting
     * here.
     */
    public void appoSuccessRequest(Context context, String reason, String remark, String OrderIds, String appoDate) {
        mUser = GlobalCache.getInst().getUser();
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("orderId", OrderIds);
        if (!JsonUtil.isEmpty(reason)) {
            params.put("failReason", reason);
        }
        params.put("appoResult", "1");
        params.put("appoDate", appoDate);
        params.put("reamrk", EmojiFilter.filterEmoji(remark));
        request(context, HashUtil.mapToJson(params).toString(), "odm/appo", mUser.getSecurity().getUserId());
    }

    /**
     * Does not reload mUser, so it uses the credentials already held by the shared instance.
     * failReason is always included, even when empty.
     */
    public void appoFailureRequest(Context context, String orderIds, String failReason, String remark) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("orderId", orderIds);
        params.put("appoResult", "0");
        params.put("failReason", failReason);
        params.put("reamrk", EmojiFilter.filterEmoji(remark));
        request(context, HashUtil.mapToJson(params).toString(), "odm/appo", mUser.getSecurity().getUserId());
    }

    /**
     * Both outcomes share this handler, which parses nothing and passes the bean on as received.
     */
    @Override
    public void result(int flag, String msg, JSONObject jo, ResultBean resultBean) {
        mOnResultListener.result(flag, msg, resultBean);
    }
}
