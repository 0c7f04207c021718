package com.garlatia.hbhforworkers.taskmodule.presenter.action;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.taskmodule.model.action.QRCodeModel;
import com.garlatia.hbhforworkers.taskmodule.ui.action.QRCodeActivity;

public class QRCodePresenter extends Presenter<QRCodeActivity, QRCodeModel> implements ModelCallBack {
    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    @Override
    protected QRCodeModel createModel() {
        return new QRCodeModel();
    }

    @Override
    public void success(String tag, Object data) {
        switch (tag) {

        }
    }

    @Override
    public void fail(String msg) {
        postEvent("ErrorQRCodeActivity",msg);
    }
}
