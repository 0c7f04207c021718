/*
 * Loads prior invoice info and submits an invoice on another's behalf through HbhRequest's user
 * request, reading and checking the user id and token before each call; callBack forwards the
 * replies by tag.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

/**
 * Receipt filled in for another person. Only these two responses are forwarded. code 1 is
 * success and anything else fails.
 */
public class OtherWriteReceiptModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Any other tag, including ones this class never sends, is dropped.
        switch (tag){
            case "stm/helpInvoice":
                if (1 == code) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;
            case "stm/beforeInvoiceInfo":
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


    /**
     * tag must be stm/beforeInvoiceInfo for the reply to be forwarded.
     */
    public void getBeforeReceiptInfo(String tag) {
        String userId = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)) {
            // The login failure goes through mModelCallBack, the same path as a server error.
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        HbhRequest.getInst().getUserRequest(this).getBeforeReceiptInfo(tag, userId, token);
    }

    /**
     * Without a user id or token, nothing is sent. userId and token are inserted after
     * tag.
     */
    public void submitOtherWriteReceipt(String tag, String invoiceType, String serveName, String invoiceMoney, String comment) {
        String userId = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        // Only stm/helpInvoice is forwarded for this reply; unlike the self-written receipt, no
        // date, number, express number or picture is sent.
        HbhRequest.getInst().getUserRequest(this).submitOtherWriteReceipt(tag, userId, token, invoiceType, serveName, invoiceMoney, comment);
    }
}
