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
    public void callBack(String tag, int code, String msg, String data) {

        // Judged by the transport code and msg, not by parsing data; code 0 goes to fail.
        switch (tag){
            case SCRATHOFF:
            case CHECKSCRATHOFF:
                if (code == 0) {
                    mModelCallBack.fail(msg);
                } else {
                    mModelCallBack.success(tag, data);
                }
        }
    }
}
