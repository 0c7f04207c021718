/*
 * Exposes a task detail's id, step, status and its assignment, appointment, arrival, finish and
 * expected goods dates. It also gives the appointment tip and the face-sign and re-appointment
 * flags. All of these are read through the wrapped detail, so setTaskDetail must run before any of
 * them.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;

public class TDetailTimeModel {

    private TaskDetail taskDetail;

    public String getTaskId() {
        return taskDetail.getTaskId();
    }

    public boolean isShowFaceSign() {
        return taskDetail.isShowFaceSign();
    }

    public TaskDetail getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(@NonNull TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }

    public int getTaskStep() {
        return taskDetail.getStep();
    }

    public int getTaskStatus() {
        return taskDetail.getStatus();
    }

    //分配时间
    public String getAssignTime() {
        return taskDetail.getAssignDate();
    }

    //预约时间
    public String getAppoTime() {
        return taskDetail.getAppoDateQuantum();
    }

    public String getArriveTime() {
        return taskDetail.getArriveDate();
    }

    //完成时间
    public String getFinishTime() {
        return taskDetail.getFinishDate();
    }

    //预计到货时间
    public String getArrivalOfGoodsDate() {
        return taskDetail.getArrivalDate();
    }

    public String getAppoTip() {
        return taskDetail.getAppoDateTip();
    }

    public boolean isCanChangeAppo() {
        // Only a value of exactly 1 allows changing the appointment; 0 or any other value means it
        // cannot be changed.
        return taskDetail.getIsCanAgainAppo() == 1;
    }
}
