/*
 * Wraps a task detail to supply its last appointment date text; setTaskDetail must run before that
 * reader.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;

public class TDetailAppoDaleyModel {
    private TaskDetail taskDetail;

    public void setTaskDetail(@NonNull TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }

    public TaskDetail getTaskDetail() {
        return taskDetail;
    }

    public String getLastAppoDateStr() {
        return taskDetail.getLastAppoDateStr();
    }
}
