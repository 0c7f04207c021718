/*
 * Sends task-detail requests for one task through TaskRequest: detail, arrive, sign-in, sign
 * result, pictures, verification, appointment conditions and phone checks. Each request carries
 * the session user id and token, plus a tag that callBack later matches to decide whether the
 * reply goes to mModelCallBack. The location requests read the coordinates from TaskCache, which
 * are "0.0" until something updates them.
 */
package com.garlatia.hbhforworkers.taskmodule.model;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

import java.util.List;

public class TaskDetailModel extends BaseModel {

	/**
	 * This prefix makes the two phone-check tags distinct from the server path strings matched in
	 * callBack.
	 */
	private static final String BASE_MODEL = "FSubArriveModel";

	public static final String TMALL_PHONE_CHECK_ARRIVE = BASE_MODEL + "tmallPhoneCheckArrive";
	public static final String TMALL_PHONE_CHECK_INSTALL = BASE_MODEL + "tmallPhoneCheckInstall";

	public TaskDetailModel() {
	}

	/**
	 * The caller's tag must be one of the case labels in callBack, such as "odm/orderdetail", for
	 * the reply to reach mModelCallBack.
	 */
	public void getTaskDetail(String tag, String taskId, String isDelete) {
		HbhRequest.getInst().getTaskRequest(this).taskDetail(tag, getUserid(), getToken(), taskId, isDelete);
	}

	//天猫服务短信评价
	public void getTmallSMSEvaluate(String tag, String taskId) {
		HbhRequest.getInst().getTaskRequest(this).getTmallSMSEvaluate(tag,getUserid(),getToken(),taskId);
	}

	//到达
	public void arrive(String tag, String taskId, String mainOrderId) {

		// The coordinates come from TaskCache at the moment of the call, not from an argument, so
		// the location must be stored there before arrive is called.
		HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(tag,
				getUserid(), getToken(), taskId, TaskCache.LNG, TaskCache.LAT, mainOrderId);
	}


	public void finish(String tag, String taskId) {
		HbhRequest.getInst().getTaskRequest(this).finish(tag,
				getUserid(), getToken(), taskId);
	}

	//天猫服务签到接口
	@Override
	public void signResult(String tag, String taskId, String signResult, String signType,String mainOrderId, MsfUserDTO msfUserDTO) {
		// This overrides BaseModel and sends the current TaskCache coordinates together with the
		// sign result, the sign type and the user DTO.
		HbhRequest.getInst().getTaskRequest(this).signResult(tag,
				getUserid(), getToken(), taskId, TaskCache.LNG, TaskCache.LAT,signResult,signType,mainOrderId,msfUserDTO);
	}

	//天猫删除图片接口
	public void deleteInsPic(String tag, String taskId, String mainOrderId, String picPath) {
		HbhRequest.getInst().getTaskRequest(this).deleteInsPic(tag,getUserid(),getToken(),taskId,mainOrderId,picPath);
	}


	public void ossFilePathToUrl(OSS oss, String tag, List<String> pathList) {
		// This goes through the user request object rather than the task request one. Its reply
		// only reaches success when the tag is "ossPathToUrlTaskDetailActivity".
		HbhRequest.getInst().getUserRequest(this).requestOSS(oss,tag,pathList);
	}

	//天猫服务上传图片接口
	public void insPicList(String tag, String taskId,String mainOrderId, String picType, List<String> picList) {
		HbhRequest.getInst().getTaskRequest(this).insPicList(tag,getUserid(),getToken(),taskId,mainOrderId,picType,picList,0);
	}

	public void appoCondition(String tag, String taskId) {
		HbhRequest.getInst().getTaskRequest(this).appoConditionRequest(tag,
				getUserid(), getToken(), taskId);
	}

	public void signIn(String tag, String taskId, String mainOrderId) {
		HbhRequest.getInst().getTaskRequest(this).signInRequest(tag,
				getUserid(), getToken(), taskId, TaskCache.LNG, TaskCache.LAT, mainOrderId);
	}

	public void verCondition(String tag, String taskId, String mainOrderId) {
		HbhRequest.getInst().getTaskRequest(this).verConditionRequest(tag,
				getUserid(), getToken(), taskId, mainOrderId);
	}

	@Override
	public void isVerify(String tag, String taskId, String mainOrderId) {
		HbhRequest.getInst().getTaskRequest(this).validity(tag,
				getUserid(), getToken(), taskId, mainOrderId);
	}

	public void msfIns(String tag, String taskId, String mainOrderId) {
		HbhRequest.getInst().getTaskRequest(this).msfIns(tag, getUserid(), getToken(), taskId, mainOrderId);
	}

	public void checkMsfInfo(String step, MsfUserDTO msfUserDTO, String workerPhone, String orderIds) {
		// Calling equals on the constant also works when step is null, which gives the install
		// tag. For example, step "1" sends TMALL_PHONE_CHECK_ARRIVE and step "2" sends
		// TMALL_PHONE_CHECK_INSTALL.
		if (TaskCode.MSF_STEP_ARRIVE.equals(step)) {
			HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK_ARRIVE,
					getUserid(), getToken(), step, msfUserDTO, workerPhone, orderIds);
		} else {
			HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK_INSTALL,
					getUserid(), getToken(), step, msfUserDTO, workerPhone, orderIds);
		}
	}


	@Override
	public void callBack(String tag, int code, String msg, String data) {

		// The reply body is parsed once, and only its flag and msg are read.
		BaseResponseBean result = GsonUtils.fromJson(data, BaseResponseBean.class);
		switch (tag) {

			case "odm/orderdetail":
			case "odm/arriveMainOrder":
			case "odm/finish":
			case "odm/deleteInsPic":
			case "odm/inspiclist":
			case "odm/signResult":
			case "odm/appo_condition":
			case "odm/signIn_condition":
				// A flag of 0 sends the server message to fail, and any other flag passes the raw
				// data string to success. The second group below follows the same rule.
				if (result.getFlag() == 0) {
					mModelCallBack.fail(result.getMsg());
				} else {
					mModelCallBack.success(tag,data);
				}
				break;
			case "odm/validitf":
			case "odm/ins":
			case TMALL_PHONE_CHECK_ARRIVE:
			case TMALL_PHONE_CHECK_INSTALL:
			case "odm/veri_condition":
			case "odm/tmallSMSEvaluate" :
				if (result.getFlag() == 0) {
					mModelCallBack.fail(result.getMsg());
				} else {
					mModelCallBack.success(tag, data);
				}
				break;
			// These two tags go straight to success without checking the flag.
			case "ossPathToUrlTaskDetailActivity":
				mModelCallBack.success(tag, data);
				break;
			case "getGetTmallWorkwearIcon":
				mModelCallBack.success(tag,data);
				break;
			// Replies with any tag not listed above are dropped without a callback.
			default:
				break;
		}
	}

	//天猫图标展示请求
	public void getWelcomeIcon(String tag, String paraCode) {
		// The reply is handled only when the tag is "getGetTmallWorkwearIcon", which callBack
		// passes through without checking the flag.
		HbhRequest.getInst().getUserRequest(this).getPara(tag,getUserid(),getToken(),paraCode);
	}
}
