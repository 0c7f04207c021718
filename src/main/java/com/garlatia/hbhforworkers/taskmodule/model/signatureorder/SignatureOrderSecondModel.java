/*
 * Sends no requests, and its callBack ignores every reply, so its listener never hears back.
 */
package com.garlatia.hbhforworkers.taskmodule.model.signatureorder;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;

public class SignatureOrderSecondModel extends BaseModel {

    public SignatureOrderSecondModel() {
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {

    }
}
