/*
 * Fetches one page of a sub-worker's task list under a single tag and forwards the reply to the
 * model callback. The status filter is the fixed "6,7", and the location is read from TaskCache
 * each time a request is sent.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class SubWorkerFinishOrderModel extends BaseModel {
    private static final String BASE_MODEL = "SubWorkerFinishOrderModel";
    public static final String GET_FINISH_ORDER = BASE_MODEL + "getFinishOrder";

    public void getFinishOrder(String id,int page){
        // page is turned into text with page+"", so page 2 goes out as "2". The page size always
        // comes from TaskCode.PAGE_SIZE, and the worker id is the last argument.
        HbhRequest.getInst().getSubWorkerRequest(this).leaderSubTaskList(
                GET_FINISH_ORDER,
                getUserid(),
                getToken(),
                "6,7",
                String.valueOf(TaskCode.TASK_STATUS_NORMAL),
                TaskCache.LNG,
                TaskCache.LAT,
                page+"",
                TaskCode.PAGE_SIZE+"",
                id);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // A null tag throws NullPointerException here. Any tag other than GET_FINISH_ORDER matches
        // no case and gets no callback.
        switch (tag){
            case GET_FINISH_ORDER:
                if (code==0){
                    mModelCallBack.fail(msg);
                }
                else {
                    mModelCallBack.success(tag,data);
                }
                break;

        }
    }
}
