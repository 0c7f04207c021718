/*
 * Holds one message entry of four strings, an Integer and a byte array in memory, with getters and
 * setters only. Any field may be null.
 */
package com.garlatia.hbhforworkers.greendao.db.model;

public class MsgInList {

    private String worker_id;
    private String msgId;
    private String upDate;
    /**
     * An Integer rather than int, so "no value" (null) is kept apart from 0; callers that unbox it
     * must handle null first.
     */
    private Integer isGet;
    private String msgType;
    private byte[] msgInList;

    public MsgInList() {
    }

    /**
     * Sets only msgId and leaves the other fields null.
     */
    public MsgInList(String msgId) {
        this.msgId = msgId;
    }

    /**
     * msgType comes before the byte array, which is stored by reference, not copied.
     */
    public MsgInList(String worker_id, String msgId, String upDate, Integer isGet, String msgType,byte[] msgInList) {
        this.worker_id = worker_id;
        this.msgId = msgId;
        this.upDate = upDate;
        this.isGet = isGet;
        this.msgType = msgType;
        this.msgInList = msgInList;
    }

    public String getWorker_id() {
        return worker_id;
    }

    public void setWorker_id(String worker_id) {
        this.worker_id = worker_id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getUpDate() {
        return upDate;
    }

    public void setUpDate(String upDate) {
        this.upDate = upDate;
    }

    public Integer getIsGet() {
        return isGet;
    }

    public void setIsGet(Integer isGet) {
        this.isGet = isGet;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public byte[] getMsgInList() {
        return msgInList;
    }

    public void setMsgInList(byte[] msgInList) {
        this.msgInList = msgInList;
    }
}
