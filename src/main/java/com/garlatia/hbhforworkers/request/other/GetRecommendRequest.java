/*
 * Fetches the current user's recommendation records from wkm/getrecommend. getRecommendRequest
 * posts only the cached user's id and token. On a success flag, the overridden result stores the
 * top-level reward and a list of Recommend entries on ResultBean. It then forwards the flag,
 * message and bean to the inherited listener for every flag. One lazily created instance is
 * shared.
 */
package com.garlatia.hbhforworkers.request.other;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.msg.Recommend;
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
 * 	推荐记录请求
 */
public class GetRecommendRequest extends CommonRequest{
	
	private static GetRecommendRequest mInstance;

	public static GetRecommendRequest getInstance(){
		if(mInstance == null){
			synchronized(GetRecommendRequest.class){
				if(mInstance == null){
					mInstance = new GetRecommendRequest();
				}
			}
		}
		return mInstance;
	}

	public void getRecommendRequest(final Context context){
		this.mUser = GlobalCache.getInst().getUser();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", mUser.getSecurity().getUserId());
		params.put("token", mUser.getSecurity().getToken());
		request(context, HashUtil.mapToJson(params).toString(), "wkm/getrecommend", mUser.getSecurity().getUserId());
	}
	
	@Override
	public void result(int resultFlag, String warnMsg, JSONObject json, ResultBean resultBean) {
		
		try {
			if ((resultFlag == Constants.FLAG_SUCCESS)) {
			    //推荐奖励
				String reward = JsonUtil.getJsonString(json, "reward");
				// This top-level reward is stored separately from the reward string that each
				// Recommend entry carries below.
				resultBean.setReward(reward);
				//处理返回的数据
                List<Recommend> list = new ArrayList<>();
                JSONArray array = JsonUtil.getJsonArray(json, "recommendList");
                // A missing or empty recommendList still leads to an empty list being set. So on
                // success the listener always receives a list, never an unset one.
                if(array!=null && array.length()>0){
                    for(int i=0; i<array.length(); i++){
                        // Each element is cast to JSONObject, and its four fields are copied as
                        // strings, keeping reply order.
                        JSONObject obj = (JSONObject)  array.get(i);
                        Recommend bean = new Recommend();
                        bean.setRecommendPhone(JsonUtil.getJsonString(obj, "recommendPhone"));
                        bean.setStatus(JsonUtil.getJsonString(obj, "status"));
                        bean.setRegDate(JsonUtil.getJsonString(obj, "regDate"));
                        bean.setReward(JsonUtil.getJsonString(obj, "reward"));
                        //添加数据
                        list.add(bean);
                    }
                }
                //添加数据到response
                resultBean.setRecommendList(list);
			}
			// Also reached for failure flags, with neither reward nor list set. A JSONException
			// skips it and calls jsonError.
			mOnResultListener.result(resultFlag, warnMsg, resultBean);
		} catch (JSONException e) {
			jsonError();
			e.printStackTrace();
		}
	
	}

}
