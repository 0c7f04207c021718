/*
 * Presents the user agreement screen and sends no requests of its own. It registers itself as the
 * model's callback, ignores every successful reply, and turns any failure into a toast after
 * closing the progress dialog.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.register;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.register.UserAgreementModel;
import com.garlatia.hbhforworkers.usermodule.ui.register.UserAgreementActivity;

public class UserAgreementPresenter extends Presenter<UserAgreementActivity,UserAgreementModel> implements ModelCallBack {


    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }

    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected UserAgreementModel createModel() {
        return new UserAgreementModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }
}
