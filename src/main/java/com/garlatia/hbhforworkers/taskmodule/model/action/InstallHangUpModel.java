package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class InstallHangUpModel extends BaseModel {


    /**
     * 获取可预约的时间日期列表
     */
    public void getAppoDateList(String orderId, String fitup) {
        HbhRequest.getInst().getTaskRequest(this).appoDateList(orderId, getUserid(), getToken(), fitup);
    }

    /**
     * 挂起
     */
    public void hangUp(String orderId, String reason, String extraReason, String appoReason, String picIds) {
        // Uses the hangUp request with the day to come back (appoReason) that AppoModel's other hangUp calls.
        HbhRequest.getInst().getTaskRequest(this).hangUp(orderId, getUserid(), getToken(), reason, extraReason, picIds, appoReason);
    }

    /**
     * 获取安装挂起理由
     */
    public void getInstallReasons(String taskType) {
        HbhRequest.getInst().getUserRequest(this).installFailReason(taskType, getUserid(), getToken());
    }


    @Override
    public void callBack(String tag, int status, String msg, String backInfo) {
        BaseResponseBean responseBean = GsonUtils.fromJson(backInfo, BaseResponseBean.class);
        // Only flag 1 is success; any other flag goes to fail with the server message. Tags not
        // listed are ignored.
        switch (tag) {
            case "odm/appoDateList":
            case "odm/appo":
            case "odm/hangup":
            case "installReason":
            case "appoReason":
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, backInfo);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}
