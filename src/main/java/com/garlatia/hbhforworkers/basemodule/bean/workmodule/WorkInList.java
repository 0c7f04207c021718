/*
 * Holds one page of work orders; getApplist returns null if nothing set it.
 */
package com.garlatia.hbhforworkers.basemodule.bean.workmodule;

import java.util.List;

/**
 * 一页工单（wpm/worklist 的返回）。
 */
public class WorkInList {

    private List<WorkInfo> applist;

    public List<WorkInfo> getApplist() {
        return applist;
    }
}
