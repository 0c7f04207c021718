/*
 * Loads the user's sub-worker list with a single parameterless request and hands the reply to the
 * model callback.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.subworkermodule.SubWorkerCode;

public class WorkerManageModel extends BaseModel {
    private static final String BASE_MODEL = "WorkerManageModel";
    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";

    public void getSubWorker(){
        // The list type is always SubWorkerCode.TYPE_SUB_WORKER_LIST_ALL, so this model offers no
        // filtered variant.
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerList(
                GET_SUB_WORKER,
                getUserid(),
                getToken(),
                SubWorkerCode.TYPE_SUB_WORKER_LIST_ALL
        );
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Status 0 fails with msg. Other tags get no callback.
        if (GET_SUB_WORKER.equals(tag)){
            if (code==0){
                mModelCallBack.fail(msg);
            }
            else {
                mModelCallBack.success(tag,data);
            }
        }
    }
}
