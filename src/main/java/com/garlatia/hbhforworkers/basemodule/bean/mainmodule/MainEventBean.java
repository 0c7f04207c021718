package com.garlatia.hbhforworkers.basemodule.bean.mainmodule;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;

/**
 * Description: 首页弹出的一条消息事件（wpm/msgPopup 返回的 msgList 元素）。
 * 与消息列表（wpm/msg 的 msgList）是同一种消息，沿用 HBHMessage 的字段（msgId 用于回报已读），
 * 另有弹窗显示的图片 picUrl 与点击图片后打开的页面 url。
 */
public class MainEventBean extends HBHMessage {

    private String picUrl;
    private String url;

    public String getPicUrl() {
        return picUrl;
    }

    public String getUrl() {
        return url;
    }
}
