/*
 * Connects MealActivity to a MealModel: initialize registers this presenter as the model's
 * callback, success handles no tags, and any failure message is posted as an "ErrorMoneyActivity"
 * event instead of being shown here.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.taskmodule.model.action.MealModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.MealActivity;

public class MealPresenter extends Presenter<MealActivity, MealModel> implements ModelCallBack {


    @Override
    protected MealModel createModel() {
        return new MealModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);

    }

    @Override
    public void success(String tag, Object data) {
        switch (tag) {

        }
    }

    @Override
    public void fail(String msg) {
        postEvent("ErrorMoneyActivity", msg);
    }

}
