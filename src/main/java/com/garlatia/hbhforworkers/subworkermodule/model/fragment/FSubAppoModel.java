/*
 * Fetches the leaderSubTaskList at the TASK_STEP_APPO step, a main order's task status, an order's
 * appoConditionRequest result and a task's worker list, and submits assignments, each under one of
 * five prefixed tags. Every method hands this model to HbhRequest, and callBack maps replies under
 * those tags onto the model callback. User id and token are read on each call and sent without an
 * empty check.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class FSubAppoModel extends BaseModel {
    /**
     * Prefix for the five tags below; callBack ignores anything not built from it.
     */
    private static final String BASE_MODEL = "FSubAppoModel";
    public static final String GET_SUB_APPO_LIST = BASE_MODEL + "getSubAppoList";
    public static final String GET_SUB_TASK_STATUS = BASE_MODEL + "getSubTaskStat";
    public static final String APPO_CONDITION = BASE_MODEL + "appoCondition";
    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";
    public static final String ASSIGN_SUB = BASE_MODEL + "assign";

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // All five requests share one rule: code 0 fails with msg, otherwise the raw data is
        // passed on.
        if (GET_SUB_APPO_LIST.equals(tag) || GET_SUB_TASK_STATUS.equals(tag) || APPO_CONDITION.equals(tag) || GET_SUB_WORKER.equals(tag) || ASSIGN_SUB.equals(tag)) {
            if (code == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(tag, data);
            }
        }
    }



    public void getSubAppoList(int currentPage,String search) {
        // The step is fixed at TaskCode.TASK_STEP_APPO and the status at TASK_STATUS_NORMAL, both
        // as strings. The page, TaskCode.PAGE_SIZE and the current TaskCache.LNG and TaskCache.LAT
        // are sent with the search text as given.
        HbhRequest.getInst().getSubWorkerRequest(this).leaderSubTaskList(GET_SUB_APPO_LIST, getUserid(), getToken(), String.valueOf(TaskCode.TASK_STEP_APPO),String.valueOf(TaskCode.TASK_STATUS_NORMAL), TaskCache.LNG, TaskCache.LAT,String.valueOf(currentPage),String.valueOf(TaskCode.PAGE_SIZE),search);
    }


    public void getSubTaskStat(String maincode) {
        HbhRequest.getInst().getSubWorkerRequest(this).subTaskStat(GET_SUB_TASK_STATUS, getUserid(), getToken(), maincode);
    }


    public void appoCondition(String orderid) {
        // Unlike the list calls, this goes through the task request object, as assignSub does.
        HbhRequest.getInst().getTaskRequest(this).appoConditionRequest(APPO_CONDITION, getUserid(), getToken(), orderid);
    }

    public void getSubWorker(String taskCode) {
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerList2(GET_SUB_WORKER, getUserid(), getToken(), taskCode);
    }

    //分配工单
    public void assignSub(TransferInfoBean bean) {
        // Only the bean's JSON and the user id are sent, and no token is passed.
        String json = GsonUtils.toJson(bean);
        HbhRequest.getInst().getTaskRequest(this).assignSub2(ASSIGN_SUB, json, getUserid());
    }

}
