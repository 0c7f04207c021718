/*
 * Fetches and acts on the to-do tasks for the day after tomorrow. A count request and a paged list
 * are both sent with the day-after-tomorrow task type, alongside arrival, finish,
 * appointment-condition, sign-in and phone-check calls on single orders. Every request goes
 * through the task request object from HbhRequest with this model's user id and token. callBack
 * passes replies for the tags it lists to mModelCallBack.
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

public class FDayAfterTomModel extends BaseModel {

    private static final String BASE_MODEL = "FDayAfterTomModel";
    /**
     * Evaluates to "FDayAfterTomModeltmallPhoneCheck". It is the fixed tag for checkMsfInfo, and
     * callBack also lists it.
     */
    public static final String TMALL_PHONE_CHECK = BASE_MODEL + "tmallPhoneCheck";

    /**
     * The tag is fixed to "odm/orderstat", which callBack lists, so this reply needs no
     * caller-chosen tag.
     */
    public void getTaskState() {
        HbhRequest.getInst().getTaskRequest(this).taskTodoStat("odm/orderstat",
                getUserid(), getToken(), getUserType(), TaskCode.TYPE_TASK_DAY_AFTER_TOM);
    }

    /**
     * Page size comes from TaskCode.PAGE_SIZE, so callers choose only the page number. The user
     * type is read from the static UserInfo.userType field rather than getUserType(). The reply
     * reaches mModelCallBack only if requestTag is one callBack lists, such as
     * "odm/getTodoOrderPageList".
     */
    public void getDayAfterTomTaskPageList(String requestTag, int pageNum) {
        TaskRequest taskRequest = HbhRequest.getInst().getTaskRequest(this);
        String userid = getUserid();
        String token = getToken();
        GlobalCache.getInstance().getUserInfo();
        taskRequest.todoTaskPageList(requestTag,
                userid, token, TaskCode.TYPE_TASK_DAY_AFTER_TOM,
                TaskCache.LNG, TaskCache.LAT, UserInfo.userType,
                TaskCode.PAGE_SIZE, String.valueOf(pageNum));
    }

    public void arrive(String requestTag, String unicode, String petName) {
        HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(requestTag, getUserid(), getToken(),
                unicode, TaskCache.LNG,
                TaskCache.LAT, petName);
    }

    /**
     * Only the order's unicode is sent besides id and token; no position goes with it. The
     * matching tag is "odm/finish".
     */
    public void finish(String requestTag, String unicode) {
        HbhRequest.getInst().getTaskRequest(this).finish(requestTag, getUserid(), getToken(), unicode);
    }

    public void appoCondition(String requestTag, String unicode) {
        HbhRequest.getInst().getTaskRequest(this).appoConditionRequest(requestTag, getUserid(),
                getToken(), unicode);
    }

    /**
     * Like arrival, sign-in sends the coordinates stored in TaskCache at call time along with the
     * caller's remark.
     */
    public void signIn(String requestTag, String unicode, String remark) {
        HbhRequest.getInst().getTaskRequest(this).signInRequest(requestTag, getUserid(),
                getToken(), unicode, TaskCache.LNG, TaskCache.LAT, remark);
    }

    public void checkMsfInfo(MsfUserDTO userDTO, String workerPhone, String orderIds) {
        HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK,
                getUserid(), getToken(), TaskCode.MSF_STEP_ARRIVE, userDTO, workerPhone, orderIds);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // code and msg are ignored here; if data parses to null, nothing is reported.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        if (responseBean == null) {
            return;
        }
        switch (tag) {
            case "odm/arriveMainOrder":
            case "odm/finish":
            case "odm/orderstat":
            case "odm/appo_condition":
            case "odm/signIn_condition":
            case "odm/validitf":
            case TMALL_PHONE_CHECK:
            case "odm/getTodoOrderPageList":
                // Flag 0 turns into fail carrying the server message, and any other flag forwards
                // the raw JSON to success. An unlisted tag ends here with no callback.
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
