/*
 * The custom JSON payload of a push message, parsed when a notification is tapped to decide which
 * screen opens and with what data.
 */
package com.garlatia.hbhforworkers.basemodule.bean;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

/**
 * 类描述: 友盟推送消息体实体类
 */
public class UPushMessageBean extends BaseResponseBean{
    private String appActivity;//1工单详情，2奖惩明细页面
    private String taskId;//任务id
    /**
     * Passed on as a string extra to the task detail screen, not read here.
     */
    private String isDelete;//是否删除
    /**
     * Read only when appActivity is "2", as the extra the reward and punishment detail screen is
     * opened with.
     */
    private String rewardPunishDetailId;

    public String getAppActivity() {
        return appActivity;
    }

    public void setAppActivity(String appActivity) {
        this.appActivity = appActivity;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(String isDelete) {
        this.isDelete = isDelete;
    }

    public String getRewardPunishDetailId() {
        return rewardPunishDetailId;
    }

    public void setRewardPunishDetailId(String rewardPunishDetailId) {
        this.rewardPunishDetailId = rewardPunishDetailId;
    }
}
