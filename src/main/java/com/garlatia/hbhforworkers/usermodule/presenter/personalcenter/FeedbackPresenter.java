/*
 * Submits the user's feedback text and closes the feedback screen on success. Empty input is
 * rejected with a toast before the model is called. Otherwise the model's response comes back
 * through success, which toasts and finishes the activity, or through fail, which toasts the error
 * and keeps the screen open.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.personalcenter;

import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.personalcenter.FeedbackModel;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.FeedbackActivity;

public class FeedbackPresenter extends Presenter<FeedbackActivity, FeedbackModel> implements ModelCallBack {

    @Override
    protected FeedbackModel createModel() {
        return new FeedbackModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    public void funFeedBack(String mFeedBackStr){
        if(CheckUtil.isEmpty(mFeedBackStr)){
            ToastUtils.showShort("请输入您的意见与反馈");
            return;
        }
        // Only non-empty text gets here; the model sends it and replies through this presenter's
        // registered callbacks.
        model.funFeedBack(mFeedBackStr);
    }

    @Override
    public void success(String tag, Object data) {
        if(getView() == null){
            return;
        }
        // Any successful response, for any tag, counts as submitted and closes the screen.
        dismissProgressViewDialog();
        ToastUtils.showShort("反馈成功");
        getView().finish();
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }
}
