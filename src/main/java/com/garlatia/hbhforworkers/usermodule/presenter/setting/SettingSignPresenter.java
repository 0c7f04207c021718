/*
 * Uploads a drawn signature and saves it as the worker's signature image. requestOSS shows
 * progress and asks the model to upload the files. The reply tagged SettingSignActivityRequestOSS
 * carries JSON whose first param is passed to saveWorkerSignImg. The save reply tagged
 * odm/workerSignImg either loads the new image, posts a user-info refresh and closes the screen,
 * or reports the server message. Progress is shown and hidden through posted events rather than
 * direct view calls.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.setting;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.WorkerSignSaveResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.setting.SettingSignModel;
import com.garlatia.hbhforworkers.usermodule.ui.setting.SettingSignActivity;

import java.util.List;

public class SettingSignPresenter extends Presenter<SettingSignActivity, SettingSignModel> implements ModelCallBack {
    @Override
    public void success(String tag, Object data) {
        // Progress is hidden for every reply before the view check, so it is cleared even when the
        // screen is gone.
        postEvent("SettingSignActivityDismissProgress");
        if (getView() == null) return;
        switch (tag) {
            case "SettingSignActivityRequestOSS":
                ALi requestParams = GsonUtils.fromJson((String) data, ALi.class);
                // A missing or empty params list ends the chain here with a toast, and no save
                // request is sent.
                if (requestParams.params == null || requestParams.params.size() == 0) {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                    return;
                }
                // Type 0 and type 1 both save the first upload result, and any other type sends no
                // save request.
                switch (getView().type) {
                    case 0:
                        postEvent("SettingSignActivityDismissProgress");
                        model.saveWorkerSignImg(requestParams.params.get(0));
                        break;
                    case 1:
                        postEvent("SettingSignActivityDismissProgress");
                        model.saveWorkerSignImg(requestParams.params.get(0));
                        break;
                }
                break;
            case "odm/workerSignImg"://保存签名
            {
                String result = (String) data;
                BaseResponseBean baseResponseBean = GsonUtils.fromJson(result, BaseResponseBean.class);
                // A flag of 1 marks success. Any other flag routes the server message through
                // fail, which also hides the progress.
                if (baseResponseBean.getFlag() == 1) {
                    WorkerSignSaveResponse workerSignSaveResponse = GsonUtils.fromJson(result, WorkerSignSaveResponse.class);
                    GlideUtil.loadSign(StringUtils.getStringWithWord(workerSignSaveResponse.getWorkerSignImg(),""),getView().iv_worker_sign);
                    // Posted before the screen finishes, so listeners can reload user info that
                    // now carries the new signature.
                    postEvent("refreshUserInfo");
                    getView().finish();
                } else {
                    fail(GsonUtils.fromJson(result, BaseResponseBean.class).getMsg());
                }
                break;
            }
        }
    }

    @Override
    public void fail(String msg) {
        postEvent("SettingSignActivityDismissProgress");
        ToastUtils.showShort(msg);
    }

    @Override
    protected SettingSignModel createModel() {
        return new SettingSignModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    /**
     * 上传图片到Oss
     */
    public void requestOSS(OSS oss, String tag, List<String> fileList) {
        // The show event is posted before the upload starts, and success or fail later posts the
        // matching dismiss event.
        postEvent("SettingSignActivityShowProgress");
        model.requestOSS(oss, tag, fileList);
    }

}
