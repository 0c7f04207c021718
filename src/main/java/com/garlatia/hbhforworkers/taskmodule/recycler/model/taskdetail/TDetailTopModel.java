/*
 * Supplies the header of the task detail view: the customer line, the full address, the service
 * flag and the run worker name and id, all read from the wrapped task detail. It also holds the
 * source screen and to-do type stored by the caller. setTaskDetail must run before the readers
 * that use it.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.PhoneUtil;

public class TDetailTopModel {
    private TaskDetail taskDetail;
    private String srcActivity;
    private int todoTaskType;

    public int getTodoTaskType() {
        return todoTaskType;
    }

    public void setTodoTaskType(int todoTaskType) {
        this.todoTaskType = todoTaskType;
    }

    public String getSrcActivity() {
        return srcActivity;
    }

    public void setSrcActivity(String srcActivity) {
        this.srcActivity = srcActivity;
    }

    public TaskDetail getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(@NonNull TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }

    public String getAddress() {
        return taskDetail.getTotalAddr(true);
    }

    public String getCust() {
        // Reads the current user's setting from the global cache on each call, and when it is on,
        // the phone goes through PhoneUtil.getHidePhone. Either way the result is the name, the
        // phone in parentheses, a line break, then the full address.
        if (GlobalCache.getInstance().getUserInfo().hideCustomPhone) {
            return taskDetail.getCustName() + "(" + PhoneUtil.getHidePhone(taskDetail.getCustPhone()) + ")\n" + taskDetail.getTotalAddr(true);
        } else
            return taskDetail.getCustName() + "(" + taskDetail.getCustPhone() + ")\n" + taskDetail.getTotalAddr(true);
    }

    public boolean isService() {
        return taskDetail.getIsService() == 1;
    }

    //代驾姓名
    public String getRunWorkerName() {
        return taskDetail.getRunWorkerName();
    }

    //代驾id
    public String getRunWorkerId() {
        return taskDetail.getRunWorkerId();
    }
}
