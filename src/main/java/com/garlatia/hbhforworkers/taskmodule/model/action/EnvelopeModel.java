package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

public class EnvelopeModel extends BaseModel {
    public static final String BASE_MODEL = "EnvelopeModel";

    public static final String SCRATHOFF  = BASE_MODEL + "scrathOff";
    public static final String CHECKSCRATHOFF  = BASE_MODEL + "cehckScrathOff";


    public void scrathOff(String orderId){
        HbhRequest.getInst().getTaskRequest(this).scrathOff(SCRATHOFF,getUserid(),getToken(),orderId);
    }

    public void cehckScrathOff(String taskId){
        // Takes the task id, the same value the presenter passes to scrathOff.
        HbhRequest.getInst().getTaskRequest(this).checkScrathOff(CHECKSCRATHOFF,getUserid(),getToken(),taskId);
    }

    @Override
    public void callBack(String tag, int status, String msg, String backInfo) {

        // Judged by the transport status and msg, not by parsing backInfo; status 0 goes to fail.
        switch (tag){
            case SCRATHOFF:
            case CHECKSCRATHOFF:
                if (status == 0) {
                    mModelCallBack.fail(msg);
                } else {
                    mModelCallBack.success(tag, backInfo);
                }
        }
    }
}
