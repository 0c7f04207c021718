/*
 * Holds one page of tasks. taskNum is the overall total, so it can exceed the size of taskList. A
 * missing isCanClose reads as 0, which means the list cannot be closed.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import java.util.List;

/**
 * 一页任务列表（各种订单列表接口的返回）：本页任务、任务总数，
 * 以及一小时内待上门列表能否关闭（isCanClose 为 0 时不能关闭）。
 */
public class TaskInList {

    private List<TaskInfo> taskList;
    private int taskNum;
    private int isCanClose;

    public List<TaskInfo> getTaskList() {
        return taskList;
    }

    public int getTaskNum() {
        return taskNum;
    }

    public int getIsCanClose() {
        return isCanClose;
    }
}
