/*
 * Backs changing an existing appointment. It fetches the bookable dates, the reason list and the
 * customer's last contact condition, and it submits the new booking. Each call adds the user id
 * and token and goes through HbhRequest. callBack passes flag 1 on as success with the raw data,
 * and any other flag as fail with the server message.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

public class AppoChangeModel extends BaseModel {
    private String lng = TaskCache.LNG;
    private String lat = TaskCache.LAT;
    /**
     * A fixed literal, distinct from AppoModel's "AppoModelgetContactCondition", so each model's
     * reply keeps its own tag.
     */
    public static final String CONTACT_CONDITION = "AppoChangeModelgetContactCondition";

    /**
     * 获取可预约的时间日期列表
     */
    public void getAppoDateList(String tag, String taskId) {
        HbhRequest.getInst().getTaskRequest(this).appoDateList(tag, getUserid(), getToken(), taskId);
    }

    /**
     * 预约成功
     */
    public void appoSuccess(String tag, String taskId, String failReason, String appoDate, String screenShot) {
        // An empty string fills the last slot, the one AppoModel fills with confirmIds.
        HbhRequest.getInst().getTaskRequest(this).appo(tag, getUserid(), getToken(), taskId,
                failReason,
                appoDate, screenShot, "");
    }

    /**
     * 获取预约原因列表
     */
    public void getAppoReasons(String tag) {
        // Reasons come from the user request, not the task request. callBack answers only if the
        // caller's tag is "installReason" or "appoReason".
        HbhRequest.getInst().getUserRequest(this).failReason(tag, getUserid(), getToken());
    }

    /**
     * 获取客户上次预约的condition
     *
     * @param taskId
     * @param appoDate  所选的预约时间
     */
    public void getContactCondition(String taskId, String appoDate) {
        // appoDate is the appointment time picked on the date and time wheels.
        HbhRequest.getInst().getTaskRequest(this).getContactCondition(CONTACT_CONDITION, getUserid(), getToken(), taskId, appoDate);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "odm/appoDateList":
            case "odm/appo":
            case "odm/hangup":
            case "installReason":
            case "appoReason":
            case CONTACT_CONDITION:
                // The test here is flag == 1, so any other flag, such as 0 or 2, is a failure.
                // This is the reverse of the task list models, which treat only 0 as failure.
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}
