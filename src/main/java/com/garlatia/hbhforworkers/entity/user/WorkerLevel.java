/*
 * Describes a worker's level for the current and the previous period: level code and name, total
 * score, two rates and a reward rate. It also holds reward text and type, and the rules, kept both
 * as a map keyed by name and as a list. Most string getters pass the stored value together with a
 * word to Tools.getStringWithWord: "1" for level codes, the empty string for level names, and "0"
 * for scores and rates. levelInfo, rewardInfo, rewardType and the rule collections are returned as
 * stored. getTestWorkerLevel fills a sample with five rules.
 */
package com.garlatia.hbhforworkers.entity.user;

import com.garlatia.hbhforworkers.entity.work.Rule;
import com.garlatia.hbhforworkers.utils.common.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WorkerLevel  implements Serializable {
    private String curWorkLevel;
    private String curWorkLevelName;
    private String curAllScore;
    private String curAppoRate;
    private String curFinishRate;
    private String lastWorkLevel;
    private String rewardRate;
    private String lastWorkLevelName;
    private String lastAllScore;
    private String lastAppoRate;
    private String lastFinishRate;
    private String levelInfo;
    /**
     * ruleMap and ruleList are independent fields, and setting one does not update the other. Code
     * that changes the rules must set both to keep them in step.
     */
    private Map<String,Rule> ruleMap;
    private List<Rule> ruleList;
    private String rewardInfo;
    private String rewardType;
    private String lastRewardRate;

    /**
     * The sample leaves rewardInfo and rewardType null, and their getters return them unchanged.
     */
    public static WorkerLevel getTestWorkerLevel(){
        WorkerLevel workerLevel=new WorkerLevel();
        workerLevel.setCurWorkLevel("1");
        workerLevel.setCurWorkLevelName("安装菜鸟");
        workerLevel.setCurAllScore("100");
        // Current rates are given without a percent sign ("97", "99"), while the last-period ones
        // below carry one ("97%", "99%"), so these strings do not share one format.
        workerLevel.setCurAppoRate("97");
        workerLevel.setCurFinishRate("99");
        workerLevel.setLevelInfo("安装菜鸟");
        workerLevel.setRewardRate("0");

        workerLevel.setLastWorkLevel("1");
        workerLevel.setLastWorkLevelName("安装菜鸟");
        workerLevel.setLastAllScore("100");
        workerLevel.setLastAppoRate("97%");
        workerLevel.setLastFinishRate("99%");
        workerLevel.setLastRewardRate("0");

        // Keys run from "rule1" to "rule5", each paired with the matching Rule factory. The list
        // below calls the same factories in the same order, so list index i corresponds to key
        // "rule" + (i + 1); for example, index 0 and "rule1" both come from Rule.Rule1().
        Map<String,Rule> ruleMap=new HashMap<>();
        ruleMap.put("rule1",Rule.Rule1());
        ruleMap.put("rule2",Rule.Rule2());
        ruleMap.put("rule3",Rule.Rule3());
        ruleMap.put("rule4",Rule.Rule4());
        ruleMap.put("rule5",Rule.Rule5());
        workerLevel.setRuleMap(ruleMap);

        List<Rule> ruleList = new ArrayList<>();
        ruleList.add(Rule.Rule1());
        ruleList.add(Rule.Rule2());
        ruleList.add(Rule.Rule3());
        ruleList.add(Rule.Rule4());
        ruleList.add(Rule.Rule5());
        workerLevel.setRuleList(ruleList);

        return workerLevel;
    }


    /**
     * Reads the raw fields, so an unset level prints as null here, while getCurWorkLevel would
     * hand that null to Tools.getStringWithWord along with "1". ruleMap, ruleList, rewardInfo,
     * rewardType and lastRewardRate are not printed.
     */
    @Override
    public String toString() {
        return "WorkerLevel{"  +
                "curWorkLevel='" + curWorkLevel + '\'' +
                ", curWorkLevelName='" + curWorkLevelName + '\'' +
                ", curAllScore='" + curAllScore + '\'' +
                ", curAppoRate='" + curAppoRate + '\'' +
                ", curFinishRate='" + curFinishRate + '\'' +
                ", lastWorkLevel='" + lastWorkLevel + '\'' +
                ", rewardRate='" + rewardRate + '\'' +
                ", lastWorkLevelName='" + lastWorkLevelName + '\'' +
                ", lastAllScore='" + lastAllScore + '\'' +
                ", lastAppoRate='" + lastAppoRate + '\'' +
                ", lastFinishRate='" + lastFinishRate + '\'' +
                ", levelInfo='" + levelInfo + '\'' +
                '}';
    }

    /**
     * Returns the stored list itself, so a caller's changes to it change this object.
     */
    public List<Rule> getRuleList() {
        return ruleList;
    }


    public void setRuleList(List<Rule> ruleList) {
        this.ruleList = ruleList;
    }


    public Map<String, Rule> getRuleMap() {
        return ruleMap;
    }

    public void setRuleMap(Map<String, Rule> ruleMap) {
        this.ruleMap = ruleMap;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    /**
     * Follows the same pattern as the other rate getters: the raw value goes to
     * Tools.getStringWithWord together with "0".
     */
    public String getLastRewardRate() {
        return Tools.getStringWithWord(lastRewardRate , "0");
    }

    public void setLastRewardRate(String lastRewardRate) {
        this.lastRewardRate = lastRewardRate;
    }

    public String getRewardInfo() {
        return rewardInfo;
    }

    public void setRewardInfo(String rewardInfo) {
        this.rewardInfo = rewardInfo;
    }

    /**
     * Level codes are paired with "1" rather than "0", and level names with the empty string.
     */
    public String getCurWorkLevel() {
        return Tools.getStringWithWord(curWorkLevel , "1");
    }

    public void setCurWorkLevel(String curWorkLevel) {
        this.curWorkLevel = curWorkLevel;
    }

    public String getCurWorkLevelName() {
        return Tools.getStringWithWord(curWorkLevelName , "");
    }

    public void setCurWorkLevelName(String curWorkLevelName) {
        this.curWorkLevelName = curWorkLevelName;
    }

    public String getCurAllScore() {
        return Tools.getStringWithWord(curAllScore , "0");
    }

    public void setCurAllScore(String curAllScore) {
        this.curAllScore = curAllScore;
    }

    public String getCurAppoRate() {
        return Tools.getStringWithWord(curAppoRate , "0");
    }

    public void setCurAppoRate(String curAppoRate) {
        this.curAppoRate = curAppoRate;
    }

    public String getCurFinishRate() {
        return Tools.getStringWithWord(curFinishRate , "0");
    }

    public void setCurFinishRate(String curFinishRate) {
        this.curFinishRate = curFinishRate;
    }

    public String getLastWorkLevel() {
        return Tools.getStringWithWord(lastWorkLevel , "1");
    }

    public void setLastWorkLevel(String lastWorkLevel) {
        this.lastWorkLevel = lastWorkLevel;
    }

    public String getRewardRate() {
        return Tools.getStringWithWord(rewardRate , "0");
    }

    public void setRewardRate(String rewardRate) {
        this.rewardRate = rewardRate;
    }

    public String getLastWorkLevelName() {
        return Tools.getStringWithWord(lastWorkLevelName , "");
    }

    public void setLastWorkLevelName(String lastWorkLevelName) {
        this.lastWorkLevelName = lastWorkLevelName;
    }

    public String getLastAllScore() {
        return Tools.getStringWithWord(lastAllScore , "0");
    }

    public void setLastAllScore(String lastAllScore) {
        this.lastAllScore = lastAllScore;
    }

    public String getLastAppoRate() {
        return Tools.getStringWithWord(lastAppoRate , "0");
    }

    public void setLastAppoRate(String lastAppoRate) {
        this.lastAppoRate = lastAppoRate;
    }

    public String getLastFinishRate() {
        return Tools.getStringWithWord(lastFinishRate , "0");
    }

    public void setLastFinishRate(String lastFinishRate) {
        this.lastFinishRate = lastFinishRate;
    }

    public String getLevelInfo() {
        return levelInfo;
    }

    public void setLevelInfo(String levelInfo) {
        this.levelInfo = levelInfo;
    }
}
