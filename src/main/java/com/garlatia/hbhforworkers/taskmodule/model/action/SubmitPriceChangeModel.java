package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

/**
 * 提交价格变更申请：先把证明图片传到 OSS，再带着图片名提交调价。
 */
public class SubmitPriceChangeModel extends BaseModel {

    /**
     * 上传证明图片，对象名以 ALi 的 JSON 回到 tag
     */
    public void requestOSS(OSS oss, String tag, List<String> localPathList) {
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss, tag, localPathList);
    }

    /**
     * 提交调价
     *
     * @param proofPics OSS 上的证明图片名
     */
    public void submitPriceChange(String tag, String orderId, String explain, String feeTypeId, List<String> proofPics) {
        HbhRequest.getInst().getTaskRequest(this).submitPriceChange(tag, getUserid(), getToken(), orderId, explain, feeTypeId, proofPics);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            // The endpoint path ends in a space, as in APICode and BaseRequest's submit list.
            case APICode.SUBMIT_PRICE_CHANGE:
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
            // An upload reply is ALi JSON with no flag; the presenter checks it.
            case "SubmitPriceChangeActivityRequestOSS":
                mModelCallBack.success(tag, data);
                break;
        }
    }
}
