/*
 * Holds a list of WorkerTodoInfo entries behind a getter and setter; the setter stores the list it
 * is given and the getter returns that same list.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.todo;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class WorkerTodoInList extends BaseBean {

    private List<WorkerTodoInfo> list;

    public List<WorkerTodoInfo> getList() {
        return list;
    }

    public void setList(List<WorkerTodoInfo> list) {
        this.list = list;
    }
}
