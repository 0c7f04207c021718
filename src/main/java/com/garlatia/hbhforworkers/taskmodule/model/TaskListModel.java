/*
 * Makes no requests; the empty callBack drops every reply, so callers never hear back.
 */
package com.garlatia.hbhforworkers.taskmodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;

public class TaskListModel extends BaseModel {

    @Override
    public void callBack(String tag, int code, String msg, String data) {
    }
}
