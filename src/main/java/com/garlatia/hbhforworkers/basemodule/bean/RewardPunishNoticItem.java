/*
 * Holds one notice's title and link; with no setters or constructor, both stay null unless filled
 * reflectively.
 */
package com.garlatia.hbhforworkers.basemodule.bean;

/**
 * 奖惩公告中的一条（RewardPunishNoticBean.noticeList 的元素）：标题与点击后打开的 H5 地址。
 */
public class RewardPunishNoticItem {

    private String title;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
