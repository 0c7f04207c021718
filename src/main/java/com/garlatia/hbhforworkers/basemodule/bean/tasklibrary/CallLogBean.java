/*
 * Describes one call with a customer. The caller fills every field through the setters, and the
 * getters expose the same values for serialization. toString prints all seven fields.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary;

/**
 * 与客户的一次通话记录（从系统通话记录中取出，提交到 odm/callLog）。
 * callType 取 PhoneUtil.INCOMING / OUTGOING / MISSED；callTime 为毫秒时间戳，duration 为秒。
 * 提交时由 fastjson 经 getter 写成 JSON。
 */
public class CallLogBean {

    private String taskId;
    /**
     * This stays 0 if setStep is never called.
     */
    private int step;           //拨打时任务所处的步骤
    private String name;        //客户姓名
    private String phone;       //客户电话
    /**
     * Milliseconds since the epoch need a long. An int tops out at 2147483647 ms, about 24.8 days,
     * so it would overflow.
     */
    private long callTime;
    /**
     * Unlike callTime, this is in seconds: a 90-second call is stored as 90.
     */
    private int duration;
    private int callType;

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCallTime(long callTime) {
        this.callTime = callTime;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public String getTaskId() {
        return taskId;
    }

    public int getStep() {
        return step;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public long getCallTime() {
        return callTime;
    }

    public int getDuration() {
        return duration;
    }

    public int getCallType() {
        return callType;
    }

    @Override
    public String toString() {
        return "CallLogBean{" +
                "taskId='" + taskId + '\'' +
                ", step=" + step +
                ", name='" + name + '\'' +
                ", phone='" + phone + '\'' +
                ", callTime=" + callTime +
                ", duration=" + duration +
                ", callType=" + callType +
                '}';
    }
}
