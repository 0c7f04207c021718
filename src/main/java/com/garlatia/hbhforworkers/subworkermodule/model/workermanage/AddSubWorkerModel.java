package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

/**
 * description:添加助手
 */
public class AddSubWorkerModel extends BaseModel {
    private static final String BASE_MODEL = "AddSubWorkerModel";
    /**
     * The tag reads "AddSubWorkerModeladdSubWorker", and callBack responds only to this tag.
     */
    public static final String ADD_SUB_WORKER = BASE_MODEL + "addSubWorker";

    public void addSubWorker(String workerId,String invite){
        HbhRequest.getInst().getSubWorkerRequest(this).addSubWorker(
                ADD_SUB_WORKER,
                getUserid(),
                getToken(),
                workerId,
                invite);
    }

    @Override
    public void callBack(String s, int i, String s1, String s2) {
        if (ADD_SUB_WORKER.equals(s)){
            // Status 0 is a failure and passes the message in s1. Any other status passes the tag
            // and the payload s2 to success.
            if (i==0){
                mModelCallBack.fail(s1);
            }
            else {
                mModelCallBack.success(s,s2);
            }
        }
    }
}
