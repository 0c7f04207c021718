/*
 * Requests the paged installation-step task list and sends finish for a single order, using this
 * model's user id and token through the task request object from HbhRequest. callBack relays
 * replies for its three listed tags to mModelCallBack.
 */
package com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class FInstallModel extends BaseModel {
    /**
     * Auxiliary users go to subTaskList, which takes one extra fixed trailing argument, and all
     * others go to taskList. Both pass the install step, the normal status, the cached coordinates
     * and the paging values as strings, so pageNum 1 and pageSize 20 become "1" and "20".
     */
    public void getTaskInstallList(String requestTag, int pageNum, int pageSize) {
        if (getUserType() == UserInfo.USER_TYPE_AUXILIARY) {
            subTaskInstallList(requestTag, pageNum, pageSize);
        } else {
            normalTaskInstallList(requestTag, pageNum, pageSize);
        }
    }

    private void normalTaskInstallList(String requestTag, int pageNum, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).taskList(requestTag, getUserid(), getToken(),
                String.valueOf(TaskCode.TASK_STEP_INSTALL), String.valueOf(TaskCode.TASK_STATUS_NORMAL),
                TaskCache.LNG, TaskCache.LAT, String.valueOf(pageNum), String.valueOf(pageSize));
    }

    private void subTaskInstallList(String requestTag, int pageNum, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).subTaskList(requestTag, getUserid(), getToken(),
                String.valueOf(TaskCode.TASK_STEP_INSTALL), String.valueOf(TaskCode.TASK_STATUS_NORMAL),
                TaskCache.LNG, TaskCache.LAT, String.valueOf(pageNum), String.valueOf(pageSize), "2");
    }

    /**
     * requestTag should be "odm/finish", the tag callBack lists for this call, or the reply is
     * dropped.
     */
    public void finish(String requestTag, String unicode) {
        HbhRequest.getInst().getTaskRequest(this).finish(requestTag, getUserid(), getToken(), unicode);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Only data is parsed; code and msg go unused. If parsing gives null, or the tag is not
        // listed, nothing is sent to mModelCallBack.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        if (responseBean == null) {
            return;
        }
        switch (tag) {
            case "odm/finish":
            case "odm/mainorder":
            case "odm/validitf":
                // Flag 0 means fail with the server message; any other flag means success with the
                // raw data string.
                if (responseBean.getFlag() == 0) {
                    mModelCallBack.fail(responseBean.getMsg());
                } else {
                    mModelCallBack.success(tag, data);
                }
                break;
            default:
                break;
        }
    }
}
