/*
 * Works on tomorrow's to-do tasks. It requests their count and a paged list, both sent with the
 * tomorrow task type, and sends arrival, finish, appointment-condition, sign-in and phone-check
 * requests for single orders. Every request goes through the task request object from HbhRequest
 * with this model's user id and token. callBack turns replies for the tags it lists into success
 * or fail on mModelCallBack.
 */
package com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.request.TaskRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class FTomorrowModel extends BaseModel {

    private static final String BASE_MODEL = "FTomorrowModel";
    /**
     * Evaluates to "FTomorrowModeltmallPhoneCheck". checkMsfInfo sends it as its tag and callBack
     * lists it, so the two stay matched.
     */
    public static final String TMALL_PHONE_CHECK = BASE_MODEL + "tmallPhoneCheck";

    /**
     * Uses the fixed tag "odm/orderstat", which callBack lists, together with the tomorrow task
     * type.
     */
    public void getTaskState() {
        HbhRequest.getInst().getTaskRequest(this).taskTodoStat("odm/orderstat",
                getUserid(), getToken(), getUserType(), TaskCode.TYPE_TASK_TOMORROW);
    }

    /**
     * Only the page number is chosen by the caller; the page size is TaskCode.PAGE_SIZE, and the
     * user type is the static UserInfo.userType. requestTag should be a tag callBack lists, such
     * as "odm/getTodoOrderPageList", or the page never reaches mModelCallBack.
     */
    public void getTomorrowTaskPageList(String requestTag, int pageNum) {
        TaskRequest taskRequest = HbhRequest.getInst().getTaskRequest(this);
        String userid = getUserid();
        String token = getToken();
        GlobalCache.getInstance().getUserInfo();
        taskRequest.todoTaskPageList(requestTag, userid, token, TaskCode.TYPE_TASK_TOMORROW,
                TaskCache.LNG, TaskCache.LAT, UserInfo.userType,
                TaskCode.PAGE_SIZE,
                String.valueOf(pageNum));
    }

    /**
     * Arrival and sign-in both read TaskCache.LNG and TaskCache.LAT at call time, so they send the
     * last stored position.
     */
    public void arrive(String requestTag, String unicode, String petName) {
        HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(requestTag, getUserid(), getToken(),
                unicode, TaskCache.LNG,
                TaskCache.LAT, petName);
    }

    public void finish(String requestTag, String unicode) {
        HbhRequest.getInst().getTaskRequest(this).finish(requestTag, getUserid(), getToken(), unicode);
    }

    public void appoCondition(String requestTag, String unicode) {
        HbhRequest.getInst().getTaskRequest(this).appoConditionRequest(requestTag, getUserid(),
                getToken(), unicode);
    }

    public void signIn(String requestTag, String unicode, String remark) {
        HbhRequest.getInst().getTaskRequest(this).signInRequest(requestTag, getUserid(),
                getToken(), unicode, TaskCache.LNG, TaskCache.LAT, remark);
    }
    /**
     * The tag is fixed, not passed in, and the arrival MSF step is sent with the caller's DTO,
     * phone number and order ids.
     */
    public void checkMsfInfo(MsfUserDTO userDTO, String workerPhone, String orderIds) {
        HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK,
                getUserid(), getToken(), TaskCode.MSF_STEP_ARRIVE, userDTO, workerPhone, orderIds);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // A body that parses to null produces no callback; code and msg are never read.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        if (responseBean == null) {
            return;
        }
        switch (tag) {
            case "odm/arriveMainOrder":
            case "odm/finish":
            case "odm/getTodoOrderPageList":
            case "odm/orderstat":
            case "odm/appo_condition":
            case "odm/signIn_condition":
            case "odm/validitf":
            case TMALL_PHONE_CHECK:
                // Flag 0 sends the server's message to fail, and any other flag sends the tag and
                // the unparsed JSON to success. Tags not listed fall to default and are dropped.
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
