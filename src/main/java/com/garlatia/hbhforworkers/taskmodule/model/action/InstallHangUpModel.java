/*
 * Supports hanging up an installation task. It fetches the bookable dates and the install hang-up
 * reasons, then submits the hang-up with a next appointment date. Replies go through callBack,
 * where flag 1 means success with the raw data and any other flag means fail with the server
 * message.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class InstallHangUpModel extends BaseModel {


    /**
     * 获取可预约的时间日期列表
     */
    public void getAppoDateList(String tag, String taskId) {
        HbhRequest.getInst().getTaskRequest(this).appoDateList(tag, getUserid(), getToken(), taskId);
    }

    /**
     * 挂起
     */
    public void hangUp(String tag, String taskId, String reason, String nextAppoDate, String remark) {
        // Uses the hangUp request with the day to come back (nextAppoDate) that AppoModel's other hangUp calls.
        HbhRequest.getInst().getTaskRequest(this).hangUp(tag, getUserid(), getToken(), taskId, reason, remark, nextAppoDate);
    }

    /**
     * 获取安装挂起理由
     */
    public void getInstallReasons(String tag) {
        // Uses installFailReason on the user request, where the appointment models call
        // failReason. callBack handles the reply only under a listed tag such as "installReason".
        HbhRequest.getInst().getUserRequest(this).installFailReason(tag, getUserid(), getToken());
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
                // A caller tag outside these five strings gets no callback at all.
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}
