package com.garlatia.hbhforworkers.request.order.action;

import android.content.Context;

import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.common.EmojiFilter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class UnAssignRequest extends CommonRequest {

    private static UnAssignRequest mInstance;

    public static UnAssignRequest getInstance() {
        if (mInstance == null) {
            synchronized (UnAssignRequest.class) {
                if (mInstance == null) {
                    mInstance = new UnAssignRequest();
                }
            }
        }
        return mInstance;
    }

    public void unAssignRequest(Context context, String orderIds,
                                String refuseReason, String remark) {
        mUser = GlobalCache.getInst().getUser();

        HashMap<String, String> params = new HashMap<>();
        params.put("userid", mUser.getSecurity().getUserId());
        params.put("token", mUser.getSecurity().getToken());
        params.put("orderId", orderIds);
        params.put("refuseReason", refuseReason);
        params.put("remark", EmojiFilter.filterEmoji(remark));

        request(context, HashUtil.mapToJson(params).toString(),
                "odm/unassign", mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int flag, String msg, JSONObject response,
                       ResultBean resultBean) {
        mOnResultListener.result(flag, msg, resultBean);
    }
}
