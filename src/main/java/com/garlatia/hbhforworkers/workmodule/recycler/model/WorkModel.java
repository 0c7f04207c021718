/*
 * Wraps a WorkInfo so a work-order list row can read its status, title, creation date and content.
 * Every getter except getWorkInfo reads through the wrapped object, so setWorkInfo must run before
 * any of them.
 */
package com.garlatia.hbhforworkers.workmodule.recycler.model;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.workmodule.WorkInfo;

public class WorkModel {
    private WorkInfo workInfo;

    public WorkInfo getWorkInfo() {
        return workInfo;
    }

    public void setWorkInfo(@NonNull WorkInfo workInfo) {
        this.workInfo = workInfo;
    }

    public String getWorkStatus() {
        return workInfo.getStatus();
    }

    public String getTitle() {
        return workInfo.getTitle();
    }

    public String getCreateDate() {
        return workInfo.getCreateDate();
    }

    public String getContent() {
        return workInfo.getContent();
    }
}
