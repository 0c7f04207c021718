/*
 * Requests one sub-worker's monthly figures for a given worker id and date string, and forwards
 * the reply for its single tag to the model callback.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

public class SubWorkerMonthPayModel extends BaseModel {
    /**
     * This prefix does not match the class name, so the tag is "SWMonthPayModelgetMonthPay", and a
     * listener must compare against that exact string.
     */
    private static final String BASE_MODEL = "SWMonthPayModel";
    public static final String GET_MONTH_PAY = BASE_MODEL + "getMonthPay";

    /**
     * The date is passed through as given. No format check happens here.
     */
    public void getMonthPay(String workerId,String date){
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerMonthly(
                GET_MONTH_PAY,
                getUserid(),
                getToken(),
                workerId,
                date
        );
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Switching on a null tag throws NullPointerException. Status 0 fails with msg, any other
        // status passes data.
        switch (tag){
            case GET_MONTH_PAY:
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
