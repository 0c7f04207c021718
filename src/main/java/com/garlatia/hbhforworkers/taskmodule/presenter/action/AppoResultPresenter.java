/*
 * Presenter for the appointment-result screen; it registers itself as the model's callback, closes
 * the progress dialog on any reply without acting on the tag, and posts errors to the activity
 * under "ErrorAppoActivity".
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.taskmodule.model.action.AppoResultModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoResultActivity;

/**
 * 时间预约模块
 */
public class AppoResultPresenter extends Presenter<AppoResultActivity, AppoResultModel> implements ModelCallBack {


    @Override
    protected AppoResultModel createModel() {
        return new AppoResultModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    @Override
    public void success(String tag, Object data) {
        // The progress dialog is closed on every reply, whatever the tag.
        dismissProgressViewDialog();
        switch (tag) {

        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        postEvent("Error" + "AppoActivity", msg);
    }
}
