/*
 * Wraps one RewardRecord with a task id, a delete flag, an appeal timeout flag and a tip, on top
 * of BaseBean. The record itself is held by reference, and nothing here changes it.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class RewardRecordDetail extends BaseBean {
    
    private RewardRecord rewardPunishRecord;
    
    private String taskId;
    
    /**
     * An int flag with no documented values or range check; it defaults to 0.
     */
    private int isDelete;
    
    /**
     * Defaults to 0 when unset, which under its own comment means the appeal has not timed out.
     */
    private int isTimeout;  //0：申诉未超时   1：申诉超时
    
    private String tip;
    
    public RewardRecord getRewardPunishRecord() {
        return rewardPunishRecord;
    }
    
    public void setRewardPunishRecord(RewardRecord rewardPunishRecord) {
        this.rewardPunishRecord = rewardPunishRecord;
    }
    
    public String getTaskId() {
        return taskId;
    }
    
    
    public int getIsDelete() {
        return isDelete;
    }
    
    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }
    
    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
    
    /**
     * The accessors are spelled getIsTimeOut and setIsTimeOut with a capital O, while the field is
     * isTimeout, so the bean property name follows the accessors.
     */
    public int getIsTimeOut() {
        return isTimeout;
    }
    
    public void setIsTimeOut(int isTimeOut) {
        this.isTimeout = isTimeOut;
    }
    
    public String getTip() {
        return tip;
    }
    
    public void setTip(String tip) {
        this.tip = tip;
    }
}
