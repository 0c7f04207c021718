/*
 * Sends the revoke request with the caller's tag and the BaseModel user id and token; callBack
 * passes the raw reply to success when its flag is 1, and the server message to fail otherwise.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

/**
 * 价格变更详情页：撤销这条调价申请。
 */
public class PriceChangeDetailModel extends BaseModel {

    public void getPriceChangeRevoke(String tag, String appId) {
        HbhRequest.getInst().getTaskRequest(this).priceChangeRevoke(tag, getUserid(), getToken(), appId);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        // Only PRICE_CHANGE_REVOKE is handled, so the caller's tag must equal it or no callback
        // fires.
        switch (tag) {
            case APICode.PRICE_CHANGE_REVOKE:
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}
