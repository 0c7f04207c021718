package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class SearchSubOrderModel extends BaseModel {
    /**
     * The class-name prefix keeps these tags apart from the same-named ones in other models,
     * since callBack compares the full string.
     */
    private static final String BASE_MODEL = "SearchSubOrderModel";
    public static final String SEARCH_SUB_ORDER_LIST = BASE_MODEL + "searchSubOrderList";
    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";
    public static final String ASSIGN_SUB = BASE_MODEL + "assign";

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // A code of 0 means failure and forwards the error message. Any other code forwards the raw
        // data. Other tags are ignored.
        if (SEARCH_SUB_ORDER_LIST.equals(tag) || GET_SUB_WORKER.equals(tag) || ASSIGN_SUB.equals(tag)) {
            if (code == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(tag, data);
            }
        }
    }


    public void searchSubOrderList(String search, int currentPage) {
        // Location comes from TaskCache, and page size is always TaskCode.PAGE_SIZE.
        HbhRequest.getInst().getSubWorkerRequest(this).searchUnAssignTaskList(SEARCH_SUB_ORDER_LIST, getUserid(), getToken(), TaskCache.LNG, TaskCache.LAT, String.valueOf(currentPage), String.valueOf(TaskCode.PAGE_SIZE), search);
    }


    public void getSubWorker(String taskCode) {
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerList2(GET_SUB_WORKER, getUserid(), getToken(), taskCode);
    }


    //分配工单
    public void assignSub(TransferInfoBean bean) {
        // The whole bean travels as one JSON string with the user id but no token.
        String json = GsonUtils.toJson(bean);
        HbhRequest.getInst().getTaskRequest(this).assignSub2(ASSIGN_SUB, json, getUserid());
    }

}
