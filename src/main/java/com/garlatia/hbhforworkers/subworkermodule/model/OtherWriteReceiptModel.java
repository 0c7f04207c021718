package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

/**
 * Receipt filled in for another person. Only these two responses are forwarded. errorCode 1 is
 * success and anything else fails.
 */
public class OtherWriteReceiptModel extends BaseModel {
    @Override
    public void callBack(String method, int errorCode, String msg, String result) {
        switch (method){
            case "stm/helpInvoice":
                if (1 == errorCode) {
                    mModelCallBack.success(method, result);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;
            case "stm/beforeInvoiceInfo":
                if (1 == errorCode) {
                    mModelCallBack.success(method, result);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;

            default:
                break;
        }
    }


    public void getBeforeReceiptInfo(String receiptId) {
        String userId = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        HbhRequest.getInst().getUserRequest(this).getBeforeReceiptInfo(receiptId, userId, token);
    }

    /**
     * Without a user id or token, nothing is sent. userId and token are inserted after
     * receiptNoAdditional.
     */
    public void submitOtherWriteReceipt(String receiptNoAdditional, String customerName, String customerPhone, String installAddress, String installDate) {
        String userId = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        HbhRequest.getInst().getUserRequest(this).submitOtherWriteReceipt(receiptNoAdditional, userId, token, customerName, customerPhone, installAddress, installDate);
    }
}
