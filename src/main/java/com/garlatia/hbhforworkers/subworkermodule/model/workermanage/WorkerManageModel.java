package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

public class WorkerManageModel extends BaseModel {
    private static final String BASE_MODEL = "WorkerManageModel";
    public static final String GET_SUB_WORKER = BASE_MODEL + "getSubWorker";

    public void getSubWorker(){
        // The last argument is always "1", and callers cannot choose it.
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerList(
                GET_SUB_WORKER,
                getUserid(),
                getToken(),
                "1"
        );
    }

    @Override
    public void callBack(String s, int i, String s1, String s2) {
        // Status 0 fails with s1. Other tags get no callback.
        if (GET_SUB_WORKER.equals(s)){
            if (i==0){
                mModelCallBack.fail(s1);
            }
            else {
                mModelCallBack.success(s,s2);
            }
        }
    }
}
