/*
 * Adapts one RewardRecord for a row in the reward and punishment list: flag, money, status, appeal
 * status, a labelled reason and time, and a new-item flag.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecord;

public class ItemRuleModel {

    private RewardRecord rewardRecord;

    public RewardRecord getRewardRecord() {
        return rewardRecord;
    }

    public void setRewardRecord(@NonNull RewardRecord rewardRecord) {
        this.rewardRecord = rewardRecord;
    }

    public int getRewardPunishFlag(){
        return this.rewardRecord.getRewardPunishFlag();
    }

    public String getMoney(){
        return this.rewardRecord.getMoney();
    }

    public String getStatus() {
        return rewardRecord.getStatus();
    }

    public String getAppealStatus() {
        return rewardRecord.getAppealStatus();
    }

    /**
     * Prefixes the reason with the label 说明:, so a reason of "late" shows as 说明:late. getTime adds
     * 时间: to the time in the same way.
     */
    public String getBehavior(){
        return "说明:"+this.rewardRecord.getReason();
    }

    public String getTime(){
        return "时间:"+this.rewardRecord.getRewardPunishTime();
    }

    /**
     * Only an isNew value of exactly 1 counts as new; 0, 2 or any other value gives false.
     */
    public boolean isNew(){
        return this.rewardRecord.getIsNew()==1?true:false;
    }

}
