/*
 * Provides a model whose callBack ignores every response, so nothing reaches mModelCallBack.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;

public class LookReceiptSimpleModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
    }
}
