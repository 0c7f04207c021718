/*
 * Holds one appeal entry: ids, text fields, a status and two times. Every field is a String with a
 * plain getter and setter, and nothing is validated or converted.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule;

/**
 * Instances are collected by AppealRecordInList; the class does not extend BaseBean, unlike that
 * wrapper.
 */
public class AppealRecord {
    private String rewardPunishId; //   id
    private String rewardPunishNo; //   编号
    private String desc; //   描述
    private String appealReason; //   申诉理由
    /**
     * Kept as text, so status checks must compare strings; the class defines no allowed values.
     */
    private String appealStatus; //   审核状态
    private String behavior; //   行为
    /**
     * Both times are plain strings. The class neither parses nor checks their format, so sorting
     * records by these fields orders text, not time.
     */
    private String recordTime; // 记录时间
    private String appealTime; // 申诉时间
    
    
    public String getRewardPunishId() {
        return rewardPunishId;
    }
    
    public void setRewardPunishId(String rewardPunishId) {
        this.rewardPunishId = rewardPunishId;
    }
    
    public String getRewardPunishNo() {
        return rewardPunishNo;
    }
    
    public void setRewardPunishNo(String rewardPunishNo) {
        this.rewardPunishNo = rewardPunishNo;
    }
    
    public String getDesc() {
        return desc;
    }
    
    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    public String getAppealReason() {
        return appealReason;
    }
    
    public void setAppealReason(String appealReason) {
        this.appealReason = appealReason;
    }
    
    public String getAppealStatus() {
        return appealStatus;
    }

    public void setAppealStatus(String appealStatus) {
        this.appealStatus = appealStatus;
    }
    
    public String getBehavior() {
        return behavior;
    }
    
    public void setBehavior(String behavior) {
        this.behavior = behavior;
    }
    
    public String getRecordTime() {
        return recordTime;
    }
    
    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
    
    public String getAppealTime() {
        return appealTime;
    }
    
    /**
     * Stores the value as given; null is accepted and returned later as null.
     */
    public void setAppealTime(String appealTime) {
        this.appealTime = appealTime;
    }
}
