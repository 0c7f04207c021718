/*
 * A work-order detail that is filled two ways, by a parser or setter by setter, so it has both
 * getters and setters. type and relaType have setters but no getters, so values written to them
 * cannot be read back through this class. status, taskId, isDelete and dateCreate have getters but
 * no setters, so code that fills the object by hand leaves them null.
 */
package com.garlatia.hbhforworkers.basemodule.bean.workmodule;

import java.util.List;

/**
 * 工单详情（wpm/workdetail 的返回）：编号、标题、内容、附图、关联订单、状态与回复列表。
 * status 为 "1" 待受理 … "4" 已解决、"5" 已关闭。新旧两版共用：新版用 Gson 解析，
 * 旧版 request.work.WorkDetailRequest 逐项 set（appId、type、relaType 只有旧版写入）。
 */
public class WorkDetail {

    private String appId;
    private String appNo;
    private String title;
    private String type;
    private String content;
    private List<String> imgList;
    private String relaNo;          //关联订单号
    private String relaType;
    private String taskId;          //关联任务 id，为空时不显示关联订单
    private String isDelete;        //关联任务是否已删除
    /**
     * This is held as a String code such as "4", so callers must compare it with equals and not as
     * a number.
     */
    private String status;
    private String dateCreate;      //提交时间
    /**
     * This stays null when the reply carries no replies, so callers iterating it must check first.
     */
    private List<Reply> replyList;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppNo() {
        return appNo;
    }

    public void setAppNo(String appNo) {
        this.appNo = appNo;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }

    public String getRelaNo() {
        return relaNo;
    }

    public void setRelaNo(String relaNo) {
        this.relaNo = relaNo;
    }

    public void setRelaType(String relaType) {
        this.relaType = relaType;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getIsDelete() {
        return isDelete;
    }

    public String getStatus() {
        return status;
    }

    public String getDateCreate() {
        return dateCreate;
    }

    public List<Reply> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<Reply> replyList) {
        this.replyList = replyList;
    }
}
