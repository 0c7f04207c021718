/*
 * Looks up an order's face-sign type. getFaceSignType sends the request under one fixed tag with
 * this model as listener. callBack handles only that tag.
 */
package com.garlatia.hbhforworkers.taskmodule.model.signatureorder;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class SignatureOrderCenterModel extends BaseModel {
    public SignatureOrderCenterModel() {

    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        // If parsing yields null, the method returns and nothing reaches the listener.
        if (baseResponseBean == null) return;

        switch (tag) {
            case "odm/getFaceSignTypeSignatureOrderCenterActivity":
                // Here only flag 0 counts as failure, so any other flag, 2 for example, is
                // reported as success with the raw data.
                if (baseResponseBean.getFlag() == 0) {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                } else {
                    mModelCallBack.success(tag,data);
                }
                break;
        }


    }

    /**
     * 获取面签类型
     *
     * @param orderId 订单ID
     */
    public void getFaceSignType(String orderId) {
        // When CheckUtil.isEmpty reports the id as empty, no request is sent and no callback
        // follows.
        if (!CheckUtil.isEmpty(orderId)) {
            HbhRequest.getInst().
                    getTaskRequest(this).
                    getFaceSignType("odm/getFaceSignTypeSignatureOrderCenterActivity", orderId, getUserid(), getToken());
        }

    }
}
