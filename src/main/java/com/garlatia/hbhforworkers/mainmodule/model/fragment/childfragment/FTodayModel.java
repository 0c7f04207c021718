/*
 * Gathers what the today screen needs: the today task count, the paged today to-do list, the tasks
 * that can be confirmed today, the reward-punishment notice list, the early-warning count and the
 * to-do task number. It also sends per-order confirm, arrival, finish, appointment-condition,
 * sign-in and phone-check actions. Most calls go through the task request object, while the
 * reward-punishment list and the to-do number go through the user request object; all of them
 * carry this model's user id and token. callBack forwards replies for its listed tags to
 * mModelCallBack as success or fail.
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

public class FTodayModel extends BaseModel {

    private static final String BASE_MODEL = "FTodayModel";

    public static final String TMALL_PHONE_CHECK = BASE_MODEL + "tmallPhoneCheck";

    /**
     * Sent under the fixed "odm/orderstat" tag with the today task type, so callers pass no tag.
     */
    public void getTaskState() {
        HbhRequest.getInst().getTaskRequest(this).taskTodoStat("odm/orderstat",
                getUserid(), getToken(), getUserType(), TaskCode.TYPE_TASK_TODAY);
    }

    /**
     * This call and the next two send fixed tags ending in "TodayFragment" that callBack lists, so
     * callers cannot choose the tag. The same strings are the tags success receives.
     */
    public void getRewardPunishList() {
        HbhRequest.getInst().getUserRequest(this).getRewardPunishList(
                "wkm/rewardPunishNoticeTodayFragment", getUserid(), getToken());
    }

    public void getEarlyWarning() {
        HbhRequest.getInst().getTaskRequest(this).getEarlyWarning(
                "odm/alarmCountTodayFragment", getUserid(), getToken());
    }

    public void getToDoTaskNum() {
        HbhRequest.getInst().getUserRequest(this).getToDoTaskNum(
                "odm/workerTodoTaskNumTodayFragment", getUserid(), getToken());
    }

    /**
     * The page size is fixed by TaskCode.PAGE_SIZE, and the user type comes from the static
     * UserInfo.userType field. requestTag must be one callBack lists, such as
     * "odm/getTodoOrderPageList", or the reply is dropped.
     */
    public void getTodayTaskPageList(String requestTag, int pageNum) {
        TaskRequest taskRequest = HbhRequest.getInst().getTaskRequest(this);
        String userid = getUserid();
        String token = getToken();
        GlobalCache.getInstance().getUserInfo();
        taskRequest.todoTaskPageList(requestTag,
                userid, token, TaskCode.TYPE_TASK_TODAY,
                TaskCache.LNG, TaskCache.LAT, UserInfo.userType,
                TaskCode.PAGE_SIZE, String.valueOf(pageNum));
    }

    /**
     * Sends the cached coordinates and the user type but no paging. callBack relays the reply only
     * under a listed tag such as "odm/todayCanConfirmTask".
     */
    public void getArriveConfirmList(String requestTag) {
        TaskRequest taskRequest = HbhRequest.getInst().getTaskRequest(this);
        String userid = getUserid();
        String token = getToken();
        GlobalCache.getInstance().getUserInfo();
        taskRequest.todayCanConfirmTask(requestTag,
                userid, token, TaskCache.LNG, TaskCache.LAT,
                UserInfo.userType);
    }

    /**
     * Confirms the appointment date of one order; the matching tag in callBack is
     * "odm/confirmAppDate".
     */
    public void confirmTask(String requestTag, String unicode) {
        HbhRequest.getInst().getTaskRequest(this).confirmAppDate(requestTag, getUserid(),
                getToken(), unicode);
    }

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

    /**
     * The remark and the TaskCache position at call time go with the order's unicode.
     */
    public void signIn(String requestTag, String unicode, String remark) {
        HbhRequest.getInst().getTaskRequest(this).signInRequest(requestTag, getUserid(),
                getToken(), unicode, TaskCache.LNG, TaskCache.LAT, remark);
    }

    /**
     * Uses this class's own TMALL_PHONE_CHECK tag, "FTodayModeltmallPhoneCheck", with the arrival
     * MSF step.
     */
    public void checkMsfInfo(MsfUserDTO userDTO, String workerPhone, String orderIds) {
        HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK,
                getUserid(), getToken(), TaskCode.MSF_STEP_ARRIVE, userDTO, workerPhone, orderIds);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // code and msg are ignored and only data is parsed; a null result ends the call with no
        // callback at all.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        if (responseBean == null) {
            return;
        }
        switch (tag) {
            case "odm/arriveMainOrder":
            case "odm/finish":
            case "odm/getTodoOrderPageList":
            case "odm/confirmAppDate":
            case "odm/orderstat":
            case "odm/appo_condition":
            case "odm/signIn_condition":
            case "odm/todayCanConfirmTask":
            case TMALL_PHONE_CHECK:
            case "odm/validitf":
            case "wkm/rewardPunishNoticeTodayFragment":
            case "odm/workerTodoTaskNumTodayFragment":
            case "odm/alarmCountTodayFragment":
                // For every listed tag, flag 0 means fail with the server's message, and any other
                // flag means success with the unparsed data string. Other tags are dropped at
                // default.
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
