package com.garlatia.hbhforworkers.request.order.action;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ValidSignNumRequest extends CommonRequest {

    private static ValidSignNumRequest mInstance;

    private static int PAGESIZE = 10;

    public static ValidSignNumRequest getInstance() {
        if (mInstance == null) {
            synchronized (ValidSignNumRequest.class) {
                if (mInstance == null) {
                    mInstance = new ValidSignNumRequest();
                }
            }
        }
        return mInstance;
    }

    public void validSignNumRequest(Context context, OrderInList orderInList) {
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("orderId", orderInList.getOrderIds());

        request(context, HashUtil.mapToJson(params).toString(),
                "odm/checkinfail", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response,
                       ResultBean resultBean) {
        try {
            if (flag == Constants.FLAG_SUCCESS) {
                resultBean.setIsSign(JsonUtil.getInt(response, "isSign", 0));
            }
            mOnResultListener.result(flag, msg, resultBean);
        } catch (JSONException e) {
            e.printStackTrace();
            jsonError();
        }
    }
}
