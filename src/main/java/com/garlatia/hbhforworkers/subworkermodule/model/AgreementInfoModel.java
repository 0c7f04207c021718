/*
 * Requests agreement info for the logged-in user and reports the result to mModelCallBack under
 * the ASSIGN_INFO tag.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

public class AgreementInfoModel extends BaseModel {

    private static final String BASE_MODEL = "AgreementInfoModel";

    public AgreementInfoModel() {

    }

    /**
     * The class-name prefix keeps this tag distinct from other models' tags, so callBack matches
     * only its own response.
     */
    public static final String ASSIGN_INFO = BASE_MODEL + "agreementInfo";

    public void assignInfo() {
        // Sends the user id and token as read at call time, with no emptiness check.
        HbhRequest.getInst().getSubWorkerRequest(this).assignInfo(ASSIGN_INFO,getUserid(),getToken());
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {

        if (ASSIGN_INFO.equals(tag)) {
            // Here code 0 means failure and any other code counts as success.
            if (code == 0) {
                mModelCallBack.fail(msg);
            } else {
                mModelCallBack.success(tag, data);
            }
        }
    }
}
