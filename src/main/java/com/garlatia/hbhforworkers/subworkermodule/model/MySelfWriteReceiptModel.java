package com.garlatia.hbhforworkers.subworkermodule.model;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.List;

/**
 * Self-written receipt flow. Invoice calls treat errorCode 1 as success and anything else as
 * failure. The OSS upload results are forwarded without any code check.
 */
public class MySelfWriteReceiptModel extends BaseModel {
    @Override
    public void callBack(String method, int errorCode, String msg, String result) {
        switch (method){
            case "stm/selfInvoice":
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
            // Upload results are passed through whatever errorCode is.
            case "submitMyselfWriteReceiptOSS":
                mModelCallBack.success(method, result);
                break;
            case "stm/updateSelfInvoice":
                if (1 == errorCode) {
                    mModelCallBack.success(method, result);
                } else {
                    mModelCallBack.fail(msg);
                }
                break;
            case "updateMyselfWriteReceiptOss":
                mModelCallBack.success(method, result);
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
     * Unlike the other requests, this one has no login check.
     */
    public void requestOSS(OSS mOSS, String uuid, List<String> paths) {
        HbhRequest.getInst().getUserRequest(this).requestOSS(mOSS,uuid,paths);
    }

    /**
     * Arguments are forwarded in the order the request layer expects, with userId and token
     * inserted after receiptNo.
     */
    public void submitMyselfWriteReceipt(String receiptNo, String isHasCharger, String chargerRemark, String installDate, String isHasChargerOrderNumber, String chargerOrderNumber, String isHasInvoice, String invoiceRemark, String fileId) {
        String userId = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        HbhRequest.getInst().getUserRequest(this).submitMyselfWriteReceipt(receiptNo, userId, token, isHasCharger, chargerRemark, installDate, isHasChargerOrderNumber, chargerOrderNumber, isHasInvoice, invoiceRemark, fileId);
    }

    /**
     * fileId leads the argument list and fileId1 ends it, matching the request's parameter order.
     * Swapping them changes what is sent.
     */
    public void updateMyselfWriteReceipt(String fileId, String receiptNo, String isHasCharger, String chargerRemark, String installDate, String isHasChargerOrderNumber, String chargerOrderNumber, String isHasInvoice, String invoiceRemark, String fileId1) {
        String userId = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }

        HbhRequest.getInst().getUserRequest(this).updateMyselfWriteReceipt(fileId,receiptNo, userId, token, isHasCharger, chargerRemark, installDate, isHasChargerOrderNumber, chargerOrderNumber, isHasInvoice, invoiceRemark, fileId1);
    }
}
