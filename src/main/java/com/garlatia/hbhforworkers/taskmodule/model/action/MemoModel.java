/*
 * Sends a memo change for one task and reports the reply. Flag 1 means success with the raw data;
 * anything else means fail with the server message.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class MemoModel extends BaseModel {

    public void changeMemo(String tag, String taskId, String memo){
        // The task id is sent along with the new memo.
        HbhRequest.getInst().getTaskRequest(this).chgMemo(tag,getUserid(),getToken(),taskId,memo);
    }


    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        // Only "odm/chgmemo" is handled, so a changeMemo caller must pass that tag to get any
        // callback.
        switch (tag){
            case "odm/chgmemo":
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}
