/*
 * Plain holder for one warning rule entry: a rule id, a rule level, a type string and a count. All
 * of them pass through matching getters and setters with no checks.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.earlywarning;

public class EarlyWarningBean {
    private int alarmRuleId;
    private int alarmRuleLevel;
    private String alarmType;
    /**
     * Stays 0 until set, so an entry that was never filled reads the same as one with an explicit
     * zero.
     */
    private int num;

    public int getAlarmRuleLevel() {
        return alarmRuleLevel;
    }

    public void setAlarmRuleLevel(int alarmRuleLevel) {
        this.alarmRuleLevel = alarmRuleLevel;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getAlarmRuleId() {
        return alarmRuleId;
    }

    public void setAlarmRuleId(int alarmRuleId) {
        this.alarmRuleId = alarmRuleId;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }
}
