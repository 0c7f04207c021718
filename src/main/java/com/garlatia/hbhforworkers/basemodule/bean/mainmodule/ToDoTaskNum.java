/*
 * Holds a single count from the server; a missing value reads as 0.
 */
package com.garlatia.hbhforworkers.basemodule.bean.mainmodule;

/**
 * Description: 待办数量（odm/workerTodoTaskNum 的返回），为 0 时首页不显示待办入口。
 */
public class ToDoTaskNum {

    private int num;

    public int getNum() {
        return num;
    }
}
