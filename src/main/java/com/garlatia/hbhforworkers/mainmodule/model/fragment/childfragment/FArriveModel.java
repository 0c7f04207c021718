/*
 * Sends the requests an arrival-step task screen needs: the paged arrival task list, an arrival
 * report and a sign-in, and a phone check sent under a fixed tag of its own. The arrival report
 * and sign-in both carry the cached longitude and latitude. Every request goes through the task
 * request object from HbhRequest with this model's user id and token. callBack relays each reply
 * whose tag it lists to mModelCallBack.
 */
package com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment;

import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class FArriveModel extends BaseModel {
    private static final String BASE_MODEL = "FSubArriveModel";
    /**
     * Evaluates to "FSubArriveModeltmallPhoneCheck". Because it is a compile-time constant, it can
     * be both the request tag in checkMsfInfo and a case label in callBack.
     */
    public static final String TMALL_PHONE_CHECK = BASE_MODEL + "tmallPhoneCheck";

    /**
     * The user type picks the endpoint: auxiliary users call subTaskList with one more fixed
     * argument, and others call taskList. Either way the step is the arrival step and the status
     * is the normal one.
     */
    public void getTaskArriveList(String requestTag, int pageNum, int pageSize) {
        if (getUserType() == UserInfo.USER_TYPE_AUXILIARY) {
            subTaskArriveList(requestTag, pageNum, pageSize);
        } else {
            normalTaskArriveList(requestTag, pageNum, pageSize);
        }
    }

    private void normalTaskArriveList(String requestTag, int pageNum, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).taskList(requestTag, getUserid(), getToken(),
                String.valueOf(TaskCode.TASK_STEP_ARRIVE), String.valueOf(TaskCode.TASK_STATUS_NORMAL),
                TaskCache.LNG, TaskCache.LAT, String.valueOf(pageNum), String.valueOf(pageSize));
    }

    private void subTaskArriveList(String requestTag, int pageNum, int pageSize) {
        HbhRequest.getInst().getTaskRequest(this).subTaskList(requestTag, getUserid(), getToken(),
                String.valueOf(TaskCode.TASK_STEP_ARRIVE), String.valueOf(TaskCode.TASK_STATUS_NORMAL),
                TaskCache.LNG, TaskCache.LAT, String.valueOf(pageNum), String.valueOf(pageSize), "2");
    }

    /**
     * The coordinates are read from TaskCache when the call is made, so the request carries
     * whatever position was stored last.
     */
    public void arrive(String requestTag, String unicode, String petName) {
        HbhRequest.getInst().getTaskRequest(this).arriveMainOrder(requestTag, getUserid(), getToken(),
                unicode, TaskCache.LNG,
                TaskCache.LAT, petName);
    }

    public void signIn(String requestTag, String unicode, String remark) {
        HbhRequest.getInst().getTaskRequest(this).signInRequest(requestTag, getUserid(),
                getToken(), unicode, TaskCache.LNG, TaskCache.LAT, remark);
    }
    /**
     * Unlike the other calls, the tag is fixed rather than passed in. The arrival MSF step is sent
     * along with the caller's DTO, phone number and order ids.
     */
    public void checkMsfInfo(MsfUserDTO userDTO, String workerPhone, String orderIds) {
        HbhRequest.getInst().getTaskRequest(this).tmallPhoneCheckRequest(TMALL_PHONE_CHECK,
                getUserid(), getToken(), TaskCode.MSF_STEP_ARRIVE, userDTO, workerPhone, orderIds);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // The code and msg arguments are not consulted; everything depends on parsing data.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        if (responseBean == null) {
            return;
        }
        switch (tag) {
            case "odm/mainorder":
            case "odm/orderstat":
            case "odm/signIn_condition":
            case "odm/arriveMainOrder":
            case "odm/validitf":
            case TMALL_PHONE_CHECK:
                // A zero flag becomes fail with the server's message, and other flags hand success
                // the unparsed data string. A null parse result or an unlisted tag reaches
                // neither.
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
