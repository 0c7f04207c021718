package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

/**
 * Model for the receipt list. Success or failure is decided by the flag in the response body, not
 * by code.
 */
public class ReceiptManageModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean bean = GsonUtils.fromJson(data, BaseResponseBean.class);

        switch (tag) {
            case "stm/invoiceListReceiptManageActivity":
                // A flag of 1 passes the raw data on. Any other flag passes on only the server
                // message.
                if (bean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(bean.getMsg());
                }
                break;
        }
    }

    public void getReceiptList(String tag, int page, int pageSize) {
        String userid = getUserid();
        String token = getToken();
        // Without a stored user id and token no request is sent, and the callback gets the relogin
        // message instead.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // Page number and size go out as decimal strings; page 2 with size 10 becomes "2" and
        // "10".
        HbhRequest.getInst().getUserRequest(this).getReceiptList(tag, page + "", pageSize + "", userid, token);
    }
}
