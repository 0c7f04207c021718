/*
 * Requests three kinds of paged task list: the ordinary list, the leader list and the sub-task
 * list. All three send the same fixed filter strings "6,7" and "1". Each method registers this
 * model as listener of the task request, so every reply comes back through callBack. callBack
 * parses the body and reports a result only for the two listed tags. A reply under any other tag
 * reaches the listener neither as success nor as failure.
 */
package com.garlatia.hbhforworkers.taskmodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

public class FDoneModel extends BaseModel {

    public FDoneModel() {

    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // The whole body is parsed here only to read the flag and message; the listener later
        // receives the unparsed string, not this bean.
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "odm/closeTaskList":
            case "odm/mainorder":
                // Flag 1 forwards the unparsed data so the caller can read its own fields.
                // Otherwise only the message goes on.
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The fixed filter strings sit between the token and the coordinates. Paging is stringified,
     * so page 1 of size 20 is sent as "1" and "20".
     */
    public void getTaskDoneList(String tagName, int pageIndex, int pageSize) {
        HbhRequest.getInst().
                getTaskRequest(this).
                taskList(
                        tagName,
                        getUserid(),
                        getToken(),
                        "6,7",
                        "1",
                        TaskCache.LNG,
                        TaskCache.LAT,
                        String.valueOf(pageIndex),
                        String.valueOf(pageSize)
                );
    }

    /**
     * 获取组长任务列表
     */
    public void getLeaderTaskDoneList(String tagName, int pageIndex, int pageSize) {
        // This matches getTaskDoneList argument for argument and differs only in calling
        // leaderTaskList.
        HbhRequest.getInst().
                getTaskRequest(this).
                leaderTaskList(
                        tagName,
                        getUserid(),
                        getToken(),
                        "6,7",
                        "1",
                        TaskCache.LNG,
                        TaskCache.LAT,
                        String.valueOf(pageIndex),
                        String.valueOf(pageSize)
                );
    }

    /**
     * This takes the same arguments as getTaskDoneList plus a trailing fixed "2", which only
     * subTaskList takes.
     */
    public void getSubTaskDoneList(String tagName, int pageIndex, int pageSize) {
        HbhRequest.getInst().
                getTaskRequest(this).
                subTaskList(
                        tagName,
                        getUserid(),
                        getToken(),
                        "6,7",
                        "1",
                        TaskCache.LNG,
                        TaskCache.LAT,
                        String.valueOf(pageIndex),
                        String.valueOf(pageSize),
                        "2"
                );
    }
}
