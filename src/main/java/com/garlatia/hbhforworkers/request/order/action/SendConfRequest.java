package com.garlatia.hbhforworkers.request.order.action;

import android.content.Context;

import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class SendConfRequest extends CommonRequest {

    private static SendConfRequest mInstance;

    private static int PAGESIZE = 10;

    public static SendConfRequest getInstance() {
        if (mInstance == null) {
            synchronized (SendConfRequest.class) {
                if (mInstance == null) {
                    mInstance = new SendConfRequest();
                }
            }
        }
        return mInstance;
    }

    public void sendConfRequest(Context context, String mainOrderId,
                                String sendType) {
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("mainOrderId", mainOrderId);
        params.put("sendType", sendType);

        request(context, HashUtil.mapToJson(params).toString(),
                "odm/sendconf", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response,
                       ResultBean resultBean) {
        mOnResultListener.result(flag, msg, resultBean);
    }
}
