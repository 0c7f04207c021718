/*
 * Loads reasons for not handling a work order from the shared base/codelist endpoint with codeType
 * workOrderIssueType. It maps each entry's name and value into a FailureReason. The overridden
 * result keeps only entries whose content1 passes the check below, stores them on ResultBean on a
 * success flag, and then calls the inherited listener. One lazily created instance is shared.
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
 * 	不处理工单的原因列表请求接口
 */
public class WorkReasonRequest extends CommonRequest {
    private static WorkReasonRequest mInstance = null;

    public static WorkReasonRequest getInstance() {
        if (mInstance == null) {
            synchronized (WorkReasonRequest.class) {
                if (mInstance == null) {
                    mInstance = new WorkReasonRequest();
                }
            }
        }
        return mInstance;
    }

    public void workReasonRequest(final Context mContext) {
        this.mUser = GlobalCache.getInst().getUser();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", mUser.getSecurity().getToken());
        params.put("codeType", "workOrderIssueType");
        params.put("userid",mUser.getSecurity().getUserId());
        request(mContext,HashUtil.mapToJson(params).toString(),"base/codelist",mUser.getSecurity().getUserId());
    }

    @Override
    public void result(int resultFlag, String warnMsg, JSONObject json, ResultBean resultBean) {
        try{
            if(resultFlag == Constants.FLAG_SUCCESS) {
                JSONArray jarray = JsonUtil.getJsonArray(json, "codeList");
                // A success reply without codeList leaves the list unset on resultBean.
                if (jarray != null) {
                    List<FailureReason> workReasonList = new ArrayList<>();
                    for (int i = 0; i < jarray.length(); i++) {
                        JSONObject jsonObject = (JSONObject) jarray.get(i);
                        FailureReason failureReason = new FailureReason();
                        failureReason.setReason(JsonUtil.getJsonString(jsonObject, "name"));
                        failureReason.setReasonId(JsonUtil.getJsonString(jsonObject, "value"));
                        String contentStr = JsonUtil.getJsonString(jsonObject, "content1");
                        // This is a substring test, not equality. For example, content1 "2" or
                        // "1,2" is kept, while "13" or an empty value is dropped, so any content1
                        // that holds the digit 2 anywhere passes.
                        if(!JsonUtil.isEmpty(contentStr) && contentStr.contains("2")){
                            workReasonList.add(failureReason);
                        }
                    }
                    resultBean.setFailureReasonList(workReasonList);
                }
            }
            // Reached for every flag. A JSONException instead calls jsonError, and the listener is
            // not called.
            mOnResultListener.result(resultFlag, warnMsg, resultBean);
        } catch (JSONException e){
            jsonError();
            e.printStackTrace();
        }
    }

}
