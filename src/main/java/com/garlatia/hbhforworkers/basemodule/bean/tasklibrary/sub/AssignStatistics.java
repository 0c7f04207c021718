/*
 * Bundles one assignment-statistics result: a flag and message, header entries, per-month
 * OrderStatistic rows and an overall count kept as a string. Every getter returns the stored
 * reference, so a caller who edits a returned list also edits this object.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub;

import java.io.Serializable;
import java.util.List;

public class AssignStatistics implements Serializable {

    /**
     * As a primitive int, flag reads 0 when it was never set, while msg, assignCountAll and both
     * lists stay null.
     */
    private int flag;
    private String msg;
    private List<StatisHeaderInfo> statisHeaderInfoList;
    private List<OrderStatistic> assignOrderCountList;
    private String assignCountAll;

    public List<StatisHeaderInfo> getStatisHeaderInfoList() {
        return statisHeaderInfoList;
    }

    public void setStatisHeaderInfoList(List<StatisHeaderInfo> statisHeaderInfoList) {
        this.statisHeaderInfoList = statisHeaderInfoList;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<OrderStatistic> getAssignOrderCountList() {
        return assignOrderCountList;
    }

    public void setAssignOrderCountList(List<OrderStatistic> assignOrderCountList) {
        this.assignOrderCountList = assignOrderCountList;
    }

    public String getAssignCountAll() {
        return assignCountAll;
    }

    public void setAssignCountAll(String assignCountAll) {
        this.assignCountAll = assignCountAll;
    }
}
