/*
 * getPriceChangeType sends the sub-order id with the BaseModel user id and token; callBack hands
 * the raw reply to success when its flag is 1, and the server message to fail otherwise.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

/**
 * 选择调价类型：一个子单可申请的价格变更类型列表。
 */
public class SelectPriceChangesTypeModel extends BaseModel {

    public void getPriceChangeType(String tag, String orderId) {
        HbhRequest.getInst().getTaskRequest(this).getPriceChangeType(tag, getUserid(), getToken(), orderId);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            // The caller's tag must equal APICode.GET_PRICE_CHANGE_TYPE, since no other tag is
            // routed and a mismatched one gets no callback.
            case APICode.GET_PRICE_CHANGE_TYPE:
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}
