package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

public class AppoChangeModel extends BaseModel {
    /**
     * Read once when the model is created, so later changes to TaskCache.LNG or LAT are not seen
     * here.
     */
    private String lng = TaskCache.LNG;
    private String lat = TaskCache.LAT;
    public static final String CONTACT_CONDITION = "AppoChangeModelgetContactCondition";

    /**
     * 获取可预约的时间日期列表
     */
    public void getAppoDateList(String orderId, String fitup) {
        HbhRequest.getInst().getTaskRequest(this).appoDateList(orderId, getUserid(), getToken(), fitup);
    }

    /**
     * 预约成功
     */
    public void appoSuccess(String orderId, String appoTime, String name, String phone, String screenShot) {
        // An empty string fills the last slot, the one AppoModel fills with warnCodeId.
        HbhRequest.getInst().getTaskRequest(this).appo(orderId, getUserid(), getToken(), appoTime,
                name,
                phone, screenShot, "");
    }

    /**
     * 获取预约原因列表
     */
    public void getAppoReasons(String taskType) {
        HbhRequest.getInst().getUserRequest(this).failReason(taskType, getUserid(), getToken());
    }

    /**
     * 获取客户上次预约的condition
     *
     * @param mainorder
     * @param phone     由于有可能客户还没回电话，管家需要手动输入。
     *                  若手动输入，则该值为本地数据。
     */
    public void getContactCondition(String mainorder, String phone) {
        // The phone may be a locally typed number, for when the customer has not called back.
        HbhRequest.getInst().getTaskRequest(this).getContactCondition(CONTACT_CONDITION, getUserid(), getToken(), mainorder, phone);
    }

    @Override
    public void callBack(String tag, int status, String msg, String backInfo) {
        BaseResponseBean responseBean = GsonUtils.fromJson(backInfo, BaseResponseBean.class);
        // Only flag 1 is success; any other flag goes to fail with the server message.
        switch (tag) {
            case "odm/appoDateList":
            case "odm/appo":
            case "odm/hangup":
            case "installReason":
            case "appoReason":
            case CONTACT_CONDITION:
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, backInfo);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}
