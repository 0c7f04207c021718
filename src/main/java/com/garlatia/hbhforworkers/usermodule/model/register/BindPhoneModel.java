/*
 * Forwards phone-binding requests for an SMS code, a phone-existence check and the bind itself to
 * the shared user request object, with this model as the reply receiver. Each call passes the
 * caller's tagS on. Replies come back into callBack keyed by tag, and three fixed tags reach
 * mModelCallBack. No local check of phone number or code happens in this model.
 */
package com.garlatia.hbhforworkers.usermodule.model.register;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

/**
 * describe：绑定手机
 */
public class BindPhoneModel extends BaseModel {
    
    public void getCode(String tagS, String phoneNumber, String getCodeType) {
        HbhRequest.getInst().getUserRequest(this).getCode(tagS, phoneNumber, getCodeType);
    }

    public void checkPhoneExist(String tagS, String phoneNumber) {
        HbhRequest.getInst().getUserRequest(this).checkPhoneExist(tagS, phoneNumber);
    }
    
    public void bindPhone(String tagS, String phoneNumber, String smsCode) {
        HbhRequest.getInst().getUserRequest(this).bindPhone(tagS, phoneNumber, smsCode);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Replies for any other tag are dropped without a callback. Listed tags forward the raw
        // data string, unparsed and without a flag check.
        switch (tag) {
            case "sp/checkPhoneExistBindPhoneActivity":
                mModelCallBack.success(tag, data);
                break;
            case "sp/getcodeBindPhoneActivity":
                mModelCallBack.success(tag, data);
                break;
            case "sp/checkPhoneBindPhoneActivity":
                mModelCallBack.success(tag, data);
                break;
        }
    }
}
