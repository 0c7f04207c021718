/*
 * Fetches the customer contact details for the urge-order screen. vipMobile sends the request
 * under the VIP_MOBILE tag, and callBack passes the raw JSON to success when the flag is 1,
 * otherwise the server message to fail.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

/**
 * 催单页：订单客户的联系信息（VipMobile，含提示语 vipDesc）。
 */
public class UrgeCallModel extends BaseModel {
    private static final String BASE_MODEL = "UrgeCallModel";
    public static final String VIP_MOBILE = BASE_MODEL + "vipMobile";

    public void vipMobile(String taskId) {
        HbhRequest.getInst().getTaskRequest(this).vipMobile(VIP_MOBILE, getUserid(), getToken(), taskId);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case VIP_MOBILE:
                // Any flag other than 1, including 0, is reported as a failure.
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
        }
    }
}
