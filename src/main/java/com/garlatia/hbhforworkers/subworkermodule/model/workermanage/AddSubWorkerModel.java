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

    public void addSubWorker(String name,String phone){
        HbhRequest.getInst().getSubWorkerRequest(this).addSubWorker(
                ADD_SUB_WORKER,
                getUserid(),
                getToken(),
                name,
                phone);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        if (ADD_SUB_WORKER.equals(tag)){
            // Status 0 is a failure and passes the message in msg. Any other status passes the tag
            // and the payload data to success.
            if (code==0){
                mModelCallBack.fail(msg);
            }
            else {
                mModelCallBack.success(tag,data);
            }
        }
    }
}
