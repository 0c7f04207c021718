/*
 * Loads prior invoice info, uploads invoice pictures to OSS, and submits or updates an invoice the
 * worker filled in, each request going through HbhRequest's user request with a tag that callBack
 * switches on. Loads, submits and updates read the user id and token first and fail with a login
 * message when either is empty; the OSS upload does not.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.List;

/**
 * Self-written receipt flow. Invoice calls treat code 1 as success and anything else as
 * failure. The OSS upload results are forwarded without any code check.
 */
public class MySelfWriteReceiptModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Unlisted tags fall to default and are dropped, so a caller's tag must equal one of these
        // strings exactly, including the differing OSS and Oss spellings.
        switch (tag){
            case "stm/selfInvoice":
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
            // Upload results are passed through whatever code is.
            case "submitMyselfWriteReceiptOSS":
                mModelCallBack.success(tag, data);
                break;
            case "stm/updateSelfInvoice":
                if (1 == code) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;
            case "updateMyselfWriteReceiptOss":
                mModelCallBack.success(tag, data);
                break;

            default:
                break;
        }
    }

    /**
     * Use stm/beforeInvoiceInfo as tag, since only that tag's reply is forwarded.
     */
    public void getBeforeReceiptInfo(String tag) {
        String userId = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)) {
            // Fails through mModelCallBack rather than throwing, so callers learn of it the same
            // way as a server failure.
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        HbhRequest.getInst().getUserRequest(this).getBeforeReceiptInfo(tag, userId, token);
    }

    /**
     * No credential check here; the reply returns under tag and is forwarded for
     * submitMyselfWriteReceiptOSS or updateMyselfWriteReceiptOss.
     */
    public void requestOSS(OSS oss, String tag, List<String> paths) {
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss,tag,paths);
    }

    /**
     * Arguments are forwarded in the order the request layer expects, with userId and token
     * inserted after tag.
     */
    public void submitMyselfWriteReceipt(String tag, String invoiceType, String serveName, String invoiceMoney, String invoiceDate, String invoiceNo, String expressNo, String invoicePic, String comment) {
        // Empty credentials stop the call with a login failure before anything is sent.
        String userId = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        // The reply is forwarded only under the stm/selfInvoice tag, with code 1 as success.
        HbhRequest.getInst().getUserRequest(this).submitMyselfWriteReceipt(tag, userId, token, invoiceType, serveName, invoiceMoney, invoiceDate, invoiceNo, expressNo, invoicePic, comment);
    }

    /**
     * tag leads the argument list and invoiceId ends it, matching the request's parameter order.
     * Swapping them changes what is sent.
     */
    public void updateMyselfWriteReceipt(String tag, String invoiceType, String serveName, String invoiceMoney, String invoiceDate, String invoiceNo, String expressNo, String invoicePic, String comment, String invoiceId) {
        String userId = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        // The reply is forwarded only under stm/updateSelfInvoice.
        HbhRequest.getInst().getUserRequest(this).updateMyselfWriteReceipt(tag,invoiceType, userId, token, serveName, invoiceMoney, invoiceDate, invoiceNo, expressNo, invoicePic, comment, invoiceId);
    }
}
