/*
 * Requests three kinds of paged task list, ordinary, leader and sub-task, all with the fixed
 * filter strings "4,5,6,7,8" and "2". This model is the listener of each task request, so replies
 * return through callBack. callBack turns flag 1 into success with the raw data and any other flag
 * into failure with the server message. It does so only for the two listed tags.
 */
package com.garlatia.hbhforworkers.taskmodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

public class FErrorModel extends BaseModel {

    public FErrorModel() {

    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // This parses the reply before the tag is looked at, so every reply is parsed even when
        // its tag is then ignored.
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "odm/closeTaskList":
            case "odm/mainorder":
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
     * The fixed filter strings go between the token and the coordinates. pageIndex 3 and pageSize
     * 15 are sent as "3" and "15".
     */
    public void getTaskErrorList(String tagName, int pageIndex, int pageSize) {
        HbhRequest.getInst().
                getTaskRequest(this).
                taskList(
                        tagName,
                        getUserid(),
                        getToken(),
                        "4,5,6,7,8",
                        "2",
                        TaskCache.LNG,
                        TaskCache.LAT,
                        String.valueOf(pageIndex),
                        String.valueOf(pageSize)
                );
    }


    /**
     * 获取组长任务列表
     */
    public void getLeaderTaskErrorList(String tagName, int pageIndex, int pageSize) {
        // The arguments are identical to getTaskErrorList; only the target, leaderTaskList,
        // differs.
        HbhRequest.getInst().
                getTaskRequest(this).
                leaderTaskList(
                        tagName,
                        getUserid(),
                        getToken(),
                        "4,5,6,7,8",
                        "2",
                        TaskCache.LNG,
                        TaskCache.LAT,
                        String.valueOf(pageIndex),
                        String.valueOf(pageSize)
                );
    }

    /**
     * This adds a trailing fixed "2" after the paging values, an argument only subTaskList takes.
     */
    public void getSubTaskErrorList(String tagName, int pageIndex, int pageSize) {
        HbhRequest.getInst().
                getTaskRequest(this).
                subTaskList(
                        tagName,
                        getUserid(),
                        getToken(),
                        "4,5,6,7,8",
                        "2",
                        TaskCache.LNG,
                        TaskCache.LAT,
                        String.valueOf(pageIndex),
                        String.valueOf(pageSize),
                        "2"
                );
    }
}
