/*
 * Wraps a task detail plus a separately stored countdown value, and turns the detail's step,
 * status, delete flag and score into display labels and flags. The countdown is only what
 * setLeaveTime last stored. Every other reader dereferences the task detail, which must be set
 * first.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.taskdetail;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class TDetailLeaveTimeModel {

    private TaskDetail taskDetail;
    private long leaveTime;

    public TaskDetail getTaskDetail() {
        return taskDetail;
    }

    public void setTaskDetail(TaskDetail taskDetail) {
        this.taskDetail = taskDetail;
    }

    public boolean isScored() {
        // True only when the step is one of the two finish codes and the score is above zero, so a
        // finished task scored 0 gives false.
        return (taskDetail.getStep() == TaskCode.TASK_STEP_FINISH_1 || taskDetail.getStep() == TaskCode.TASK_STEP_FINISH_2) && taskDetail.getScore() > 0;
    }

    //倒计时
    public long getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(long leaveTime) {
        this.leaveTime = leaveTime;
    }


    public String getStep() {
        if (taskDetail.getStep() == TaskCode.TASK_STEP_APPO) {
            return "待预约";
        } else if (taskDetail.getStep() == TaskCode.TASK_STEP_ARRIVE) {
            return "待上门";
        } else if (taskDetail.getStep() == TaskCode.TASK_STEP_INSTALL){
            return "安装中";
        }else {
            // Any step other than the three named codes falls through to the finished label,
            // including unknown codes.
            return "已完成";
        }
    }

    public boolean isClosed() {
        return taskDetail.getIsDelete() == 1;
    }

    public boolean isError() {
        return taskDetail.getStatus() == TaskCode.TASK_STATUS_ERROR;
    }
}
