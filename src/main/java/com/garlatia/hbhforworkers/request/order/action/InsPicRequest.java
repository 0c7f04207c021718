package com.garlatia.hbhforworkers.request.order.action;

import android.content.Context;

import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONObject;

public class InsPicRequest extends CommonRequest {

    private static InsPicRequest mInstance;

	public static InsPicRequest getInstance() {
		if (mInstance == null) {
			synchronized (InsPicRequest.class) {
				if (mInstance == null) {
					mInstance = new InsPicRequest();
				}
			}
		}
		return mInstance;
	}

	public void insPicRequest(Context context, String orderIds, String img,
			String type) {
		mUser = GlobalCache.getInst().getUser();
		
		HashMap<String, Object> params = new HashMap<>();
		params.put("userid", mUser.getSecurity().getUserId());
		params.put("token", mUser.getSecurity().getToken());
		params.put("orderId", orderIds);
		params.put("picType", type);
		params.put("img", img);

		imgRequest(context, HashUtil.mapToJson(params).toString(),
				"odm/inspic", mUser.getSecurity().getUserId());
	}

	@Override
	public void result(int flag, String msg, JSONObject response,
			ResultBean resultBean) {
		mOnResultListener.result(flag, msg, resultBean);
	}
}
