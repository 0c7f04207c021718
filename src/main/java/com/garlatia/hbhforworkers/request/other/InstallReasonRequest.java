/*
 * Loads the list of install-failure reasons from the shared base/codelist endpoint with codeType
 * insFailReason. Each entry's name becomes the reason text and its value the reason id. The
 * overridden result stores the list on ResultBean on a success flag, then calls the inherited
 * listener. The parsing matches the reserve-reason request apart from the codeType sent.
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
 * 	安装失败原因列表请求
 */
public class InstallReasonRequest extends CommonRequest{
	private static InstallReasonRequest mInstance = null;

	public static InstallReasonRequest getInstance() {
		if (mInstance == null) {
			synchronized (InstallReasonRequest.class) {
				if (mInstance == null) {
					mInstance = new InstallReasonRequest();
				}
			}
		}
		return mInstance;
	}

	public void installReasonRequest(final Context mContext) {
		this.mUser = GlobalCache.getInst().getUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("token", mUser.getSecurity().getToken());
		params.put("codeType", "insFailReason");
		params.put("userid",mUser.getSecurity().getUserId());
		request(mContext,HashUtil.mapToJson(params).toString(),"base/codelist",mUser.getSecurity().getUserId());
	}

	@Override
	public void result(int resultFlag, String warnMsg, JSONObject json, ResultBean resultBean) {
		try{
			if(resultFlag == Constants.FLAG_SUCCESS) {
				JSONArray jarray = JsonUtil.getJsonArray(json, "codeList");
				// A success reply with no codeList leaves the failure-reason list unset on
				// resultBean.
				if (jarray != null) {
					List<FailureReason> failReasonList = new ArrayList<>();
					for (int i = 0; i < jarray.length(); i++) {
						JSONObject jsonObject = (JSONObject) jarray.get(i);
						FailureReason failureReason = new FailureReason();
						// Every entry is kept, with no filtering, in reply order.
						failureReason.setReason(JsonUtil.getJsonString(jsonObject, "name"));
						failureReason.setReasonId(JsonUtil.getJsonString(jsonObject, "value"));
						failReasonList.add(failureReason);
					}
					resultBean.setFailureReasonList(failReasonList);
				}
			}
			mOnResultListener.result(resultFlag, warnMsg, resultBean);
		} catch (JSONException e){
			// On a parse error the listener is not called; jsonError takes over.
			jsonError();
			e.printStackTrace();
		}
	}
}
