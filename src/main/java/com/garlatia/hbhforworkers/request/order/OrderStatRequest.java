/*
 * Fetches the worker's order counts from odm/orderstat and keeps them on the current user.
 * orderStatRequest sets mUser from GlobalCache and sends its id and token. result then writes the
 * arrive, installing and appointment counts, kept as strings, into mUser's worker state, saves
 * that state through UserInfoControl and returns the same user in the bean.
 */
package com.garlatia.hbhforworkers.request.order;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.greendao.db.control.UserInfoControl;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工单统计请求
 */
public class OrderStatRequest extends CommonRequest {
	private static OrderStatRequest mInstance;
	
	public static OrderStatRequest getInstance() {
		if (mInstance == null) {
			synchronized (OrderStatRequest.class) {
				if (mInstance == null)
					mInstance = new OrderStatRequest();
			}
		}
		
		return mInstance;
	}
	
	public void orderStatRequest(Context c){
		mUser = GlobalCache.getInst().getUser();
		
		HashMap<String, String> requestMap = new HashMap<>();
		requestMap.put("userid", mUser.getSecurity().getUserId());
		requestMap.put("token", mUser.getSecurity().getToken());
		
		request(c, HashUtil.mapToJson(requestMap).toString(), "odm/orderstat", mUser.getSecurity().getUserId());
	}

	@Override
	public void result(int resultCode, String mess, JSONObject json, ResultBean resultBean) {
		try {
			if(resultCode == Constants.FLAG_SUCCESS){
				// result updates the mUser set by orderStatRequest, so that call must come first
				// or mUser is whatever an earlier call left.
				mUser.getWorkerState().setArriveOrderNum(JsonUtil.getJsonString(json, "arriveOrderNum"));
				mUser.getWorkerState().setInstallOrderNum(JsonUtil.getJsonString(json, "installingOrderNum"));
				// The reserve count is read from appoOrderNum.
				mUser.getWorkerState().setReserveOrderNum(JsonUtil.getJsonString(json, "appoOrderNum"));
				
				//save entity
				UserInfoControl.getInstance().saveWorkerState(mUser);
				
				resultBean.setUser(mUser);
			}
			// Codes other than success reach the listener without a user set on the bean.
			mOnResultListener.result(resultCode, mess, resultBean);
		} catch (JSONException e) {
			jsonError();
			e.printStackTrace();
		}
		
	}
}
