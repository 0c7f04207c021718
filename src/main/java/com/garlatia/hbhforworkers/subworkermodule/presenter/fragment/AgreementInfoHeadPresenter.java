/*
 * Presenter for an agreement-info header fragment. It registers itself as its model's callback and
 * shows a one-button explanation dialog whose text is the tooltip from the view's header info.
 * Both model callbacks dismiss the progress dialog. A successful result does nothing else, and a
 * failure also shows its message as a short toast. initialize must run first so that model results
 * reach this presenter.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.fragment;

import android.app.Dialog;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.model.fragment.AgreementInfoHeadModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.AgreementInfoHeadFragment;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.umeng.analytics.MobclickAgent;

public class AgreementInfoHeadPresenter extends FPresenter<AgreementInfoHeadFragment, AgreementInfoHeadModel> implements ModelCallBack {

    private Dialog serviceChargeInfoDialog;

    @Override
    public void success(String tag, Object data) {
        // A result can arrive after the view is gone, so this returns before touching any view
        // state.
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();

    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected AgreementInfoHeadModel createModel() {
        return new AgreementInfoHeadModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }


    // ------------------------- val --------------------------
    private static final String TAG = "AgreementInfoActivity";

    public void showServiceChargeInfoDialog() {
        // Any earlier dialog is closed before the field is replaced, so repeated calls never leave
        // an old dialog open and unreachable.
        DialogFactory.dismissDialog(serviceChargeInfoDialog);
        String showString = getView().statisHeaderInfo.getTooltip();
        serviceChargeInfoDialog = DialogFactory.getNomalOneButtonDialog(getView().mainActivity, "说明", showString,
                "我知道了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            default:
                                // A fast repeat click on the same view id is only logged as an
                                // analytics event keyed by TAG plus the id, and the dialog stays
                                // open. Only a normal click on the dialog button closes it.
                                if (isDoubleClick(v.getId())) {
                                    MobclickAgent.onEvent(getView().mainActivity, TAG + v.getId());
                                } else {
                                    if (v.getId() == R.id.tv_btn_dialog) {
                                        DialogFactory.dismissDialog(serviceChargeInfoDialog);
                                    }
                                }
                        }
                    }
                });
        serviceChargeInfoDialog.show();
    }
}
