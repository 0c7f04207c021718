/*
 * Sends no requests, and its callBack discards every reply, so nothing reaches its listener.
 */
package com.garlatia.hbhforworkers.taskmodule.model.signatureorder;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;

public class SignedEntryModel extends BaseModel {


    public SignedEntryModel() {
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {

    }
}
