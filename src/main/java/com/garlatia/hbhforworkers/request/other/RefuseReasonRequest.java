/*
 * Loads refusal reasons from the shared base/codelist endpoint with codeType refuReason and maps
 * each entry into a FailureReason. Unlike the other reason requests, it keeps only entries whose
 * content2 field matches the filter below. The overridden result sets the filtered list on
 * ResultBean on a success flag, then calls the inherited listener.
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
 * 	拒单原因列表请求接口
 */
public class RefuseReasonRequest extends CommonRequest{
	private static RefuseReasonRequest mInstance = null;

	public static RefuseReasonRequest getInstance() {
		if (mInstance == null) {
			synchronized (RefuseReasonRequest.class) {
				if (mInstance == null) {
					mInstance = new RefuseReasonRequest();
				}
			}
		}
		return mInstance;
	}

	public void refuseReasonRequest(final Context mContext) {
		this.mUser = GlobalCache.getInst().getUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", mUser.getSecurity().getToken());
		params.put("codeType", "refuReason");
		params.put("userid",mUser.getSecurity().getUserId());
		request(mContext,HashUtil.mapToJson(params).toString(),"base/codelist",mUser.getSecurity().getUserId());
	}

	@Override
	public void result(int resultFlag, String warnMsg, JSONObject json, ResultBean resultBean) {
		try{
			if(resultFlag == Constants.FLAG_SUCCESS) {
				JSONArray jarray = JsonUtil.getJsonArray(json, "codeList");
				// Without codeList in a success reply, no list is set on resultBean.
				if (jarray != null) {
					List<FailureReason> refuseReasonList = new ArrayList<>();
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jarray.get(i);
						FailureReason failureReason = new FailureReason();
						failureReason.setReason(JsonUtil.getJsonString(jsonObject, "name"));
						failureReason.setReasonId(JsonUtil.getJsonString(jsonObject, "value"));
						// Keeps an entry only when content2 is exactly the literal "工人" or the
						// empty string. For example, content2 "工人" is kept, "" is kept, and any
						// other text is dropped even if it contains that literal.
						if("工人".equals(JsonUtil.getJsonString(jsonObject, "content2"))||"".equals(JsonUtil.getJsonString(jsonObject, "content2"))) {
							refuseReasonList.add(failureReason);
						}
					}
					resultBean.setFailureReasonList(refuseReasonList);
				}
			}
			// Called for every flag. A JSONException skips it and calls jsonError instead.
			mOnResultListener.result(resultFlag, warnMsg, resultBean);
		} catch (JSONException e){
			jsonError();
			e.printStackTrace();
		}
	}

}
