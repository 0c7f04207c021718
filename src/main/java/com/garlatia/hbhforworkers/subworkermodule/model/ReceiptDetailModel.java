/*
 * Requests one invoice's detail by id for the logged-in user through HbhRequest and passes the
 * reply to mModelCallBack.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

/**
 * Loads one receipt's detail. The response is forwarded only for this exact tag, with
 * code 1 as success.
 */
public class ReceiptDetailModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {

        switch (tag) {
            case "stm/invoiceDetialReceiptDetailActivity":
                if (1 == code) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;

            default:
                break;
        }
    }

    public void getReceiptDetail(String tag, String invoiceId) {
        String userId = getUserid();
        String token = getToken();
        // An empty user id or token fails at once with a login message and sends nothing.
        if (CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        // Arguments go as tag, invoiceId, userId, token; tag must be
        // stm/invoiceDetialReceiptDetailActivity for the reply to be forwarded.
        HbhRequest.getInst().getUserRequest(this).getReceiptDetail(tag,invoiceId, userId, token);
    }
}
