/*
 * Sends the worker's actions on the alarm (early-warning) task list to the server and routes each
 * reply back to the caller. Each request method adds the user id and token from BaseModel. Most
 * also add the position cached in TaskCache. The call then goes to HbhRequest under a tag that
 * names it. Replies come back through callBack with that same tag, and callBack decides whether
 * mModelCallBack hears success or fail. Methods that take a tag from the caller get an answer only
 * when that tag is one of the strings callBack lists.
 */
package com.garlatia.hbhforworkers.taskmodule.model;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class TaskListEarlyWarningModel extends BaseModel {
    /**
     * Prefix for this model's three public tags. For example, TMALL_PHONE_CHECK becomes
     * "TaskListEarlyWarningModeltmallPhoneCheck", which keeps it distinct from the same-named
     * constants of TaskSearchModel.
     */
    private static final String BASE_MODEL = "TaskListEarlyWarningModel";
    public static final String TMALL_PHONE_CHECK = BASE_MODEL + "tmallPhoneCheck";
    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";
    public static final String ASSIGN_SUB = BASE_MODEL + "assign";


    /**
     * 天猫扫码后验证手机号是否合格
     */
    public void checkMsfInfo(MsfUserDTO msfUserDTO, String workerPhone, String orderIds) {
        // The tag is always TMALL_PHONE_CHECK and the step is TaskCode.MSF_STEP_ARRIVE, so
        // callBack routes the reply through its first case.
        HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK, getUserid(), getToken(),
                TaskCode.MSF_STEP_ARRIVE, msfUserDTO, workerPhone, orderIds);
    }

    /**
     * 签名完成回调
     */
    @Override
    public void signResult(String tag, String taskId, String signResult, String signType,
                           String mainOrderId, MsfUserDTO msfUserDTO) {
        // The credentials are read once into locals so the check and the request use the same
        // values. If either is empty, the call stops here with a re-login message and no request
        // is sent.
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // The position sent is whatever TaskCache.LNG and LAT hold at this moment. The tag comes
        // from the caller, so callBack answers only if it matches a listed case.
        HbhRequest.getInst().getTaskRequest(this).signResult(tag, userid, token,
                taskId, TaskCache.LNG, TaskCache.LAT,
                signResult, signType, mainOrderId, msfUserDTO);
    }


    /**
     * 告警任务列表
     */
    public void getAlarmList(int page, String alarmRuleId) {
        // The tag is the literal path "odm/alarmList", which callBack lists. The page number is
        // sent as a string with the fixed TaskCode.PAGE_SIZE.
        HbhRequest.getInst().getTaskRequest(this).getAlarmList("odm/alarmList", getUserid(),
                getToken(), TaskCache.LNG, TaskCache.LAT, alarmRuleId, TaskCode.PAGE_SIZE, String.valueOf(page));
    }


    /**
     * 签到
     */
    public void signIn(String tag, String taskId, String mainOrderId) {
        HbhRequest.getInst().getTaskRequest(this).signInRequest(tag, getUserid(), getToken(),
                taskId, TaskCache.LNG, TaskCache.LAT, mainOrderId);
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
     * 获取下层列表
     */
    public void getSubWorker(String taskId) {
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerList2(GET_SUB_WORKER, getUserid(), getToken(), taskId);
    }

    /**
     * 任务转派
     */
    public void assignSub(TransferInfoBean bean) {
        // The transfer bean is sent as JSON together with the user id; no token is passed to this
        // request.
        HbhRequest.getInst().getTaskRequest(this).assignSub2(ASSIGN_SUB, GsonUtils.toJson(bean), getUserid());
    }


    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Only the shared response envelope is parsed here. When parsing yields null, the reply is
        // dropped and neither success nor fail is called.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        if (responseBean == null) {
            return;
        }
        // Tags not listed are ignored. Flag 0 is a failure carrying the server message; any other
        // flag is success, passing on the raw data.
        switch (tag) {
            case TMALL_PHONE_CHECK:
            case "odm/alarmList":
            case "odm/arriveMainOrder":
            case "odm/finish":
            case "odm/appo_condition":
            case "odm/signIn_condition":
            case "odm/validitf":
            case GET_SUB_WORKER:
            case ASSIGN_SUB:
                // For example, flag 0 with msg "X" calls fail("X"), while flag 1 or 2 calls
                // success(tag, data). The data string is passed on unparsed for the caller to
                // decode.
                if (responseBean.getFlag() == 0) {
                    mModelCallBack.fail(responseBean.getMsg());
                } else {
                    mModelCallBack.success(tag, data);
                }
                break;
        }
    }
}
