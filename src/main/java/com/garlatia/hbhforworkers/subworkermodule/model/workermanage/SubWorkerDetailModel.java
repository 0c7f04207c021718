package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

/**
 * description:工人的详细信息
 */
public class SubWorkerDetailModel extends BaseModel {
    private static final String BASE_MODEL = "SubWorkerDetailModel";
    /**
     * Each tag is the class name plus the action, e.g. "SubWorkerDetailModelviewMoney", so the
     * success handler can tell the three replies apart.
     */
    public static final String GET_SUB_WORKER_DETAIL = BASE_MODEL + "getSubWorkerDetail";
    public static final String VIEW_MONEY = BASE_MODEL + "viewMoney";
    public static final String SET_SERVICE_RATE = BASE_MODEL + "setServiceRate";

    public void getSubWorkerDetail(String id){
        // The two trailing "1" arguments are fixed, and callers cannot change them.
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerDetail(
                GET_SUB_WORKER_DETAIL,
                getUserid(),
                getToken(),
                id,
                "1",
                "1");
    }

    public void viewMoney(String id,String userManageId){
        HbhRequest.getInst().getSubWorkerRequest(this).viewMoney(
                VIEW_MONEY,
                getUserid(),
                getToken(),
                id,
                userManageId);
    }

    public void setServiceRate(String id,String rate){
        HbhRequest.getInst().getSubWorkerRequest(this).setServiceRate(
                SET_SERVICE_RATE,
                getUserid(),
                getToken(),
                id,
                rate);
    }

    @Override
    public void callBack(String s, int i, String s1, String s2) {
        // Status 0 fails with s1, otherwise the tag and payload s2 go to success. Unlisted tags
        // get no callback at all.
        if (GET_SUB_WORKER_DETAIL.equals(s) || VIEW_MONEY.equals(s) || SET_SERVICE_RATE.equals(s)){
            if (i==0){
                mModelCallBack.fail(s1);
            }
            else {
                mModelCallBack.success(s,s2);
            }
        }

    }
}
