package com.garlatia.hbhforworkers.taskmodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class TaskToDoModel extends BaseModel {
    private static final String BASE_MODEL = "TaskToDoModel";
    public static final String TODO_ORDER_LIST = BASE_MODEL + "todoOrderList";

    /**
     * toDoOrderList
     */
    public void todoOrderList(int currentPage) {
        // currentPage becomes a string and the page size is the fixed TaskCode.PAGE_SIZE. No
        // position is sent, unlike the list models.
        HbhRequest.getInst().getTaskRequest(this).todoTaskList(TODO_ORDER_LIST, getUserid(),
                getToken(), String.valueOf(currentPage), TaskCode.PAGE_SIZE);
    }


    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Judged by the transport code and msg, not by parsing data; code 0 means fail.
        switch (tag) {
            // Any other tag falls through the switch and gets no callback.
            case TODO_ORDER_LIST:
                if (code == 0) {
                    mModelCallBack.fail(msg);
                } else {
                    mModelCallBack.success(tag, data);
                }
                break;
        }
    }
}
