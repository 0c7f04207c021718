package com.garlatia.hbhforworkers.request.order.action;

import android.content.Context;

import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.common.EmojiFilter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class InsRequest extends CommonRequest {

    private static InsRequest mInstance;

	public static InsRequest getInstance() {
		if (mInstance == null) {
			synchronized (InsRequest.class) {
				if (mInstance == null) {
					mInstance = new InsRequest();
				}
			}
		}
		return mInstance;
	}

	public void insPhoneLocationRequest(Context context, String orderIds,
			Double lng, Double lat, String custPhone, int isItf) {
		mUser = GlobalCache.getInst().getUser();

		HashMap<String, Object> params = new HashMap<>();
		params.put("userid", mUser.getSecurity().getUserId());
		params.put("token", mUser.getSecurity().getToken());
		params.put("orderId", orderIds);
		params.put("insResult", "1");
		params.put("jd", lng);
		params.put("wd", lat);
		params.put("custPhone", custPhone);
		params.put("isItf", "2");

		request(context, HashUtil.mapToJson(params), "odm/ins", mUser
				.getSecurity()
				.getUserId());
	}

	public void insSuccessRequest(Context context, String orderIds,
			String insCode, String isItf) {
		HashMap<String, Object> params = new HashMap<>();
		params.put("userid", mUser.getSecurity().getUserId());
		params.put("token", mUser.getSecurity().getToken());
		params.put("orderId", orderIds);
		params.put("insResult", "1");
		if (isItf.equalsIgnoreCase("3")) {
			insCode = "1234";
			params.put("isItf", "0");
		} else {
			params.put("isItf", "1");
		}

		params.put("insCode", insCode);

		request(context, HashUtil.mapToJson(params), "odm/ins", mUser
				.getSecurity()
				.getUserId());
	}

	public void insFailureRequest(Context context, String orderIds,
			String reamrk, String failReason, String isItf) {
		HashMap<String, String> params = new HashMap<>();
		params.put("userid", mUser.getSecurity().getUserId());
		params.put("token", mUser.getSecurity().getToken());
		params.put("orderId", orderIds);
		params.put("insResult", "0");
		params.put("failReason", failReason);
		params.put("reamrk", EmojiFilter.filterEmoji(reamrk));
		params.put("isItf", isItf);

		request(context, HashUtil.mapToJson(params), "odm/ins", mUser
				.getSecurity()
				.getUserId());
	}

	@Override
	public void result(int flag, String msg, JSONObject response,
			ResultBean resultBean) {
		mOnResultListener.result(flag, msg, resultBean);
	}
}
