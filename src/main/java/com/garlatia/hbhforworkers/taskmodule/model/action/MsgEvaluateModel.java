package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

/**
 * 给客户发送服务评价码短信。
 */
public class MsgEvaluateModel extends BaseModel {

    public void sendEvaluateCode(String tag, String taskId) {
        HbhRequest.getInst().getTaskRequest(this).sendEvalCode(tag, getUserid(), getToken(), taskId);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag) {
            // The screen reads the flag itself (1 sent, 2 show the server message), so every
            // reply goes to success.
            case "odm/sendEvalCode":
                mModelCallBack.success(tag, data);
                break;
        }
    }
}
