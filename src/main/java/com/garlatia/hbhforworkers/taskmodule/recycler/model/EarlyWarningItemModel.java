/*
 * Serializable data holder for one early-warning row: an alarm rule id plus the warning level,
 * title text and count. Each value has a plain getter and setter with no validation.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model;

import java.io.Serializable;

public class EarlyWarningItemModel implements Serializable {

    /**
     * Rule id stays 0 until setAlarmRuleId is called. The capitalised fields below are assigned
     * without this in their setters, which works because the parameter names start in lower case.
     */
    private int alarmRuleId;
    //预警等级
    private int EarlyWarningLevel;
    //预警文字
    private String EarlyWarningTitle;
    //预警数量
    private int EarlyWarningNum;

    public int getAlarmRuleId() {
        return alarmRuleId;
    }

    public void setAlarmRuleId(int alarmRuleId) {
        this.alarmRuleId = alarmRuleId;
    }

    public int getEarlyWarningLevel() {
        return EarlyWarningLevel;
    }

    public void setEarlyWarningLevel(int earlyWarningLevel) {
        EarlyWarningLevel = earlyWarningLevel;
    }

    public String getEarlyWarningTitle() {
        return EarlyWarningTitle;
    }

    public void setEarlyWarningTitle(String earlyWarningTitle) {
        EarlyWarningTitle = earlyWarningTitle;
    }

    public int getEarlyWarningNum() {
        return EarlyWarningNum;
    }

    public void setEarlyWarningNum(int earlyWarningNum) {
        EarlyWarningNum = earlyWarningNum;
    }
}
