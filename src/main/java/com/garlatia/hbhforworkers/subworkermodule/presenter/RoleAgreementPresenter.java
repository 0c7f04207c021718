/*
 * Handles the step of becoming a regular worker from the role agreement screen.
 * becomeNormalWorker() shows a confirm dialog, and its confirm button sends the "wkm/intoteam"
 * request through the model. A success reply with flag 1 closes this screen, first opening
 * MainActivity unless the screen was reached from the main page, and posts a closeInviteActivity
 * event. Any other flag goes through fail, which shows the message and hides the progress dialog.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.app.Dialog;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.model.RoleAgreementModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.RoleAgreementActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

/**
 * 角色协议 页面presenter
 */
public class RoleAgreementPresenter extends Presenter<RoleAgreementActivity, RoleAgreementModel> implements ModelCallBack {
    //请求成功回调
    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        // The screen may already be closed when the reply comes back, and then nothing else
        // happens.
        if (getView() == null)
            return;
        switch (tag) {
            case "wkm/intoteam":
                BaseResponseBean becomeOk = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                // Only flag 1 counts as success. Any other value passes the server message to
                // fail.
                if (becomeOk.getFlag() == 1) {

                    //从主页进入时直接关闭当前页面
                    if (getView().isFromMain)
                        getView().finish();
                    else {
                        getView().startActivity(MainActivity.class);
                        getView().finish();
                    }
                    // Posted in both branches, after the current screen has been told to finish.
                    postEvent("closeInviteActivity");
                } else
                    fail(becomeOk.getMsg());
                break;
        }
    }

    @Override
    public void fail(String msg) {
        ToastUtils.showShort(msg);
        dismissProgressViewDialog();
    }

    /**
     * 成为普通工人确认dialog
     */
    private Dialog normalWorkerDialog;

    public void becomeNormalWorker() {

        // Closing any earlier dialog first stops repeated taps from leaving several open. The
        // field then points at the new dialog, which both buttons close.
        DialogFactory.dismissDialog(normalWorkerDialog);
        normalWorkerDialog = DialogFactory.getNomalTowButtonDialog(getView(), "确认提示",
                "确认后您将成为普通工人", "确认", "我再想想", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog://取消
                                DialogFactory.dismissDialog(normalWorkerDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog://确认
                                // Sends the request, which also shows the progress dialog, before
                                // the confirm dialog is closed.
                                becomeNormalWorker("wkm/intoteam");
                                DialogFactory.dismissDialog(normalWorkerDialog);
                                break;

                        }
                    }
                });
        normalWorkerDialog.show();
    }

    @Override
    protected RoleAgreementModel createModel() {
        return new RoleAgreementModel();
    }

    @Override
    public void initialize() {
        // Without this, replies from the model would not reach success or fail.
        model.setModelCallBack(this);
    }

    /************************
     * 成为普通工人
     ****************************/
    public void becomeNormalWorker(String tag) {
        showProgressViewDialog();
        // tag is the request key that success switches on, here "wkm/intoteam".
        model.becomeNormalWorker(tag);
    }

}
