/*
 * Fetches the areas under a given area code from the base/area endpoint and turns each returned
 * entry into an Area. areaRequest posts the cached user's id and token with that code. The
 * overridden result builds the list on a success flag, then hands the flag, message and ResultBean
 * to the inherited listener. A single lazily created instance is shared, so its user and context
 * fields hold whatever the latest call set.
 */
package com.garlatia.hbhforworkers.request.other;

import android.content.Context;

import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.entity.user.Area;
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
 * 选择城市请求
 */
public class AreaRequest extends CommonRequest{
	private static AreaRequest mInstance = null;
	/**
	 * Overwritten by every areaRequest call on the shared instance.
	 */
	private Context mContext;

	public static AreaRequest getInstance() {
		if (mInstance == null) {
			synchronized (AreaRequest.class) {
				if (mInstance == null) {
					mInstance = new AreaRequest();
				}
			}
		}
		return mInstance;
	}
		
	public void areaRequest(final Context mContext, String curAreaNo){
		this.mUser = GlobalCache.getInst().getUser();
		this.mContext = mContext;
		HashMap<String, String> params = new HashMap<String, String>();
		
		params.put("userid", mUser.getSecurity().getUserId());
		params.put("token", mUser.getSecurity().getToken());
		params.put("curAreaNo", curAreaNo);
		
		request(mContext, HashUtil.mapToJson(params).toString(), "base/area", mUser.getSecurity().getUserId());
	}
	
	@Override
	public void result(int resultFlag, String warnMsg, JSONObject json, ResultBean resultBean) {
		try{
			if(resultFlag == Constants.FLAG_SUCCESS){
				JSONArray jAreas = JsonUtil.getJsonArray(json, "areaList");
				List<Area> areas = new ArrayList<Area>();
				for(int i=0; i<jAreas.length(); i++){
					JSONObject jsonObjectAreas = (JSONObject)jAreas.get(i);
					
					String areaType = JsonUtil.getJsonString(jsonObjectAreas, "areaType");
					Area area = new Area();
					
					String curAreaName = JsonUtil.getJsonString(jsonObjectAreas, "curAreaName");
					String curAreaNo = JsonUtil.getJsonString(jsonObjectAreas, "curAreaNo");
					// areaType picks which pair of Area fields gets the name and code: "1"
					// province, "2" city, "3" district, "4" street. For example, {areaType:"2",
					// curAreaName:A, curAreaNo:B} gives an Area with only city A and cityNo B set.
					if(!JsonUtil.isEmpty(areaType) && areaType.equals("1")){
						area.setProvince(curAreaName);
						area.setProvinceNo(curAreaNo);
					}else if(!JsonUtil.isEmpty(areaType) && areaType.equals("2")){
						area.setCity(curAreaName);
						area.setCityNo(curAreaNo);
					}else if(!JsonUtil.isEmpty(areaType) && areaType.equals("3")){
						area.setDistrict(curAreaName);
						area.setDistrictNo(curAreaNo);
					}else if(!JsonUtil.isEmpty(areaType) && areaType.equals("4")){
						area.setStreet(curAreaName);
						area.setStreetNo(curAreaNo);
					}
					
					// An entry with a missing or other areaType is still added, as an Area with
					// none of these fields set.
					areas.add(area);
				}
				resultBean.setAreaList(areas);
			}
			// Runs for failure flags too, with no area list set on resultBean. A JSONException
			// skips this call and goes to jsonError instead.
			mOnResultListener.result(resultFlag, warnMsg, resultBean);
		}catch(JSONException e){
			jsonError();
			e.printStackTrace();
		}

	}

}
