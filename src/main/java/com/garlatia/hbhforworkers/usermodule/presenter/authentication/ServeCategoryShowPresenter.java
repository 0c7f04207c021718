/*
 * Presenter for a category display screen whose model results lead to no screen update. initialize
 * registers it as the model's callback, success ignores every tag, and fail only hides the
 * progress dialog and shows the message as a short toast.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.authentication.ServeCategoryShowModel;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.ServeCategoryShowActivity;

public class ServeCategoryShowPresenter extends Presenter<ServeCategoryShowActivity, ServeCategoryShowModel> implements ModelCallBack {

    @Override
    public void success(String tag, Object data) {

    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected ServeCategoryShowModel createModel() {
        return new ServeCategoryShowModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }
}
