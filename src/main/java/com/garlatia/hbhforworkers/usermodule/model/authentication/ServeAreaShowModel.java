/*
 * Its callBack ignores every tag and reply, so this model never calls success or fail.
 */
package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;

public class ServeAreaShowModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
    }
}
