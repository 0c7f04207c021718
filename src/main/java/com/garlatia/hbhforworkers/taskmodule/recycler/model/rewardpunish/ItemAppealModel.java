/*
 * Wraps one AppealRecord and exposes its reason, time and status, plus two flags that classify the
 * status text by substring.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.AppealRecord;

/**
 * 说明:申述
 */

public class ItemAppealModel {

    private AppealRecord appealRecord;

    public AppealRecord getAppealRecord() {
        return appealRecord;
    }

    public void setAppealRecord(@NonNull AppealRecord appealRecord) {
        this.appealRecord = appealRecord;
    }

    public String getAppealReason(){
        return this.appealRecord.getAppealReason();
    }

    public String getAppealTime(){
        return this.appealRecord.getAppealTime();
    }

    public boolean isAppealing(){
        // True when the status text contains 申诉 (appeal) anywhere, so a status with extra words
        // around it still matches. isRefused does the same with 驳回 (rejected); the two tests are
        // independent, so one status can satisfy both.
        return this.appealRecord.getAppealStatus().contains("申诉");
    }

    public boolean isRefused(){
        return this.appealRecord.getAppealStatus().contains("驳回");
    }

    public String getAppealStatus() {
        return this.appealRecord.getAppealStatus();
    }
}
