/*
 * Holds the AssignStatistics for the top of an assignment list and exposes its overall assign
 * count. setAssignStatistics must be called before getAssignNum, which reads the stored object
 * without a null check.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.model.assign;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.AssignStatistics;

public class AssignStatisticTopModel {
    private AssignStatistics assignStatistics;

    public AssignStatisticTopModel() {
    }

    public AssignStatistics getAssignStatistics() {
        return assignStatistics;
    }

    public void setAssignStatistics(@NonNull AssignStatistics assignStatistics) {
        this.assignStatistics = assignStatistics;
    }

    public String getAssignNum(){
        return assignStatistics.getAssignCountAll();
    }
}
