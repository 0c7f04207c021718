/*
 * Stores two strings for the top row of the sub-worker list: a worker count and a key. Both
 * setters are annotated @NonNull, but each getter returns null until its setter has run.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker;

import android.support.annotation.NonNull;

public class SubWorkerTopModel {
    private String workerNum;
    private String key;

    public SubWorkerTopModel() {
    }

    public String getWorkerNum() {
        return workerNum;
    }

    public void setWorkerNum(@NonNull String workerNum) {
        this.workerNum = workerNum;
    }

    public String getKey() {
        return key;
    }

    public void setKey(@NonNull String key) {
        this.key = key;
    }
}
