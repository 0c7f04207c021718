/*
 * Has only an empty constructor and a callBack that ignores every reply, so this model sends
 * nothing and reports nothing.
 */
package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;

public class ResidentAddressModel extends BaseModel {
    public ResidentAddressModel() {

    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {

    }
}
