/*
 * Holds the summary figures at the top of the reward and punishment list, taken from a
 * RewardRecordInList, together with a display date that is set on its own. The four figure getters
 * read the record on each call, so setRewardRecord must run first; showDate is only stored and
 * returned.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecordInList;

public class ItemRuleTopModel {

    private RewardRecordInList rewardRecord;
    private String showDate;

    public RewardRecordInList getRewardRecord() {
        return rewardRecord;
    }

    public void setRewardRecord(@NonNull RewardRecordInList rewardRecord) {
        this.rewardRecord = rewardRecord;
    }

    public String getShowDate() {
        return showDate;
    }

    public void setShowDate(@NonNull String showDate) {
        this.showDate = showDate;
    }

    public String getMaxReward(){
        return this.rewardRecord.getMaxReward();
    }

    public String getMonthReward(){
        return this.rewardRecord.getMonthReward();
    }

    public String getMonthPunish(){
        return this.rewardRecord.getMonthPunish();
    }

    public String getRewardPunishTimes(){
        return this.rewardRecord.getRewardPunishTimes();
    }
}
