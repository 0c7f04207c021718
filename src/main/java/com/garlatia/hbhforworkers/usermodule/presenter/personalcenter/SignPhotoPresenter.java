package com.garlatia.hbhforworkers.usermodule.presenter.personalcenter;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.presenter.SPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.personalcenter.SignPhotoModel;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.SignPhotoActivity;

import java.util.List;

public class SignPhotoPresenter  extends SPresenter<SignPhotoActivity,
        SignPhotoModel> {


    @Override
    protected SignPhotoModel createModel() {
        return new SignPhotoModel();
    }

    @Override
    public void initialize() {

    }

    @Override
    protected String setViewTag() {
        // The tag comes from the view's VIEW_TAG field.
        return getView().VIEW_TAG;
    }

    @Override
    public void requestCallBack(String tag, Object data) {


        // Progress is dismissed on every callback, before the view check, so the dialog ends even
        // if the view is gone.
        postEvent("SignPhotoActivityDismissProgress");
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case "odm/submitTmallUniformSign": {//天猫统一提交
                getView().finish(); // 关闭页面
                postEvent("actionRefreshTaskToDoActivity");
                break;
            }
            case "SignPhotoActivityRequestOSS": //返回的OSS图片
                ALi requestParams = GsonUtils.fromJson(((String) data), ALi.class);
                // A missing or empty params list stops here with a toast, so no submit is sent.
                if (requestParams.params == null || requestParams.params.size() == 0) {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                    return;
                }
                // Without a task id the submit cannot name its task, so the user is asked to
                // reopen the page.
                if (CheckUtil.isEmpty(getView().todoTaskId)) {
                    ToastUtils.showShort("数据有异常,请重新打开此页面");
                    return;
                }

                // Shown again because the dismiss at the start of this callback already hid it;
                // only params.get(0) is submitted, even when more images were uploaded.
                postEvent("SignPhotoActivityShowProgress");
                model.submitTmallUniformSign("odm/submitTmallUniformSign",
                        getView().todoTaskId, requestParams.params.get(0));

                break;
        }
    }

    public void requestOSS(OSS oss, String tag, List<String> imagePaths) {
        postEvent("SignPhotoActivityShowProgress");
        model.requestOSS(oss, tag, imagePaths);
    }
}
