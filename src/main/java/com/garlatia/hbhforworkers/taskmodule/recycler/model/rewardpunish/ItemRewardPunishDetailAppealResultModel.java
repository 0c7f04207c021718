/*
 * Wraps a RewardRecord to show the outcome of a refused appeal, reading the refusal reason and
 * time from the record on each call. setRecord must run before either getter.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecord;

public class ItemRewardPunishDetailAppealResultModel {

    private RewardRecord record;

    public RewardRecord getRecord() {
        return record;
    }

    public void setRecord(@NonNull RewardRecord record) {
        this.record = record;
    }

    public String getRefuseReason(){
        return this.record.getRefuseReason();
    }

    public String getRefuseTime(){
        return this.record.getRefuseTime();
    }
}
