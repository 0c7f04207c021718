/*
 * Builds the unAssignTaskList, subTaskStat, subWorkerList2 and assignSub2 requests, each under its
 * own prefixed tag. Each method passes this model to HbhRequest, and callBack turns a reply under
 * one of the four tags into success or failure on the model callback. User id and token are read
 * on every call and sent with no empty check here.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class SubOrderModel extends BaseModel {
    /**
     * callBack answers only tags built from this prefix, so "assign" replies meant for other
     * models do not reach this one.
     */
    private static final String BASE_MODEL = "SubOrderModel";
    /**
     * Tags are plain concatenation with no separator, so GET_SUB_ORDER_LIST is
     * "SubOrderModelgetSubOrderList".
     */
    public static final String GET_SUB_ORDER_LIST = BASE_MODEL + "getSubOrderList";
    public static final String GET_SUB_TASK_STATUS = BASE_MODEL + "getSubTaskStat";
    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";
    public static final String ASSIGN_SUB = BASE_MODEL + "assign";

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // code 0 is a failure carrying msg, and anything else is a success carrying data.
        // Unlisted tags get no callback at all.
        if (GET_SUB_ORDER_LIST.equals(tag) || GET_SUB_TASK_STATUS.equals(tag) || GET_SUB_WORKER.equals(tag) || ASSIGN_SUB.equals(tag)) {
            if (code == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(tag, data);
            }
        }
    }



    public void getSubOrderList(int currentPage) {
        // The page number and TaskCode.PAGE_SIZE go as strings, so page 3 becomes "3". Whatever
        // TaskCache.LNG and TaskCache.LAT hold at call time is sent with them.
        HbhRequest.getInst().getSubWorkerRequest(this).unAssignTaskList(GET_SUB_ORDER_LIST, getUserid(), getToken(), TaskCache.LNG, TaskCache.LAT, String.valueOf(currentPage), String.valueOf(TaskCode.PAGE_SIZE));
    }


    public void getSubTaskStat(String maincode) {
        HbhRequest.getInst().getSubWorkerRequest(this).subTaskStat(GET_SUB_TASK_STATUS, getUserid(), getToken(), maincode);
    }


    public void getSubWorker(String taskCode) {
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerList2(GET_SUB_WORKER, getUserid(), getToken(), taskCode);
    }


    //分配工单
    public void assignSub(TransferInfoBean bean) {
        // The bean is sent as a JSON string with the user id only, and no token is passed to
        // assignSub2.
        String json = GsonUtils.toJson(bean);
        HbhRequest.getInst().getTaskRequest(this).assignSub2(ASSIGN_SUB, json, getUserid());
    }

}
