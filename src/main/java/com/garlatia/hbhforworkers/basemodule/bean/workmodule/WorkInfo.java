/*
 * A work-order row used both in the list and as the Serializable argument of the detail page. Its
 * status is display text rather than the numeric code that WorkDetail uses, and setStatus lets
 * code replace the text that is shown.
 */
package com.garlatia.hbhforworkers.basemodule.bean.workmodule;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 工单列表中的一个工单（WorkInList.applist 的元素），也作为 Serializable 打开工单详情。
 * 列表返回的 status 是状态文字（未受理、受理中、已回复、已解决、已关闭）；isNew 为 "1" 时有未读回复。
 */
public class WorkInfo implements Serializable {

    private String appId;
    private String appNo;
    private String title;
    private String content;
    /**
     * This is compared as text. A closed order shows "已关闭" here, while WorkDetail.status would
     * hold "5".
     */
    private String status;
    private String isNew;
    /**
     * 列表里提交时间的键是 "datecreateDate"。
     */
    @SerializedName("datecreateDate")
    private String createDate;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    /**
     * appNo can be set, but this class has no getter for it.
     */
    public void setAppNo(String appNo) {
        this.appNo = appNo;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getCreateDate() {
        return createDate;
    }
}
