/*
 * Sends a recommendation of a worker's phone number to wkm/recommend, along with the cached user's
 * id and token. The reply body is not parsed; the overridden result only forwards the outcome to
 * the inherited listener. One lazily created instance is shared.
 */
package com.garlatia.hbhforworkers.request.other;

import android.content.Context;

import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.HashUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 	推荐工人请求
 */
public class RecommendRequest extends CommonRequest{
	
	private static RecommendRequest mInstance = null;

	public static RecommendRequest getInstance(){
		if(mInstance == null){
			synchronized(RecommendRequest.class){
				if(mInstance == null){
					mInstance = new RecommendRequest();
				}
			}
		}
		return mInstance;
	}

	public void recommendRequest(final Context context,String recommendPhone){
		this.mUser = GlobalCache.getInst().getUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", mUser.getSecurity().getUserId());
		params.put("token", mUser.getSecurity().getToken());
		// The caller's phone is sent under the key recommendPPhone, so changing this key changes
		// what the endpoint receives.
		params.put("recommendPPhone",recommendPhone);
		request(context, HashUtil.mapToJson(params).toString(), "wkm/recommend", mUser.getSecurity().getUserId());
	}
	
	@Override
	public void result(int resultFlag, String warnMsg, JSONObject json, ResultBean resultBean) {
		// The flag, message and ResultBean reach the listener unchanged, for success and failure
		// alike, and json is ignored.
		mOnResultListener.result(resultFlag, warnMsg, resultBean);
	}

}
