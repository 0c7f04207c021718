/*
 * Fetches sub-tasks at the TASK_STEP_ARRIVE step, task status and a task's worker list. It also
 * records arrival and sign-in with the current coordinates, runs a phone check and submits
 * assignments. Each method passes this model to HbhRequest under a prefixed tag, and callBack maps
 * replies under those seven tags, plus "odm/validitf", onto the model callback. User id and token
 * are read on each call with no empty check.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.fragment;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class FSubArriveModel extends BaseModel {
    /**
     * This prefix is shared by all seven tags, and concatenation adds no separator, so ARRIVE is
     * "FSubArriveModelarrive".
     */
    private static final String BASE_MODEL = "FSubArriveModel";
    public static final String GET_SUB_ARRIVE_LIST = BASE_MODEL + "getSubArriveList";
    public static final String GET_SUB_TASK_STATUS = BASE_MODEL + "getSubTaskStat";
    public static final String ARRIVE = BASE_MODEL + "arrive";
    public static final String SIGNIN = BASE_MODEL + "signIn";
    public static final String TMALL_PHONE_CHECK = BASE_MODEL + "tmallPhoneCheck";
    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";
    public static final String ASSIGN_SUB = BASE_MODEL + "assign";

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // "odm/validitf" is matched as a plain string, not a prefixed constant. A reply under it
        // is forwarded like the seven prefixed ones: code 0 fails, otherwise success.
        if (GET_SUB_ARRIVE_LIST.equals(tag) || GET_SUB_TASK_STATUS.equals(tag) || ARRIVE.equals(tag) || SIGNIN.equals(tag)|| TMALL_PHONE_CHECK.equals(tag) || GET_SUB_WORKER.equals(tag) || "odm/validitf".equals(tag) || ASSIGN_SUB.equals(tag)) {
            if (code == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(tag, data);
            }
        }
    }



    public void getSubArriveList(int currentPage,String search) {
        // This is the same list request as the other stage models, with the step fixed at
        // TASK_STEP_ARRIVE and the status at TASK_STATUS_NORMAL. The page becomes a string, so 1
        // gives "1".
        HbhRequest.getInst().getSubWorkerRequest(this).leaderSubTaskList(GET_SUB_ARRIVE_LIST, getUserid(), getToken(), String.valueOf(TaskCode.TASK_STEP_ARRIVE),String.valueOf(TaskCode.TASK_STATUS_NORMAL), TaskCache.LNG, TaskCache.LAT,String.valueOf(currentPage),String.valueOf(TaskCode.PAGE_SIZE),search);
    }


    public void getSubTaskStat(String maincode) {
        HbhRequest.getInst().getSubWorkerRequest(this).subTaskStat(GET_SUB_TASK_STATUS, getUserid(), getToken(), maincode);
    }


    public void arrive(String taskId, String mainOrderId) {
        // The position sent is whatever TaskCache.LNG and TaskCache.LAT hold when this runs,
        // alongside the task id and main order id.
        HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(ARRIVE, getUserid(), getToken(), taskId, TaskCache.LNG, TaskCache.LAT, mainOrderId);
    }

    public void signIn(String taskId, String mainOrderId) {
        // Takes the same arguments as arrive and sends them the same way, but to signInRequest
        // under the SIGNIN tag.
        HbhRequest.getInst().getTaskRequest(this).signInRequest(SIGNIN, getUserid(), getToken(), taskId, TaskCache.LNG, TaskCache.LAT, mainOrderId);
    }


    //调用接口判断用户信息是否正确
    public void checkMsfInfo(MsfUserDTO msfInfo, String shortPhone, String longPhone) {
        // The literal "1" is passed through unchanged, followed by the MsfUserDTO and both phone
        // numbers.
        HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK, getUserid(), getToken(), "1", msfInfo, shortPhone, longPhone);
    }

    public void getSubWorker(String taskCode) {
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerList2(GET_SUB_WORKER, getUserid(), getToken(), taskCode);
    }

    //分配工单
    public void assignSub(TransferInfoBean bean) {
        String json = GsonUtils.toJson(bean);
        HbhRequest.getInst().getTaskRequest(this).assignSub2(ASSIGN_SUB, json, getUserid());
    }

}
