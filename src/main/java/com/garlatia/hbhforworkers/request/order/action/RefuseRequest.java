package com.garlatia.hbhforworkers.request.order.action;

import android.content.Context;

import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.common.EmojiFilter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class RefuseRequest extends CommonRequest {

    private static RefuseRequest mInstance;

    public static RefuseRequest getInstance() {
        if (mInstance == null) {
            synchronized (RefuseRequest.class) {
                if (mInstance == null) {
                    mInstance = new RefuseRequest();
                }
            }
        }
        return mInstance;
    }

    public void refuseRequest(Context context, String orderIds,
                              String refuseReason, String remark) {
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("orderId", orderIds);
        params.put("refuseReason", refuseReason);
        params.put("remark", EmojiFilter.filterEmoji(remark));

        request(context, HashUtil.mapToJson(params).toString(),
                "odm/refuse", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response,
                       ResultBean resultBean) {
        mOnResultListener.result(flag, msg, resultBean);
    }
}
