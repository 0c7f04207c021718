/*
 * Wraps a list of AppealRecord entries in a BaseBean so a whole appeal list travels as one object.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class AppealRecordInList extends BaseBean {
    /**
     * Null until set, so callers should check before iterating.
     */
    private List<AppealRecord> appealList;
    public List<AppealRecord> getAppealList() {
        return appealList;
    }
    
    public void setAppealList(List<AppealRecord> appealList) {
        this.appealList = appealList;
    }
}
