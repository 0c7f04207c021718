/*
 * A plain mutable reply with a setter for each of its five fields. Code that builds it by hand
 * sets imgList itself after splitting the attachment string.
 */
package com.garlatia.hbhforworkers.basemodule.bean.workmodule;

import java.util.List;

/**
 * 工单的一条回复：回复人、内容、时间、附图；whoSpeak 0 为自己一方，1 为对方（决定显示颜色）。
 * 新旧两版共用（旧版 activity.work / request.work 也用它），两边都按 "attrs" 逗号串手工拆出附图。
 */
public class Reply {

    private String replyUserName;
    private String replyContent;
    private String replyDate;
    /**
     * When unset this defaults to 0, which is displayed as the user's own side.
     */
    private int whoSpeak;
    /**
     * This stays null until something sets it.
     */
    private List<String> imgList;

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public void setReplyDate(String replyDate) {
        this.replyDate = replyDate;
    }

    public int getWhoSpeak() {
        return whoSpeak;
    }

    public void setWhoSpeak(int whoSpeak) {
        this.whoSpeak = whoSpeak;
    }

    public List<String> getImgList() {
        return imgList;
    }

    public void setImgList(List<String> imgList) {
        this.imgList = imgList;
    }
}
