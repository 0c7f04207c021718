/*
 * Gathers in one BaseBean what an appointment calendar needs: the days to offer, the time slots
 * already booked, the last follow-up date and content, a second list of days, a leave count, two
 * flags and the used and total appointment counts. It does no work of its own. Each setter stores
 * its argument and each getter returns it, so lists are shared by reference with whoever set them.
 * Days are AppoDate items, and booked slots are AppoDateTime items, whose getTime builds the label
 * shown for a slot.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

/**
 * 描述：预约日历(各类信息)
 */
public class AppoDateList extends BaseBean {

    // 日期列表
    private List<AppoDate> appoDateList;

    // 已经预约的时间点的列表
    private List<AppoDateTime> appoDateTimeList;

    // 上次回访时间
    private String followDate;

    // 上次回访内容
    private String followContent;

    /**
     * Kept apart from appoDateList, and nothing here relates the two lists, so the same day may
     * appear in both.
     */
    private List<AppoDate> hungupDateList;

    /**
     * Plain int that stays 0 until set; no range is enforced, so a negative value is passed
     * through as is.
     */
    private int leaveNumber;

    // 预约失败是否可点击
    private boolean hasContact;

    private boolean followLastTime;

    // 预约总次数、使用次数
    private String usedTimes;
    /**
     * Both counts are strings, so any comparison or arithmetic needs parsing first, and nothing
     * here ensures that the used count stays at or below the total.
     */
    private String totalTimes;

    /**
     * Reads and writes hasContact under the name appointmentFailedCanClicked; no accessor is named
     * after hasContact itself, so search for both names when changing it.
     */
    public boolean isAppointmentFailedCanClicked() {
        return hasContact;
    }

    public void setAppointmentFailedCanClicked(boolean appointmentFailedCanClicked) {
        this.hasContact = appointmentFailedCanClicked;
    }

    public boolean isFollowLastTime() {
        return followLastTime;
    }

    public void setFollowLastTime(boolean followLastTime) {
        this.followLastTime = followLastTime;
    }

    public String getFollowContent() {
        return followContent;
    }

    public void setFollowContent(String followContent) {
        this.followContent = followContent;
    }

    public String getFollowDate() {
        return followDate;
    }

    public void setFollowDate(String followDate) {
        this.followDate = followDate;
    }

    public List<AppoDate> getHungupDateList() {
        return hungupDateList;
    }

    public void setHungupDateList(List<AppoDate> hungupDateList) {
        this.hungupDateList = hungupDateList;
    }

    public int getLeaveNumber() {
        return leaveNumber;
    }

    public void setLeaveNumber(int leaveNumber) {
        this.leaveNumber = leaveNumber;
    }

    public List<AppoDate> getAppoDateList() {
        return appoDateList;
    }

    public void setAppoDateList(List<AppoDate> appoDateList) {
        this.appoDateList = appoDateList;
    }

    public List<AppoDateTime> getAppoDateTimeList() {
        return appoDateTimeList;
    }

    public void setAppoDateTimeList(List<AppoDateTime> appoDateTimeList) {
        this.appoDateTimeList = appoDateTimeList;
    }

    public String getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(String totalTimes) {
        this.totalTimes = totalTimes;
    }

    public String getUsedTimes() {
        return usedTimes;
    }

    public void setUsedTimes(String usedTimes) {
        this.usedTimes = usedTimes;
    }
}
