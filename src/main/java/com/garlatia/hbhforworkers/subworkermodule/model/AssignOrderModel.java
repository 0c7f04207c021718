/*
 * Sends sub-worker list and sub-task status requests, plus sign-result and arrive calls, through
 * HbhRequest with the user id, token and cached coordinates from TaskCache. Each call carries a
 * tag that returns in callBack, which forwards only the five tags it lists, so sign and arrive
 * callers must pass the matching odm tags.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

public class AssignOrderModel extends BaseModel {

    private static final String BASE_MODEL = "AssignOrderModel";

    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";

    /**
     * type is passed straight through; SubWorkerCode defines the values 1, 2 and 3 for it.
     */
    public void getSubWorker(String type) {
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerList(GET_SUB_WORKER,getUserid(),getToken(),type);
    }

    @Override
    public void signResult(String tag, String taskId, String signResult, String signType, String mainOrderId, MsfUserDTO msfUser) {

        // Reads the credentials once so the check and the request use the same values; empty ones
        // fail early with no network call.
        String userId = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        // The result is forwarded only when tag is odm/signResult or another tag listed in
        // callBack.
        HbhRequest.getInst().getTaskRequest(this).signResult(tag, userId, token, taskId, TaskCache.LNG, TaskCache.LAT, signResult, signType, mainOrderId,msfUser);
    }

    /**
     * The caller supplies the tag. Its result reaches the callback only if it matches one
     * of the names listed in callBack.
     */
    public void arrive(String tag, String taskId, String mainOrderId) {
        HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(tag, getUserid(), getToken(), taskId, TaskCache.LNG, TaskCache.LAT, mainOrderId);
    }

    public static final String TASK_STATUS = BASE_MODEL + "taskStatus";

    public void getTaskStatus(String masterOrderId) {
        // Unlike signResult, arrive and getTaskStatus send without checking the credentials first.
        HbhRequest.getInst().getSubWorkerRequest(this).subTaskStat(TASK_STATUS,getUserid(),getToken(),masterOrderId);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {

        // Responses for any other tag are dropped without notifying mModelCallBack.
        if (GET_SUB_WORKER.equals(tag) || TASK_STATUS.equals(tag)
                        || "odm/validitf".equals(tag)
                        || "odm/signResult".equals(tag)
                        || "odm/arriveMainOrder".equals(tag)
                ) {
            // code 0 is failure, and any other code is success.
            if (code == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(tag, data);
            }
        }
    }
}
