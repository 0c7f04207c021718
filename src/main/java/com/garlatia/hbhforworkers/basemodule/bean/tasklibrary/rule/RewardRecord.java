/*
 * Describes one reward or punishment entry with its appeal details, images, money, flags and
 * status texts. RewardRecordInList holds a list of these, and RewardRecordDetail wraps a single
 * one.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule;

import java.util.List;

/**
 * Plain holder: every field has a getter and setter, and none of them checks ranges or converts
 * values.
 */
public class RewardRecord {
    
    /**
     * An int with no range check; if the field is never set it stays 0, which under its own
     * comment means appeal is not allowed.
     */
    private int isAllowAppeal;//是否允许申诉 0不允许  1允许
    /**
     * Kept apart from imgList; the class never merges the two image lists.
     */
    private List<String> complainImgs; //投诉的图片
    
    private int srcType; //来源类型
    private String runWorkerName; //跑腿工作人员名字
    private String appealRemark; // 申诉描述
    
    /**
     * This field and the two refuse fields are separate strings, and nothing here links them to
     * appealStatus.
     */
    private String reason;//(申诉) 奖惩记录原因
    private String refuseTime;//(申诉) 拒绝申诉时间
    private String refuseReason;//(申诉) 拒绝申诉原因
    /**
     * Kept as text, so sums or comparisons need parsing first; the class does no arithmetic on it.
     */
    private String money;//奖惩金额
    private String mainOrderNo; //   奖惩关联订单
    
    /**
     * Defaults to 0 when unset, which under its own comment reads as not a new record.
     */
    private int isNew;//是否新记录 0：不是  1：是
    
    private String rewardPunishId; //   id
    private String rewardPunishNo; //   编号
    private String rewardPunishTime; //   奖惩时间
    private String desc; //   描述
    private String appealReason; //   申诉理由
    private List<String> imgList;  //申诉图片
    /**
     * The record status and the appeal status are independent strings; changing one never updates
     * the other.
     */
    private String status;//  奖惩状态
    private String appealStatus; //   申诉状态
    private String behavior; //   行为
    
    private String appealTime; // 申诉时间
    
    /**
     * Defaults to 0 when unset, which is neither 1 nor -1, so code that checks only for 1 treats a
     * record with no flag as not a reward.
     */
    private int rewardPunishFlag;//奖惩标识 1是奖励 -1是惩罚
    
    /**
     * Has its own accessor pair at the end of the class, separate from the appeal reason fields.
     */
    private String rewardCancelReason; //    撤销理由
    
    public int getIsAllowAppeal() {
        return isAllowAppeal;
    }
    
    public void setIsAllowAppeal(int isAllowAppeal) {
        this.isAllowAppeal = isAllowAppeal;
    }
    
    public List<String> getComplainImgs() {
        return complainImgs;
    }
    
    /**
     * Keeps the caller's list reference, not a copy, so later changes to that list show through
     * getComplainImgs.
     */
    public void setComplainImgs(List<String> complainImgs) {
        this.complainImgs = complainImgs;
    }
    
    public int getSrcType() {
        return srcType;
    }
    
    public void setSrcType(int srcType) {
        this.srcType = srcType;
    }
    
    public String getRunWorkerName() {
        return runWorkerName;
    }
    
    public void setRunWorkerName(String runWorkerName) {
        this.runWorkerName = runWorkerName;
    }
    
    public String getAppealRemark() {
        return appealRemark;
    }
    
    public void setAppealRemark(String appealRemark) {
        this.appealRemark = appealRemark;
    }
    
    public String getReason() {
        return reason;
    }
    
    public void setReason(String reason) {
        this.reason = reason;
    }
    
    public String getRewardPunishId() {
        return rewardPunishId;
    }
    
    public void setRewardPunishId(String rewardPunishId) {
        this.rewardPunishId = rewardPunishId;
    }
    
    public String getMainOrderNo() {
        return mainOrderNo;
    }
    
    public void setMainOrderNo(String mainOrderNo) {
        this.mainOrderNo = mainOrderNo;
    }
    
    public String getRewardPunishTime() {
        return rewardPunishTime;
    }
    
    public void setRewardPunishTime(String rewardPunishTime) {
        this.rewardPunishTime = rewardPunishTime;
    }
    
    public String getDesc() {
        return desc;
    }
    
    public void setDesc(String desc) {
        this.desc = desc;
    }
    
    public String getRewardPunishNo() {
        return rewardPunishNo;
    }
    
    public void setRewardPunishNo(String rewardPunishNo) {
        this.rewardPunishNo = rewardPunishNo;
    }
    
    
    public String getAppealReason() {
        return appealReason;
    }
    
    public void setAppealReason(String appealReason) {
        this.appealReason = appealReason;
    }
    
    public String getStatus() {
        return status;
    }
    
    public void setStatus(String status) {
        this.status = status;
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
    
    public String getRefuseTime() {
        return refuseTime;
    }
    
    public void setRefuseTime(String refuseTime) {
        this.refuseTime = refuseTime;
    }
    
    public String getAppealTime() {
        return appealTime;
    }
    
    public void setAppealTime(String appealTime) {
        this.appealTime = appealTime;
    }
    
    public List<String> getImgList() {
        return imgList;
    }
    
    /**
     * Stores the same list reference it is given, so edits to the caller's list are visible here
     * too.
     */
    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
    
    public String getRefuseReason() {
        return refuseReason;
    }
    
    public void setRefuseReason(String refuseReason) {
        this.refuseReason = refuseReason;
    }
    
    public String getMoney() {
        return money;
    }
    
    public void setMoney(String money) {
        this.money = money;
    }
    
    public int getIsNew() {
        return isNew;
    }
    
    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }
    
    public int getRewardPunishFlag() {
        return rewardPunishFlag;
    }
    
    /**
     * Stores any int; no check limits it to 1 or -1.
     */
    public void setRewardPunishFlag(int rewardPunishFlag) {
        this.rewardPunishFlag = rewardPunishFlag;
    }

    public String getRewardCancelReason() {
        return rewardCancelReason;
    }

    public void setRewardCancelReason(String rewardCancelReason) {
        this.rewardCancelReason = rewardCancelReason;
    }
}
