/*
 * Requests that an evaluation code be sent for a task as soon as the presenter starts, and relays
 * the reply to the evaluation screen as posted events. initialize sets this presenter as the
 * model's callback and then calls sendEvaCode at once. The model answers through success or fail.
 * No progress dialog is shown or closed here.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.taskmodule.model.action.MsgEvaluateModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MsgEvaluateActivity;

public class MsgEvaluatePresenter extends Presenter<MsgEvaluateActivity,MsgEvaluateModel> implements ModelCallBack{
    @Override
    protected MsgEvaluateModel createModel() {
        return new MsgEvaluateModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // The code is requested during startup, so the screen's task detail must already be set by
        // this point.
        sendEvaCode();
    }
    /**
     * Sends nothing when the screen has no task detail, so no success or fail callback follows.
     */
    public void sendEvaCode(){
        if(getView().taskDetail==null)
            return;
        model.sendEvaluateCode("odm/sendEvalCode",getView().taskDetail.getTaskId());
    }

    @Override
    public void success(String tag, Object data) {
        switch (tag){
            case "odm/sendEvalCode":
                // The event name joins the request tag with the screen name, and the reply data is
                // cast to String as the event payload.
                postEvent("odm/sendEvalCode"+"MsgEvaluateActivity",(String)data);
            break;
        }
    }

    @Override
    public void fail(String msg) {
        // Failures post "ErrorMsgEvaluateActivity" with the model's message.
        postEvent("Error"+"MsgEvaluateActivity",msg);
    }
}
