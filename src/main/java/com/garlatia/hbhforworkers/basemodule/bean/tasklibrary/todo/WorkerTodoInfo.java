/*
 * Describes one to-do item whose only mutable field is the countdown. The list lowers leaveSecond
 * in place every second, so the timer and the row display share this object.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.todo;

/**
 * 一条待办（WorkerTodoInList.list 的元素）。type 为待办类型（4 时打开拍照页），
 * leaveSecond 为离截止还剩的秒数，列表每秒减一。
 */
public class WorkerTodoInfo {

    private String todoTaskId;
    private String taskId;
    private int type;
    private String typeName;
    private String title;
    private String remindDate;
    private long leaveSecond;

    public String getTodoTaskId() {
        return todoTaskId;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTitle() {
        return title;
    }

    public String getRemindDate() {
        return remindDate;
    }

    public long getLeaveSecond() {
        return leaveSecond;
    }

    /**
     * There is no lower bound here, so counting past 0 gives negative seconds unless the caller
     * stops at 0.
     */
    public void setLeaveSecond(long leaveSecond) {
        this.leaveSecond = leaveSecond;
    }
}
