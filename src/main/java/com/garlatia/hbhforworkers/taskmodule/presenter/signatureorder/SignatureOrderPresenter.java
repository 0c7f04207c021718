/*
 * Submits a signature for one signing type in two steps and reacts to the server's answers.
 * requestOSS asks the model for OSS data. The "SignatureOrderActivityRequestOSS" response supplies
 * params, and its first entry goes to saveFaceSign with the task id, type and option from the
 * view's signatureOrderBean. The "odm/saveFaceSign" response either opens the signed-detail screen
 * and finishes this one, or resets the image and reports the server message. Progress is shown by
 * an event posted with each request and hidden by events posted from success and fail.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.signatureorder;

import android.view.View;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder.SavaFaceSignResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.taskmodule.model.signatureorder.SignatureOrderModel;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOderSecondActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.signatureorder.SignatureOrderActivity;

import java.util.List;

public class SignatureOrderPresenter extends Presenter<SignatureOrderActivity, SignatureOrderModel> implements ModelCallBack {
    @Override
    public void success(String tag, Object data) {
        // Posted before the view check, so progress is hidden even when the view is already gone.
        postEvent("SignatureOrderActivityDismissProgress");
        if (getView() == null) return;
        String json;
        switch (tag) {
            case "odm/saveFaceSign"://保存面签结果
                json = (String) data;
                BaseResponseBean baseResponseBean = GsonUtils.fromJson(json, BaseResponseBean.class);
                // Only flag 1 counts as success; any other flag takes the else branch.
                if (baseResponseBean.getFlag() == 1) {
                    getView().btnCreateCustomSign.setVisibility(View.GONE);
                    // Posted before this screen finishes so that listeners learn the save
                    // completed.
                    postEvent("saveFaceSignFinish");
                    ToastUtils.showShort("签约成功");
                    // The same json is parsed a second time, into SavaFaceSignResponse, to read
                    // the image url passed on as "imgUrl".
                    SavaFaceSignResponse savaFaceSignResponse = GsonUtils.fromJson(json, SavaFaceSignResponse.class);
                    LaunchUtil.getInstance(getView())
                            .putExtra("SignatureOderTypeBean", getView().typeListBean)
                            .putExtra("time",getView().time)
                            .putExtra("imgUrl",savaFaceSignResponse.getImgUrl())
                            .putExtra("taskDetail",getView().taskDetail)
                            .startActivity(SignatureOderSecondActivity.class);
                    // Finishing after startActivity leaves the detail screen in place of the
                    // signing screen.
                    getView().finish();
                } else {
                    // loadImg(false) runs before the server message is shown through fail.
                    getView().loadImg(false);
                    fail(GsonUtils.fromJson(json, BaseResponseBean.class).getMsg());
                }
                break;
            case "SignatureOrderActivityRequestOSS"://oss获取aliyun访问密钥
                json = (String) data;
                ALi requestParams = GsonUtils.fromJson(json, ALi.class);
                // Only the first entry of params is used. A null or empty list stops the save and
                // asks the user to submit again.
                if (requestParams.params != null && requestParams.params.size() != 0) {
                saveFaceSign(getView().signatureOrderBean.getTaskId(),getView().signatureOrderBean.getType(),getView().signatureOrderBean.getOption(),requestParams.params.get(0));
                } else {
                    ToastUtils.showShort("图片获取异常，请重新提交");
                }
                break;
        }
    }

    @Override
    public void fail(String msg) {
        // Matches the show events, so an error also hides progress.
        postEvent("SignatureOrderActivityDismissProgress");
        ToastUtils.showShort(msg);

    }

    @Override
    protected SignatureOrderModel createModel() {
        return new SignatureOrderModel();
    }

    @Override
    public void initialize() {
        // The model reports to success and fail through this callback, so it must be set before
        // any request.
        model.setModelCallBack(this);
    }

    /**
     *  添加新的自定义签单
     * @param orderId
     * @param type
     * @param option
     * @param imgUrl
     */
    public void saveFaceSign(String orderId,String type,String option,String imgUrl) {
        postEvent("SignatureOrderActivityShowProgress");
        model.saveFaceSign(orderId,type,option,imgUrl);
    }

    /**
     * 调用oss的方法获取访问密钥
     *
     * @param oss
     * @param tag
     * @param localPathList
     */
    public void requestOSS(OSS oss, String tag, List<String> localPathList) {
        postEvent("SignatureOrderActivityShowProgress");
        model.requestOSS(oss,tag,localPathList);
    }
}
