/*
 * Holds the text and amount for a reward envelope tied to a task: two rule names, a rule
 * description, a task message, a reward description and amount, and two int indicators. Accessors
 * pass values through unchanged. The one exception is the funContent accessor pair, which is a
 * second name for ruleDesc.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class EnvelopeInfo extends BaseBean {

    private String ruleName1;
    private String ruleName2;
    /**
     * Read and written by two accessor pairs, ruleDesc and funContent, so a call to either setter
     * replaces the value that both getters return.
     */
    private String ruleDesc;
    private String taskMsg;
    private String rewardDesc;
    /**
     * Kept as a double, so an amount such as 0.1 is a binary approximation; round or format it
     * before showing it.
     */
    private double rewardMoney;
    /**
     * Kept as ints rather than booleans; the code here gives no meaning to any particular value,
     * and the default is 0.
     */
    private int arriveInsTimely;
    private int threeDayFinish;

    public int getThreeDayFinish() {
        return threeDayFinish;
    }

    public void setThreeDayFinish(int threeDayFinish) {
        this.threeDayFinish = threeDayFinish;
    }

    public int getArriveInsTimely() {
        return arriveInsTimely;
    }

    public void setArriveInsTimely(int arriveInsTimely) {
        this.arriveInsTimely = arriveInsTimely;
    }

    public String getTaskMsg() {
        return taskMsg;
    }

    public void setTaskMsg(String taskMsg) {
        this.taskMsg = taskMsg;
    }

    /**
     * Returns ruleDesc; there is no separate field for this content.
     */
    public String getFunContent() {
        return ruleDesc;
    }

    public void setFunContent(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public String getRewardDesc() {
        return rewardDesc;
    }

    public void setRewardDesc(String rewardDesc) {
        this.rewardDesc = rewardDesc;
    }

    public double getRewardMoney() {
        return rewardMoney;
    }

    public void setRewardMoney(double rewardMoney) {
        this.rewardMoney = rewardMoney;
    }

    public String getRuleDesc() {
        return ruleDesc;
    }

    public void setRuleDesc(String ruleDesc) {
        this.ruleDesc = ruleDesc;
    }

    public String getRuleName1() {
        return ruleName1;
    }

    public void setRuleName1(String ruleName1) {
        this.ruleName1 = ruleName1;
    }

    public String getRuleName2() {
        return ruleName2;
    }

    public void setRuleName2(String ruleName2) {
        this.ruleName2 = ruleName2;
    }
}
