/*
 * A model that issues no requests and ignores every reply, since callBack is empty.
 */
package com.garlatia.hbhforworkers.subworkermodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;

public class AgreementInfoHeadModel extends BaseModel {

    @Override
    public void callBack(String tag, int code, String msg, String data) {
    }
}
