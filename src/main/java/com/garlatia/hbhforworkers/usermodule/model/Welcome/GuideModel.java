/*
 * Model whose callBack is empty, so any response delivered to it is ignored.
 */
package com.garlatia.hbhforworkers.usermodule.model.Welcome;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;

public class GuideModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {

    }
}
