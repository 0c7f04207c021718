/*
 * Fetches sub-tasks at the TASK_STEP_INSTALL step and a main order's task status, and sends a
 * finish request for an order code. Each goes under a prefixed tag that callBack maps onto the
 * model callback. User id and token are read on each call with no empty check.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class FSubInstallModel extends BaseModel {
    /**
     * Prefix for the three tags this model answers; other replies are dropped.
     */
    private static final String BASE_MODEL = "FSubInstallModel";
    public static final String GET_SUB_INSTALL_LIST = BASE_MODEL + "getSubInstallList";
    public static final String GET_SUB_TASK_STATUS = BASE_MODEL + "getSubTaskStat";
    public static final String FINISH = BASE_MODEL + "finish";

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // code 0 means failure with msg. Any other code passes the raw data.
        if (GET_SUB_INSTALL_LIST.equals(tag) || GET_SUB_TASK_STATUS.equals(tag) || FINISH.equals(tag)) {
            if (code == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(tag, data);
            }
        }
    }



    public void getSubInstallList(int currentPage,String search) {
        // The step TASK_STEP_INSTALL and status TASK_STATUS_NORMAL go as strings, with the page,
        // TaskCode.PAGE_SIZE, the current TaskCache coordinates and the search text.
        HbhRequest.getInst().getSubWorkerRequest(this).leaderSubTaskList(GET_SUB_INSTALL_LIST, getUserid(), getToken(), String.valueOf(TaskCode.TASK_STEP_INSTALL),String.valueOf(TaskCode.TASK_STATUS_NORMAL), TaskCache.LNG, TaskCache.LAT,String.valueOf(currentPage),String.valueOf(TaskCode.PAGE_SIZE),search);
    }


    public void getSubTaskStat(String maincode) {
        HbhRequest.getInst().getSubWorkerRequest(this).subTaskStat(GET_SUB_TASK_STATUS, getUserid(), getToken(), maincode);
    }

    public void finish(String orderCode) {
        // Goes through the task request object rather than the sub-worker one used by the two
        // queries above.
        HbhRequest.getInst().getTaskRequest(this).finish(FINISH, getUserid(), getToken(), orderCode);
    }

}
