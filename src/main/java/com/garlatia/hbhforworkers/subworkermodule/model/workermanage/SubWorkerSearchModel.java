/*
 * Sends a sub-worker search by name with the user id and token, and passes the reply for its one
 * tag to the model callback as fail or success.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

public class SubWorkerSearchModel extends BaseModel {
    private static final String BASE_MODEL = "SubWorkerSearchModel";
    public static final String SEARCH_SUB_WORKER = BASE_MODEL + "searchSubWorker";

    /**
     * The name goes out unchanged, so an empty or null name is not caught here and reaches the
     * request as it is.
     */
    public void searchSubWorker(String name){
        HbhRequest.getInst().getSubWorkerRequest(this).searchSubWorkerList(
                SEARCH_SUB_WORKER,
                getUserid(),
                getToken(),
                name
        );
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Status 0 fails with msg, and any other status passes the tag and payload data.
        if (SEARCH_SUB_WORKER.equals(tag)){
            if (code==0){
                mModelCallBack.fail(msg);
            }
            else {
                mModelCallBack.success(tag,data);
            }
        }
    }
}
