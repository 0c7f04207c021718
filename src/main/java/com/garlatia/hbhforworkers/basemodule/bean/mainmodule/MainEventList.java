/*
 * Holds the home page event messages as a list of MainEventBean. The list is null until set and is
 * returned exactly as stored.
 */
package com.garlatia.hbhforworkers.basemodule.bean.mainmodule;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

import java.util.List;

/**
 * Description: 首页消息事件推送
 */
public class MainEventList extends BaseResponseBean{

    private List<MainEventBean> msgList;

    public List<MainEventBean> getMsgList() {
        return msgList;
    }

    public void setMsgList(List<MainEventBean> msgList) {
        this.msgList = msgList;
    }
}
