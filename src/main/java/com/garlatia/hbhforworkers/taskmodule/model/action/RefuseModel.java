/*
 * The reason list goes through the user request and the refusal through the task request, both
 * with the BaseModel user id and token. callBack routes both replies the same way: raw data to
 * success on flag 1, and the server message to fail otherwise.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

/**
 * 拒单：拒单原因列表（base/codelist）与提交拒单（odm/refuse）。
 */
public class RefuseModel extends BaseModel {

    /**
     * 获取拒单原因列表
     */
    public void getRefuseReasons(String tag) {
        HbhRequest.getInst().getUserRequest(this).refuseReason(tag, getUserid(), getToken());
    }

    /**
     * 拒单
     */
    public void refuseTask(String tag, String taskId, String refuseReason, String remark) {
        HbhRequest.getInst().getTaskRequest(this).refuse(tag, getUserid(), getToken(), taskId, refuseReason, remark);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        // The tags are matched as literal paths, so callers must pass "base/codelist" and
        // "odm/refuse" as tags; any other tag gets no callback.
        switch (tag) {
            case "odm/refuse":
            case "base/codelist":
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}
