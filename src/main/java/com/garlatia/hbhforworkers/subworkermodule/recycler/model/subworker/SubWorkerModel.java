/*
 * Adapts a SubWorker for a worker list row and turns its fields into display values. setSubWorker
 * must be called before the other getters, which read the stored worker without a null check.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;

public class SubWorkerModel {
    private SubWorker subWorker;

    public SubWorkerModel() {
    }

    public SubWorker getSubWorker() {
        return subWorker;
    }

    public void setSubWorker(@NonNull SubWorker subWorker) {
        this.subWorker = subWorker;
    }

    public String getHeadUrl(){
        return subWorker.getHeadImg();
    }

    /**
     * Only an order-receiving value of exactly 1 yields true; 0, 2 or any other int yields false.
     */
    public boolean isRecieveOrder(){
        return subWorker.getIsReviceOrder() == 1;
    }

    public String getSubWorkerName(){
        return subWorker.getWorkerName();
    }

    public String getSubWorkerPhone(){
        return subWorker.getWorkerPhone();
    }

    /**
     * Passes the auth status int through unchanged for the caller to interpret.
     */
    public int getStatus(){
        return subWorker.getAuthStatus();
    }
}
