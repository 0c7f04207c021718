package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class AppoModel extends BaseModel {
    private static final String BASE_MODEL = "AppoModel";
    public static final String GET_APPO_CONFIRM_INFO_LIST = BASE_MODEL + "getAppoConfirmInfoList";
    public static final String CONTACT_CONDITION = BASE_MODEL + "getContactCondition";
    /**
     * A separate tag lets the caller tell a scanned lookup from a typed one.
     */
    public static final String CONTACT_CONDITION2 = BASE_MODEL + "getContactCondition2";


    /**
     * 获取可预约的时间日期列表
     */
    public void getAppoDateList(String orderId, String fitup) {
        HbhRequest.getInst().getTaskRequest(this).appoDateList(orderId, getUserid(), getToken(), fitup);
    }

    /**
     * 预约成功
     */
    public void appoSuccess(String orderId, String appoTime, String name, String phone, String screenShot, String warnCodeId) {
        HbhRequest.getInst().getTaskRequest(this).appo(orderId, getUserid(), getToken(), appoTime,
                name,
                phone, screenShot, warnCodeId);
    }

    /**
     * 沿用之前预约时间
     */
    public void useOldTimeAppoSuccess(String orderId, String appoTime, String name, String phone, String screenShot, String warnCodeId) {
        // Same arguments as appoSuccess, but a different request, which keeps the earlier
        // appointment time.
        HbhRequest.getInst().getTaskRequest(this).useOldTimeAppoSuccess(orderId, getUserid(), getToken(), appoTime,
                name,
                phone, screenShot, warnCodeId);
    }

    /**
     * 挂起
     */
    public void hangUp(String orderId, String reason, String failScreenShot, String phone) {
        HbhRequest.getInst().getTaskRequest(this).hangUp(orderId, getUserid(), getToken(), reason, failScreenShot, phone);
    }

    /**
     * 挂起
     */
    public void hangUp(String orderId, String reason, String failScreenShot, String phone, String warnCodeId) {
        // Like the overload above, but it also sends warnCodeId.
        HbhRequest.getInst().getTaskRequest(this).hangUp(orderId, getUserid(), getToken(), reason, failScreenShot, phone, warnCodeId);
    }

    /**
     * 获取预约原因列表
     */
    public void getAppoReasons(String taskType) {
        HbhRequest.getInst().getUserRequest(this).failReason(taskType, getUserid(), getToken());
    }

    public void getAppoConfirmInfoList() {
        HbhRequest.getInst().getTaskRequest(this).getAppoConfirmInfoList(GET_APPO_CONFIRM_INFO_LIST, getUserid(), getToken());
    }

    /**
     * 获取客户上次预约的condition
     *
     * @param mainorder
     * @param phone     由于有可能客户还没回电话，管家需要手动输入。
     *                  若手动输入，则该值为本地数据。
     */
    public void getContactCondition(String mainorder, String phone, int inputSource) {
        //0：手动输入
        if (inputSource == 0) {
            // inputSource 0 means the phone was typed in, and it is sent under CONTACT_CONDITION.
            HbhRequest.getInst().getTaskRequest(this).getContactCondition(CONTACT_CONDITION, getUserid(), getToken(), mainorder, phone);
        }
        //1：扫码
        else if (inputSource == 1) {
            // inputSource 1 means scanned, and the phone is sent empty. Any other value sends
            // nothing, so no callback follows.
            HbhRequest.getInst().getTaskRequest(this).getContactCondition(CONTACT_CONDITION2, getUserid(), getToken(), mainorder, "");
        }

    }

    @Override
    public void callBack(String tag, int status, String msg, String backInfo) {
        BaseResponseBean responseBean = GsonUtils.fromJson(backInfo, BaseResponseBean.class);
        // Here only flag 1 is success, while the task-list models fail only on flag 0. So a flag
        // of 2 succeeds there but fails here.
        switch (tag) {
            case "odm/appoDateList":
            case "odm/appo":
            case "odm/hangup":
            case "installReason":
            case "appoReason":
            case GET_APPO_CONFIRM_INFO_LIST:
            case CONTACT_CONDITION:
            case CONTACT_CONDITION2:
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, backInfo);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}
