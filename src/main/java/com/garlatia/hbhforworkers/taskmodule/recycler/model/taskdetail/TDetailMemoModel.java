/*
 * Exposes the task remark as the memo of the detail screen's memo row, read from the held
 * TaskDetail on each call.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;

/**
 * 任务详情里的备注行。备注就是任务的 remark（MemoActivity 编辑的也是它）；
 * setTaskDetail 须先调用。
 */
public class TDetailMemoModel {

    private TaskDetail taskDetail;

    public void setTaskDetail(@NonNull TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }

    public String getMemo() {
        return taskDetail.getRemark();
    }
}
