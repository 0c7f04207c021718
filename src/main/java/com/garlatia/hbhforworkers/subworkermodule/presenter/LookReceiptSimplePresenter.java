/*
 * Presenter for viewing a receipt. It registers itself as the model callback; a successful result
 * only dismisses the progress dialog, and a failure shows its message as a toast and then
 * dismisses the dialog.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.model.LookReceiptSimpleModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.LookReceiptSimpleActivity;

/**
 * 查看回单
 */
public class LookReceiptSimplePresenter extends Presenter<LookReceiptSimpleActivity, LookReceiptSimpleModel> implements ModelCallBack {
    @Override
    protected LookReceiptSimpleModel createModel() {
        return new LookReceiptSimpleModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    @Override
    public void success(String tag, Object data) {
        // The dialog is dismissed before the view check, so it closes even when the activity is
        // already gone.
        dismissProgressViewDialog();
        if (getView() == null)
            return;
    }

    @Override
    public void fail(String msg) {
        ToastUtils.showShort(msg);
        dismissProgressViewDialog();
    }
}
