/*
 * Describes the five worker level tiers. Each tier has a code, a display name, a text of its
 * weekly acceptance-rate, completion-rate and score requirements, a reward percentage, and numeric
 * versions of those three thresholds. Rule1 to Rule5 each build one tier through the setters, with
 * the thresholds filled in. getRuleList builds all five through the four-argument constructor,
 * leaving the ints at 0. The numeric thresholds and the description text are written separately,
 * so changing a tier's requirement means editing both.
 */
package com.garlatia.hbhforworkers.entity.work;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Rule implements Serializable {


    /**
     * Thresholds are whole percentages or points; for example, 90 stands for the "≥90%" in the
     * text. Only Rule1 to Rule5 set them.
     */
    private int appoRate;//当周接单率
    private int finishRate;//完成率
    private int allScore;//评分




    // Rules listed from the highest level down; the rate and score thresholds are not set here
    public static List<Rule> getRuleList(){
        // The list runs from level 5 at index 0 down to level 1 at index 4, the reverse of the
        // Rule1 to Rule5 numbering.
        List<Rule>list= new ArrayList<>();
        Rule rule=new Rule("5","安装大师","当周接单率≥90%，完成率≥90%，好评分≥40分","4%");
        Rule rule2=new Rule("4","安装达人","当周接单率≥85%，完成率≥85%，好评分≥30分","3%");
        Rule rule3=new Rule("3","安装高手","当周接单率≥80%，完成率≥80%，好评分≥20分","2%");
        Rule rule4=new Rule("2","安装小哥","当周接单率≥70%，完成率≥70%，好评分≥10分","1%");
        Rule rule5=new Rule("1","安装菜鸟","当周接单率≥60%，完成率≥60%，好评分≥0分","0%");
        list.add(rule);
        list.add(rule2);
        list.add(rule3);
        list.add(rule4);
        list.add(rule5);
        return list;
    }
    /**
     * Lowest tier: the thresholds are 60, 60 and 0, and the reward text is "0%".
     */
    public static Rule Rule1(){
        Rule rule=new Rule();
        rule.setLevel("1");
        rule.setLevelName("安装菜鸟");
        rule.setLevelContent("当周接单率≥60%，完成率≥60%，好评分≥0分");
        rule.setLevelReward("0%");
        rule.setAppoRate(60);
        rule.setFinishRate(60);
        rule.setAllScore(0);

        return rule;

    }
    public static Rule Rule2(){
        Rule rule=new Rule();
        rule.setLevel("2");
        rule.setLevelName("安装小哥");
        rule.setLevelContent("当周接单率≥70%，完成率≥70%，好评分≥10分");
        rule.setLevelReward("1%");
        rule.setAppoRate(70);
        rule.setFinishRate(70);
        rule.setAllScore(10);

        return rule;

    }
    public static Rule Rule3(){
        Rule rule=new Rule();
        rule.setLevel("3");
        rule.setLevelName("安装高手");
        rule.setLevelContent("当周接单率≥80%，完成率≥80%，好评分≥20分");
        rule.setLevelReward("2%");
        rule.setAppoRate(80);
        rule.setFinishRate(80);
        rule.setAllScore(20);

        return rule;

    }
    public static Rule Rule4(){
        Rule rule=new Rule();
        rule.setLevel("4");
        rule.setLevelName("安装达人");
        rule.setLevelContent("当周接单率≥85%，完成率≥85%，好评分≥30分");
        rule.setLevelReward("3%");
        rule.setAppoRate(85);
        rule.setFinishRate(85);
        rule.setAllScore(30);

        return rule;

    }
    /**
     * Top tier, 90% rates and 40 points; from Rule1 up, the rates go 60, 70, 80, 85, 90, the
     * scores go 0, 10, 20, 30, 40, and the reward rises one percent per tier.
     */
    public static Rule Rule5(){
        Rule rule=new Rule();
        rule.setLevel("5");
        rule.setLevelName("安装大师");
        rule.setLevelContent("当周接单率≥90%，完成率≥90%，好评分≥40分");
        rule.setLevelReward("4%");
        rule.setAppoRate(90);
        rule.setFinishRate(90);
        rule.setAllScore(40);

        return rule;

    }
    /**
     * The level is a string code "1" to "5", the same codes WorkerState.workerLevel holds.
     */
    private String level ;
    private String levelName;
    private  String levelContent;

    @Override
    public String toString() {
        return "Rule{" +
                "level='" + level + '\'' +
                ", levelName='" + levelName + '\'' +
                ", levelContent='" + levelContent + '\'' +
                ", levelReward='" + levelReward + '\'' +
                '}';
    }

    /**
     * The reward is display text such as "4%", not a number; nothing here parses it.
     */
    private  String levelReward;

    /**
     * Sets only the four text fields, so appoRate, finishRate and allScore stay 0.
     */
    public Rule(String level, String levelName, String levelContent, String levelReward) {
        this.level = level;
        this.levelName = levelName;
        this.levelContent = levelContent;
        this.levelReward = levelReward;
    }

    /**
     * Used by Rule1 to Rule5; all fields read null or 0 until the setters run.
     */
    public Rule() {
    }

    public int getAppoRate() {
        return appoRate;
    }

    public void setAppoRate(int appoRate) {
        this.appoRate = appoRate;
    }

    public int getFinishRate() {
        return finishRate;
    }

    public void setFinishRate(int finishRate) {
        this.finishRate = finishRate;
    }

    public int getAllScore() {
        return allScore;
    }

    public void setAllScore(int allScore) {
        this.allScore = allScore;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getLevelContent() {
        return levelContent;
    }

    public void setLevelContent(String levelContent) {
        this.levelContent = levelContent;
    }

    public String getLevelReward() {
        return levelReward;
    }

    public void setLevelReward(String levelReward) {
        this.levelReward = levelReward;
    }
}
