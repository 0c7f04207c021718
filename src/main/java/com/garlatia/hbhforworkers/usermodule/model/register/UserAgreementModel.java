/*
 * Model with no requests; its callBack ignores every reply, so nothing reaches mModelCallBack.
 */
package com.garlatia.hbhforworkers.usermodule.model.register;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;

/**
 * describe：用户协议
 */
public class UserAgreementModel extends BaseModel {

    @Override
    public void callBack(String tag, int code, String msg, String data) {
    }
}
