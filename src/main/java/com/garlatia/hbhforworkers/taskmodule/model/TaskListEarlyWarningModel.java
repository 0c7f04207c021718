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

/**
 * Sends early-warning task-list requests and forwards each handled reply to mModelCallBack as
 * either success or fail.
 */
public class TaskListEarlyWarningModel extends BaseModel {
    /**
     * Prefix for this model's own tags, so these replies are kept apart from the same requests
     * sent by TaskSearchModel.
     */
    private static final String BASE_MODEL = "TaskListEarlyWarningModel";
    public static final String TMALL_PHONE_CHECK = BASE_MODEL + "tmallPhoneCheck";
    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";
    public static final String ASSIGN_SUB = BASE_MODEL + "assign";


    /**
     * 天猫扫码后验证手机号是否合格
     */
    public void checkMsfInfo(MsfUserDTO msfUserDTO, String scanInfo, String customerPhone) {
        HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK, getUserid(), getToken(),
                "1", msfUserDTO, scanInfo, customerPhone);
    }

    /**
     * 签名完成回调
     */
    @Override
    public void signResult(String customerPhone, String imgListJson, String scanInfo, String signInfo,
                           String pwd, MsfUserDTO msfUserDTO) {
        String userid = getUserid();
        String token = getToken();
        // Without a user id and token the request is never sent, and the caller gets a fail
        // message instead.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getTaskRequest(this).signResult(customerPhone, userid, token,
                imgListJson, TaskCache.LNG, TaskCache.LAT,
                scanInfo, signInfo, pwd, msfUserDTO);
    }


    /**
     * 告警任务列表
     */
    public void getAlarmList(int page, String key) {
        // The path is also the reply tag, and callBack matches "odm/alarmList" literally, so both
        // must change together.
        HbhRequest.getInst().getTaskRequest(this).getAlarmList("odm/alarmList", getUserid(),
                getToken(), TaskCache.LNG, TaskCache.LAT, key, TaskCode.PAGE_SIZE, String.valueOf(page));
    }


    /**
     * 签到
     */
    public void signIn(String orderIid, String address, String reason) {
        HbhRequest.getInst().getTaskRequest(this).signInRequest(orderIid, getUserid(), getToken(),
                address, TaskCache.LNG, TaskCache.LAT, reason);
    }

    /**
     * 到达
     */
    public void arrive(String orderIid, String address, String reason) {
        HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(orderIid, getUserid(), getToken(),
                address, TaskCache.LNG, TaskCache.LAT, reason);
    }

    /**
     * 交单
     */
    public void finish(String orderIid, String address) {
        HbhRequest.getInst().getTaskRequest(this).finish(orderIid, getUserid(), getToken(),
                address);
    }

    /**
     * 预约交单
     */
    public void appoCondition(String orderIds, String content) {
        HbhRequest.getInst().getTaskRequest(this).appoConditionRequest(orderIds, getUserid(), getToken(), content);
    }

    /**
     * 获取下层列表
     */
    public void getSubWorker(String orderIds) {
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerList2(GET_SUB_WORKER, getUserid(), getToken(), orderIds);
    }

    /**
     * 任务转派
     */
    public void assignSub(TransferInfoBean bean) {
        // The transfer bean goes out as one JSON string, and only the user id is sent with it.
        HbhRequest.getInst().getTaskRequest(this).assignSub2(ASSIGN_SUB, GsonUtils.toJson(bean), getUserid());
    }


    @Override
    public void callBack(String tag, int status, String msg, String backInfo) {
        // A reply that does not parse is dropped here, so neither success nor fail reaches the
        // caller.
        BaseResponseBean responseBean = GsonUtils.fromJson(backInfo, BaseResponseBean.class);
        if (responseBean == null) {
            return;
        }
        // Tags not listed are ignored. Flag 0 is a failure carrying the server message; any other
        // flag is success, passing on the raw backInfo.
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
                if (responseBean.getFlag() == 0) {
                    mModelCallBack.fail(responseBean.getMsg());
                } else {
                    mModelCallBack.success(tag, backInfo);
                }
                break;
        }
    }
}
