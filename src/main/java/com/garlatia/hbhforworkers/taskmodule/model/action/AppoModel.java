/*
 * Drives the appointment step of a task. It lists bookable dates and reasons, books a new time or
 * reuses the previous one, hangs up with or without a next date, loads confirmation info and
 * fetches the customer's last contact condition. Each method attaches the user id and token and
 * sends through HbhRequest. callBack maps flag 1 to success with the raw data, and any other flag
 * to fail with the server message. The contact-condition request uses two tags, so the caller can
 * tell which appoType a reply belongs to.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class AppoModel extends BaseModel {
    private static final String BASE_MODEL = "AppoModel";
    /**
     * Built from the prefix; for example, CONTACT_CONDITION2 becomes
     * "AppoModelgetContactCondition2".
     */
    public static final String GET_APPO_CONFIRM_INFO_LIST = BASE_MODEL + "getAppoConfirmInfoList";
    public static final String CONTACT_CONDITION = BASE_MODEL + "getContactCondition";
    public static final String CONTACT_CONDITION2 = BASE_MODEL + "getContactCondition2";


    /**
     * 获取可预约的时间日期列表
     */
    public void getAppoDateList(String tag, String taskId) {
        HbhRequest.getInst().getTaskRequest(this).appoDateList(tag, getUserid(), getToken(), taskId);
    }

    /**
     * 预约成功
     */
    public void appoSuccess(String tag, String taskId, String failReason, String appoDate, String screenShot, String confirmIds) {
        HbhRequest.getInst().getTaskRequest(this).appo(tag, getUserid(), getToken(), taskId,
                failReason,
                appoDate, screenShot, confirmIds);
    }

    /**
     * 沿用之前预约时间
     */
    public void useOldTimeAppoSuccess(String tag, String taskId, String failReason, String appoDate, String screenShot, String confirmIds) {
        // Takes the same arguments as appoSuccess but sends them through useOldTimeAppoSuccess.
        // The reply arrives under the caller's tag, so it is handled only when that tag is a
        // listed case.
        HbhRequest.getInst().getTaskRequest(this).useOldTimeAppoSuccess(tag, getUserid(), getToken(), taskId,
                failReason,
                appoDate, screenShot, confirmIds);
    }

    /**
     * 挂起
     */
    public void hangUp(String tag, String taskId, String reason, String remark) {
        // Sends no next appointment date; the overload below adds one.
        HbhRequest.getInst().getTaskRequest(this).hangUp(tag, getUserid(), getToken(), taskId, reason, remark);
    }

    /**
     * 挂起
     */
    public void hangUp(String tag, String taskId, String reason, String remark, String nextAppoDate) {
        // Like the overload above, but it also sends nextAppoDate.
        HbhRequest.getInst().getTaskRequest(this).hangUp(tag, getUserid(), getToken(), taskId, reason, remark, nextAppoDate);
    }

    /**
     * 获取预约原因列表
     */
    public void getAppoReasons(String tag) {
        // The reasons come from the user request. A reply is handled only if the caller passes
        // "installReason" or "appoReason" as the tag.
        HbhRequest.getInst().getUserRequest(this).failReason(tag, getUserid(), getToken());
    }

    /**
     * Takes no arguments beyond the credentials and uses the fixed tag GET_APPO_CONFIRM_INFO_LIST,
     * which callBack lists.
     */
    public void getAppoConfirmInfoList() {
        HbhRequest.getInst().getTaskRequest(this).getAppoConfirmInfoList(GET_APPO_CONFIRM_INFO_LIST, getUserid(), getToken());
    }

    /**
     * 获取客户上次预约的condition
     *
     * @param taskId
     * @param appoDate  预约时间；挂起和沿用上次预约时间时为空。
     */
    public void getContactCondition(String taskId, String appoDate, int appoType) {
        //0：手动输入
        if (appoType == 0) {
            // appoType 0 is a normal booking or a hang-up, and appoDate is sent under CONTACT_CONDITION.
            HbhRequest.getInst().getTaskRequest(this).getContactCondition(CONTACT_CONDITION, getUserid(), getToken(), taskId, appoDate);
        }
        //1：扫码
        else if (appoType == 1) {
            // appoType 1 reuses the last booked time, and appoDate is sent empty. Any other value sends
            // nothing, so no callback follows.
            HbhRequest.getInst().getTaskRequest(this).getContactCondition(CONTACT_CONDITION2, getUserid(), getToken(), taskId, "");
        }

    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // The envelope is parsed before the tag is checked, so unlisted tags are parsed too.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "odm/appoDateList":
            case "odm/appo":
            case "odm/hangup":
            case "installReason":
            case "appoReason":
            case GET_APPO_CONFIRM_INFO_LIST:
            case CONTACT_CONDITION:
            case CONTACT_CONDITION2:
                // For example, flag 1 calls success(tag, data), while flag 0 with msg "X" calls
                // fail("X").
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}
