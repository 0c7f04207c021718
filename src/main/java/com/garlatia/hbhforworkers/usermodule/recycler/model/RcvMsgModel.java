/*
 * Wraps one HBHMessage and reads its upDate, msgTitle, msgContent and isGet fields through
 * getters.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.model;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;

public class RcvMsgModel {

    private HBHMessage hbhMessage;

    public HBHMessage getHbhMessage() {
        return hbhMessage;
    }

    public void setHbhMessage(HBHMessage hbhMessage) {
        this.hbhMessage = hbhMessage;
    }

    /**
     * Each reader dereferences hbhMessage directly, so setHbhMessage must run first or a
     * NullPointerException follows.
     */
    public String getUpDate() {
        return hbhMessage.upDate;
    }

    public String getTitle() {
        return hbhMessage.msgTitle;
    }

    public String getMsgContent() {
        return hbhMessage.msgContent;
    }

    public int getReadState() {
        return hbhMessage.isGet;
    }
}
