/*
 * Loads the list of appointment tasks due within an hour and checks appointment conditions for a
 * task. Replies go to mModelCallBack according to the response flag.
 */
package com.garlatia.hbhforworkers.taskmodule.model;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.request.TaskRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

public class TaskLessOneHourModel extends BaseModel {

	/**
	 * tag is the caller's argument and only labels the reply. The request is sent with the logged-in
	 * session's getUserid() and getToken().
	 */
	public void appoTaskLessOneHourList(String tag) {
		TaskRequest taskRequest = HbhRequest.getInst().getTaskRequest(this);
		String userid = getUserid();
		String token = getToken();
		String lng = TaskCache.LNG;
		String lat = TaskCache.LAT;
		GlobalCache.getInstance().getUserInfo();
		// userType is read from the static UserInfo field, not from the object that getUserInfo
		// returns. The coordinates are the TaskCache strings.
		taskRequest.appoTaskLessOneHourList(tag, userid, token, lng, lat, UserInfo.userType);
	}

	public void appoCondition(String tag, String taskId) {
		HbhRequest.getInst().getTaskRequest(this).appoConditionRequest(tag,
				getUserid(), getToken(), taskId);
	}

	@Override
	public void callBack(String tag, int code, String msg, String data) {

		BaseResponseBean result = GsonUtils.fromJson(data, BaseResponseBean.class);
		// Callers must pass one of these two tags. A reply with any other tag reaches neither fail
		// nor success.
		switch (tag) {
			case "odm/appoTaskLessOneHourList":
			case "odm/appo_condition":
				// A flag of 0 sends the server message to fail. Any other flag passes the raw JSON
				// to success.
				if (result.getFlag() == 0) {
					mModelCallBack.fail(result.getMsg());
				} else {
					mModelCallBack.success(tag, data);
				}
				break;
		}
	}
}
