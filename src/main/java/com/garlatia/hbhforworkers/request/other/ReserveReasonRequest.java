/*
 * Loads reserve-failure reasons from the shared base/codelist endpoint with codeType failReason.
 * reserveReasonRequest posts the cached user's id and token. On a success flag, the overridden
 * result turns each codeList entry into a FailureReason, with name as the reason text and value as
 * the reason id. It stores the list on ResultBean and then calls the inherited listener. The
 * shared instance is created lazily on the first getInstance call.
 */
package com.garlatia.hbhforworkers.request.other;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.order.FailureReason;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 	待安装预留失败原因列表请求接口
 *
 */

public class ReserveReasonRequest extends CommonRequest {
    private static ReserveReasonRequest mInstance = null;

    public static ReserveReasonRequest getInstance() {
        if (mInstance == null) {
            synchronized (ReserveReasonRequest.class) {
                if (mInstance == null) {
                    mInstance = new ReserveReasonRequest();
                }
            }
        }
        return mInstance;
    }

    public void reserveReasonRequest(final Context mContext) {
        this.mUser = GlobalCache.getInst().getUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", mUser.getSecurity().getToken());
        params.put("codeType", "failReason");
        params.put("userid",mUser.getSecurity().getUserId());
        request(mContext,HashUtil.mapToJson(params).toString(),"base/codelist",mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int resultFlag, String warnMsg, JSONObject json, ResultBean resultBean) {
        try {
            if (resultFlag == Constants.FLAG_SUCCESS) {
                JSONArray jarray = JsonUtil.getJsonArray(json, "codeList");
                // A success reply lacking codeList leaves the list unset on resultBean, so the
                // listener gets no failure-reason list.
                if (jarray != null) {
                    List<FailureReason> reserveReasonList =new ArrayList<>();
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jarray.get(i);
                        FailureReason failureReason = new FailureReason();
                        failureReason.setReason(JsonUtil.getJsonString(jsonObject, "name"));
                        failureReason.setReasonId(JsonUtil.getJsonString(jsonObject, "value"));
                        // Every entry is added, with no filter, so the list length equals the
                        // codeList length.
                        reserveReasonList.add(failureReason);
                    }
                    resultBean.setFailureReasonList(reserveReasonList);
                }
            }
            // Reached for failure flags as well, with resultBean passed as received.
            mOnResultListener.result(resultFlag, warnMsg, resultBean);
        } catch (JSONException e){
            // On this path the listener is not called, so callers waiting on it hear nothing for
            // this reply.
            jsonError();
            e.printStackTrace();
        }
    }
}
