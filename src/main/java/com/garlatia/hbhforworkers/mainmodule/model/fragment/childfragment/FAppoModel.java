/*
 * Sends the appointment-step task list, task statistics and appointment-condition requests for the
 * signed-in worker, each through the task request object from HbhRequest with this model's user id
 * and token. callBack parses each reply with GsonUtils and passes it to mModelCallBack as success
 * or fail, but only when its tag is one of the four it lists.
 */
package com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class FAppoModel extends BaseModel {

    /**
     * Auxiliary users get subTaskList, which takes one extra fixed trailing argument; every other
     * user type gets taskList. Both send the appointment step, the normal status, the cached
     * coordinates and the paging values as strings, so pageNum 3 and pageSize 10 go out as "3" and
     * "10".
     */
    public void getTaskAppoList(String requestTag, int pageNum, int pageSize) {
        if (getUserType() == UserInfo.USER_TYPE_AUXILIARY) {
            subTaskAppoList(requestTag, pageNum, pageSize);
        } else {
            normalTaskAppoList(requestTag, pageNum, pageSize);
        }
    }

    private void normalTaskAppoList(String requestTag, int pageNum, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).taskList(requestTag, getUserid(), getToken(),
                String.valueOf(TaskCode.TASK_STEP_APPO), String.valueOf(TaskCode.TASK_STATUS_NORMAL),
                TaskCache.LNG, TaskCache.LAT, String.valueOf(pageNum), String.valueOf(pageSize));
    }

    private void subTaskAppoList(String requestTag, int pageNum, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).subTaskList(requestTag, getUserid(), getToken(),
                String.valueOf(TaskCode.TASK_STEP_APPO), String.valueOf(TaskCode.TASK_STATUS_NORMAL),
                TaskCache.LNG, TaskCache.LAT, String.valueOf(pageNum), String.valueOf(pageSize), "2");
    }

    /**
     * The user type goes to the server along with the id and token; the reply is relayed only if
     * requestTag is a listed one such as "odm/orderstat".
     */
    public void getTaskStat(String requestTag) {
        HbhRequest.getInst().getTaskRequest(this).taskStat(requestTag, getUserid(), getToken(), getUserType());
    }

    public void appoCondition(String requestTag, String unicode) {
        HbhRequest.getInst().getTaskRequest(this).appoConditionRequest(requestTag, getUserid(),
                getToken(), unicode);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Only data is read; code and msg go unused. A body that parses to null is dropped without
        // calling success or fail.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        if (responseBean == null) {
            return;
        }
        switch (tag) {
            case "odm/appo_condition":
            case "odm/mainorder":
            case "odm/orderstat":
            case "odm/validitf":
                // Flag 0 reports the server message as a failure; any other flag hands success the
                // raw JSON string, not the parsed bean. Unlisted tags fall to default and reach
                // neither.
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
