/*
 * Sends three tagged requests about one sub-worker: fetch the worker's details, switch whether the
 * worker can view money, and set the worker's service rate. Each request carries the user id and
 * token from the base model. Replies come back through callBack, which forwards only these three
 * tags, as fail or success depending on the status code.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.workermanage;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

/**
 * description:工人的详细信息
 */
public class SubWorkerDetailModel extends BaseModel {
    private static final String BASE_MODEL = "SubWorkerDetailModel";
    public static final String GET_SUB_WORKER_DETAIL = BASE_MODEL + "getSubWorkerDetail";
    public static final String VIEW_MONEY = BASE_MODEL + "viewMoney";
    public static final String SET_SERVICE_RATE = BASE_MODEL + "setServiceRate";

    public void getSubWorkerDetail(String id){
        // The id goes out unchanged, followed by two fixed "1" arguments that are the same on
        // every call.
        HbhRequest.getInst().getSubWorkerRequest(this).subWorkerDetail(
                GET_SUB_WORKER_DETAIL,
                getUserid(),
                getToken(),
                id,
                "1",
                "1");
    }

    /**
     * canViewMoney is a string and goes to the request as given, with no check here on its value.
     */
    public void viewMoney(String workerId,String canViewMoney){
        HbhRequest.getInst().getSubWorkerRequest(this).viewMoney(
                VIEW_MONEY,
                getUserid(),
                getToken(),
                workerId,
                canViewMoney);
    }

    /**
     * The rate is not parsed or range-checked here, so any string the caller passes, including an
     * empty one, reaches the request.
     */
    public void setServiceRate(String id,String rate){
        HbhRequest.getInst().getSubWorkerRequest(this).setServiceRate(
                SET_SERVICE_RATE,
                getUserid(),
                getToken(),
                id,
                rate);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Status 0 fails with msg, otherwise the tag and payload data go to success. Unlisted tags
        // get no callback at all.
        if (GET_SUB_WORKER_DETAIL.equals(tag) || VIEW_MONEY.equals(tag) || SET_SERVICE_RATE.equals(tag)){
            if (code==0){
                mModelCallBack.fail(msg);
            }
            else {
                mModelCallBack.success(tag,data);
            }
        }

    }
}
