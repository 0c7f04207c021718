/*
 * Sends a keyword task search and the same task actions as the alarm list model, each with the
 * user id and token from BaseModel. The actions are the phone check, arrive, finish, appointment
 * condition, sign-in, sub-worker list and transfer. Replies return through callBack keyed by tag.
 * callBack accepts "odm/searchorder" where the alarm list model accepts "odm/alarmList". The three
 * public tags carry the TaskSearchModel prefix, so they differ from the same-named constants of
 * TaskListEarlyWarningModel.
 */
package com.garlatia.hbhforworkers.taskmodule.model;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class TaskSearchModel extends BaseModel {
    /**
     * Prefix for the public tags. For example, GET_SUB_WORKER becomes
     * "TaskSearchModelgetSubWorker".
     */
    private static final String BASE_MODEL = "TaskSearchModel";
    public static final String TMALL_PHONE_CHECK = BASE_MODEL + "tmallPhoneCheck";
    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";
    public static final String ASSIGN_SUB = BASE_MODEL + "assign";

    /**
     * 搜索
     */
    public void getTaskListByKey(String tag, String key, int currentPage, boolean isClosedOrderList) {
        // currentPage is sent as a string with the fixed page size and the cached position.
        // isClosedOrderList goes straight to searchTask.
        HbhRequest.getInst().getTaskRequest(this).searchTask(tag, getUserid(), getToken(), key,
                TaskCache.LNG, TaskCache.LAT, String.valueOf(currentPage), TaskCode.PAGE_SIZE, isClosedOrderList);
    }


    /**
     * 天猫扫码后验证手机号是否合格
     */
    public void checkMsfInfo(MsfUserDTO msfUserDTO, String workerPhone, String orderIds) {
        // The tag is fixed as this model's TMALL_PHONE_CHECK, with TaskCode.MSF_STEP_ARRIVE as the
        // step.
        HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK, getUserid(), getToken(),
                TaskCode.MSF_STEP_ARRIVE, msfUserDTO, workerPhone, orderIds);
    }


    /**
     * 到达
     */
    public void arrive(String tag, String taskId, String mainOrderId) {
        HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(tag, getUserid(), getToken(),
                taskId, TaskCache.LNG, TaskCache.LAT, mainOrderId);
    }

    /**
     * 交单
     */
    public void finish(String tag, String taskId) {
        HbhRequest.getInst().getTaskRequest(this).finish(tag, getUserid(), getToken(),
                taskId);
    }

    /**
     * 预约交单
     */
    public void appoCondition(String tag, String taskId) {
        HbhRequest.getInst().getTaskRequest(this).appoConditionRequest(tag, getUserid(), getToken(), taskId);
    }

    /**
     * 签到
     */
    public void signIn(String tag, String taskId, String mainOrderId) {
        HbhRequest.getInst().getTaskRequest(this).signInRequest(tag, getUserid(), getToken(),
                taskId, TaskCache.LNG, TaskCache.LAT, mainOrderId);
    }

    /**
     * 获取下层列表
     */
    public void getSubWorker(String taskId) {
        // The sub-worker list goes through the sub-worker request, not the task request, under the
        // fixed tag GET_SUB_WORKER.
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerList2(GET_SUB_WORKER, getUserid(), getToken(), taskId);
    }

    /**
     * 任务转派
     */
    public void assignSub(TransferInfoBean bean) {
        // Only the JSON form of the bean and the user id are sent.
        HbhRequest.getInst().getTaskRequest(this).assignSub2(ASSIGN_SUB, GsonUtils.toJson(bean), getUserid());
    }


    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // The envelope is parsed only to read flag and msg; data itself is handed on unparsed.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        // Only these tags reach the caller. Flag 0 goes to fail with the server message; any other
        // flag is success with the raw data.
        switch (tag) {
            case TMALL_PHONE_CHECK:
            case "odm/searchorder":
            case "odm/arriveMainOrder":
            case "odm/finish":
            case "odm/appo_condition":
            case "odm/signIn_condition":
            case "odm/validitf":
            case GET_SUB_WORKER:
            case ASSIGN_SUB:
                // For example, flag 0 calls fail with the server msg, while flag 1 calls
                // success(tag, data).
                if (responseBean.getFlag() == 0) {
                    mModelCallBack.fail(responseBean.getMsg());
                } else {
                    mModelCallBack.success(tag, data);
                }
                break;
        }
    }
}
