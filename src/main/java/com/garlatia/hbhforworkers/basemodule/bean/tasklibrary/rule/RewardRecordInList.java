/*
 * Carries a list of RewardRecord entries plus summary counts and amounts for display, on top of
 * BaseBean. The summaries are stored as given, not worked out from the list.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class RewardRecordInList extends BaseBean {
    
    /**
     * Null until set; the summary fields below are not computed from it, so they can disagree with
     * its size or totals.
     */
    private List<RewardRecord> rewardList;
    
    /**
     * The counts and amounts in this class are Strings, so they must be parsed before any
     * arithmetic or numeric comparison.
     */
    private String rewardPunishTimes;
    
    private String maxReward;
    
    private String illegalTimes;
    
    /**
     * The monthly punishment and reward totals are independent fields that can each be null when
     * the list is filled.
     */
    private String monthPunish;
    
    private String monthReward;
    
    public List<RewardRecord> getRewardList() {
        return rewardList;
    }
    
    public void setRewardList(List<RewardRecord> rewardList) {
        this.rewardList = rewardList;
    }
    
    public String getRewardPunishTimes() {
        return rewardPunishTimes;
    }
    
    public void setRewardPunishTimes(String rewardPunishTimes) {
        this.rewardPunishTimes = rewardPunishTimes;
    }
    
    public String getMaxReward() {
        return maxReward;
    }
    
    public void setMaxReward(String maxReward) {
        this.maxReward = maxReward;
    }
    
    public String getIllegalTimes() {
        return illegalTimes;
    }
    
    public void setIllegalTimes(String illegalTimes) {
        this.illegalTimes = illegalTimes;
    }
    
    public String getMonthPunish() {
        return monthPunish;
    }
    
    public void setMonthPunish(String monthPunish) {
        this.monthPunish = monthPunish;
    }
    
    public String getMonthReward() {
        return monthReward;
    }
    
    public void setMonthReward(String monthReward) {
        this.monthReward = monthReward;
    }
}
