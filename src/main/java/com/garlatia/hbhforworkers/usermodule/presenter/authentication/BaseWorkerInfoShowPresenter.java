/*
 * Presenter for the read-only basic information page: initialize makes it the model's callback,
 * success only dismisses the progress dialog, and fail dismisses it and shows the error message as
 * a toast.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.authentication.BaseWorkerInfoShowModel;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.BaseWorkerInfoShowActivity;

/**
 * Description:基础信息详情
 */
public class BaseWorkerInfoShowPresenter extends Presenter<BaseWorkerInfoShowActivity, BaseWorkerInfoShowModel> implements ModelCallBack {

    @Override
    public void success(String tag, Object data) {
        // The progress dialog closes first, and after the view check there is no per-tag handling.
        dismissProgressViewDialog();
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
    protected BaseWorkerInfoShowModel createModel() {
        return new BaseWorkerInfoShowModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }
}
