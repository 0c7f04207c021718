/*
 * Holds one to-do entry and its list position. The type name, remind date, title and remaining
 * seconds are read straight from the wrapped WorkerTodoInfo, so setWorkerTodoInfo must run before
 * any of those readers.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.task;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.todo.WorkerTodoInfo;

/**
 * 待办item
 */

public class TToDoModel {
    /**
     * Index of this item in its list; it is only stored and returned here.
     */
    private int position;
    private WorkerTodoInfo workerTodoInfo;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public WorkerTodoInfo getWorkerTodoInfo() {
        return workerTodoInfo;
    }

    public void setWorkerTodoInfo(WorkerTodoInfo workerTodoInfo) {
        this.workerTodoInfo = workerTodoInfo;
    }

    public String getTypeName() {
        return workerTodoInfo.getTypeName();
    }

    //待办时间
    public String getDate() {
        return workerTodoInfo.getRemindDate();
    }


    //待办内容
    public String getTypeContent() {
        return workerTodoInfo.getTitle();
    }

    //离到点时间（秒）
    public long getLeaveTime() {
        return workerTodoInfo.getLeaveSecond();
    }
}
