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
	 * Prefix for the local tags below. For example, TMALL_PHONE_CHECK_ARRIVE is
	 * "FSubArriveModeltmallPhoneCheckArrive". The concatenation is a compile-time constant, so
	 * both tags can be case labels in callBack.
	 */
	private static final String BASE_MODEL = "FSubArriveModel";

	public static final String TMALL_PHONE_CHECK_ARRIVE = BASE_MODEL + "tmallPhoneCheckArrive";
	public static final String TMALL_PHONE_CHECK_INSTALL = BASE_MODEL + "tmallPhoneCheckInstall";

	public TaskDetailModel() {
	}

	public void getTaskDetail(String mainId, String workerId, String subId) {
		HbhRequest.getInst().getTaskRequest(this).taskDetail(mainId, getUserid(), getToken(), workerId, subId);
	}

	//天猫服务短信评价
	public void getTmallSMSEvaluate(String mainId, String userId) {
		HbhRequest.getInst().getTaskRequest(this).getTmallSMSEvaluate(mainId,getUserid(),getToken(),userId);
	}

	//到达
	public void arrive(String mainId, String workerId, String memo) {

		// Sends the cached TaskCache coordinates, which are "0.0" if never set.
		HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(mainId,
				getUserid(), getToken(), workerId, TaskCache.LNG, TaskCache.LAT, memo);
	}


	public void finish(String mainId, String workerId) {
		HbhRequest.getInst().getTaskRequest(this).finish(mainId,
				getUserid(), getToken(), workerId);
	}

	//天猫服务签到接口
	@Override
	public void signResult(String mainId, String workerId, String subOrderId, String deviceSign,String signCode, MsfUserDTO msfUserDTO) {
		// Uses the same cached coordinates as arrive.
		HbhRequest.getInst().getTaskRequest(this).signResult(mainId,
				getUserid(), getToken(), workerId, TaskCache.LNG, TaskCache.LAT,subOrderId,deviceSign,signCode,msfUserDTO);
	}

	//天猫删除图片接口
	public void deleteInsPic(String mainOrderId, String subOrderId, String phoneNo, String userId) {
		HbhRequest.getInst().getTaskRequest(this).deleteInsPic(mainOrderId,getUserid(),getToken(),subOrderId,phoneNo,userId);
	}


	public void ossFilePathToUrl(OSS oss, String bucketName, List<String> pathList) {
		HbhRequest.getInst().getUserRequest(this).requestOSS(oss,bucketName,pathList);
	}

	//天猫服务上传图片接口
	public void insPicList(String mainOrderId, String userId,String phoneNo, String authNumber, List<String> picList) {
		HbhRequest.getInst().getTaskRequest(this).insPicList(mainOrderId,getUserid(),getToken(),userId,phoneNo,authNumber,picList,0);
	}

	public void appoCondition(String mainId, String workerId) {
		HbhRequest.getInst().getTaskRequest(this).appoConditionRequest(mainId,
				getUserid(), getToken(), workerId);
	}

	public void signIn(String mainId, String workerId, String memo) {
		HbhRequest.getInst().getTaskRequest(this).signInRequest(mainId,
				getUserid(), getToken(), workerId, TaskCache.LNG, TaskCache.LAT, memo);
	}

	public void verCondition(String mainId, String workerId, String inputCode) {
		HbhRequest.getInst().getTaskRequest(this).verConditionRequest(mainId,
				getUserid(), getToken(), workerId, inputCode);
	}

	@Override
	public void isVerify(String mainId, String workerId, String phoneCode) {
		HbhRequest.getInst().getTaskRequest(this).validity(mainId,
				getUserid(), getToken(), workerId, phoneCode);
	}

	public void msfIns(String mainOrderNo, String step, String subOrderId) {
		HbhRequest.getInst().getTaskRequest(this).msfIns(mainOrderNo, getUserid(), getToken(), step, subOrderId);
	}

	public void checkMsfInfo(String mainOrderNo, MsfUserDTO msfUserDTO, String mainOrderId, String subOrderId) {
		// The tag is chosen by whether the first argument equals "1". Any other value, including
		// null, uses the install tag. The response is routed in callBack by that tag.
		if (TaskCode.MSF_STEP_ARRIVE.equals(mainOrderNo)) {
			HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK_ARRIVE,
					getUserid(), getToken(), mainOrderNo, msfUserDTO, mainOrderId, subOrderId);
		} else {
			HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK_INSTALL,
					getUserid(), getToken(), mainOrderNo, msfUserDTO, mainOrderId, subOrderId);
		}
	}


	@Override
	public void callBack(String viewTag, int responseID, String url, String initvalues) {

		BaseResponseBean result = GsonUtils.fromJson(initvalues, BaseResponseBean.class);
		switch (viewTag) {

			// For these server tags, flag 0 passes the server message to fail. Otherwise the raw
			// JSON goes to success under the same tag.
			case "odm/orderdetail":
			case "odm/arriveMainOrder":
			case "odm/finish":
			case "odm/deleteInsPic":
			case "odm/inspiclist":
			case "odm/signResult":
			case "odm/appo_condition":
			case "odm/signIn_condition":
				if (result.getFlag() == 0) {
					mModelCallBack.fail(result.getMsg());
				} else {
					mModelCallBack.success(viewTag,initvalues);
				}
				break;
			// Same flag rule as the group above.
			case "odm/validitf":
			case "odm/ins":
			case TMALL_PHONE_CHECK_ARRIVE:
			case TMALL_PHONE_CHECK_INSTALL:
			case "odm/veri_condition":
			case "odm/tmallSMSEvaluate" :
				if (result.getFlag() == 0) {
					mModelCallBack.fail(result.getMsg());
				} else {
					mModelCallBack.success(viewTag, initvalues);
				}
				break;
			// These two tags reach success without a flag check.
			case "ossPathToUrlTaskDetailActivity":
				mModelCallBack.success(viewTag, initvalues);
				break;
			case "getGetTmallWorkwearIcon":
				mModelCallBack.success(viewTag,initvalues);
				break;
			// Unlisted tags produce no callback.
			default:
				break;
		}
	}

	//天猫图标展示请求
	public void getWelcomeIcon(String mapAddr, String lzns) {
		HbhRequest.getInst().getUserRequest(this).getPara(mapAddr,getUserid(),getToken(),lzns);
	}
}
