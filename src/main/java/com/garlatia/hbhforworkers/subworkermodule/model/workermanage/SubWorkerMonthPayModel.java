package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

public class SubWorkerMonthPayModel extends BaseModel {
    /**
     * This prefix is not the class name, so the tag reads "SWMonthPayModelgetMonthPay".
     */
    private static final String BASE_MODEL = "SWMonthPayModel";
    public static final String GET_MONTH_PAY = BASE_MODEL + "getMonthPay";

    public void getMonthPay(String thisYear,String userManageId){
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerMonthly(
                GET_MONTH_PAY,
                getUserid(),
                getToken(),
                thisYear,
                userManageId
        );
    }

    @Override
    public void callBack(String s, int i, String s1, String s2) {
        // Switching on a null tag throws NullPointerException. Status 0 fails with s1, any other
        // status passes s2.
        switch (s){
            case GET_MONTH_PAY:
                if (i==0){
                    mModelCallBack.fail(s1);
                }
                else {
                    mModelCallBack.success(s,s2);
                }
                break;
        }
    }
}
