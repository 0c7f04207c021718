/*
 * Holds one worker's dashboard snapshot: balance, messages, order counts by stage, rates, score,
 * level, type, the order-taking switch, order limits and two banner lists. Counts, rates, score
 * and level are stored as strings. Their getters put a default text of "0", "0%" or "1" in place
 * of an empty value, so callers should read through the getters rather than the fields.
 * turnReceive flips the order-taking flag in place. getTestWorkerState builds a filled sample with
 * four test messages. The class is Serializable, so anything placed in its lists must also be
 * serializable for the object to be written out.
 */
package com.garlatia.hbhforworkers.entity.user;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Banner;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WorkerState implements Serializable {
    private String  money;            //工人余额
    private List<HBHMessage> newsList;        //消息列表
    private int msgNum;//消息数
    /**
     * Order counts are held as strings, not ints; each getter below passes the stored value to
     * Tools.getStringWithWord together with "0".
     */
    private String tomorrowOrderNum;    //明日待抢订单数
    private String todayOrderNum;       //今日待安装订单数
    private String reserveOrderNum;     //今日待确定订单数
    private String arriveOrderNum;      //今日待上门订单数
    private String installOrderNum;     //已安装订单数
    private String  finishOrderNum;   //历史完成订单数
    /**
     * Rates carry the percent sign as part of the text, e.g. "97%" in the test data, which is why
     * their getters pass "0%" instead of "0".
     */
    private String appoRate;//接单率
    private String finishedRate;//完成率
    /**
     * These codes 1 to 5 are the same level codes Rule uses, where "1" is 安装菜鸟 and "5" is 安装大师.
     */
    private String  workerLevel;            //工人等级,工人等级:1菜鸟2小哥3高手4达人5大师
    private   String  workerType;  //工人类型:1普通工人2独立工人3个人团队长4企业工人
    /**
     * turnReceive treats only 1 as taking orders; any other value counts as paused.
     */
    private int  isReceiveOrder;            //订单状态：1接单中 0暂停接单
    private int     maxAccept;//工人接单数限制
    private int     isSetPass;//是否已经设置房屋密码：1已设置0未设置
    private int maxReserve;

    private  String     allScore;  //个人评分
    /**
     * msgNum is set on its own and not derived from newsList, so here it stays 0 although the list
     * holds four messages; the banner lists are left unset.
     */
    public static WorkerState getTestWorkerState(){
        WorkerState workerState=new WorkerState();
        workerState.setMsgNum(0);
        List<HBHMessage>list=new ArrayList<>();
        list.add(HBHMessage.getTestHBHMessage("123"));
        list.add(HBHMessage.getTestHBHMessage("456"));
        list.add(HBHMessage.getTestHBHMessage("789"));
        list.add(HBHMessage.getTestHBHMessage("101"));
        workerState.setNewsList(list);
        workerState.setTomorrowOrderNum("13");
        workerState.setTodayOrderNum("14");
        workerState.setReserveOrderNum("10");
        workerState.setArriveOrderNum("30");
        workerState.setInstallOrderNum("20");
        workerState.setFinishOrderNum("230");
        workerState.setMoney("250");
        workerState.setAppoRate("97%");
        workerState.setFinishedRate("99%");
        workerState.setAllScore("100");
        workerState.setWorkerLevel("1");
        workerState.setWorkerType("2");
        workerState.setIsReceiveOrder(1);
        workerState.setIsSetPass(1);
        workerState.setMaxAccept(3);
        workerState.setMaxReserve(8);
        return workerState;
    }

    @Override
    public String toString() {
        return "WorkerState{" +
                "msgNum='" + msgNum + '\'' +
                ", newsList=" + newsList +
                ", tomorrowOrderNum='" + tomorrowOrderNum + '\'' +
                ", todayOrderNum='" + todayOrderNum + '\'' +
                ", reserveOrderNum='" + reserveOrderNum + '\'' +
                ", arriveOrderNum='" + arriveOrderNum + '\'' +
                ", installOrderNum='" + installOrderNum + '\'' +
                ", allScore='" + allScore + '\'' +
                ", appoRate='" + appoRate + '\'' +
                ", finishedRate='" + finishedRate + '\'' +
                ", workerLevel='" + workerLevel + '\'' +
                ", workerType='" + workerType + '\'' +
                ", isReceiveOrder=" + isReceiveOrder +
                ", isSetPass=" + isSetPass +
                ", maxAccept=" + maxAccept +
                ", maxReserve=" + maxReserve +
                '}';
    }
    /**
     * The banner fields sit among the methods rather than with the other fields; they have no
     * default, so a list that was never set reads as null.
     */
    private List<Banner> orderBannerList;//订单轮播图

    public List<Banner> getOrderBannerList() {
        return orderBannerList;
    }

    public void setOrderBannerList(List<Banner> orderBannerList) {
        this.orderBannerList = orderBannerList;
    }

    public List<Banner> getCmsBannerList() {
        return cmsBannerList;
    }

    public void setCmsBannerList(List<Banner> cmsBannerList) {
        this.cmsBannerList = cmsBannerList;
    }

    private List<Banner> cmsBannerList;//文章轮播图

    /**
     * Unlike the counts, money is returned raw with no default, so it can come back null.
     */
    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    /**
     * Every order-count getter follows this pattern: the stored string goes to
     * Tools.getStringWithWord with "0" as the second argument.
     */
    public String getFinishOrderNum() {
        return Tools.getStringWithWord(finishOrderNum,"0");
    }

    public void setFinishOrderNum(String finishOrderNum) {
        this.finishOrderNum = finishOrderNum;
    }

    public List<HBHMessage> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<HBHMessage> newsList) {
        this.newsList = newsList;
    }


    public String getTomorrowOrderNum() {
        return Tools.getStringWithWord(tomorrowOrderNum,"0");
    }

    public void setTomorrowOrderNum(String tomorrowOrderNum) {
        this.tomorrowOrderNum = tomorrowOrderNum;
    }

    public String getTodayOrderNum() {
        return Tools.getStringWithWord(todayOrderNum,"0");
    }

    public void setTodayOrderNum(String todayOrderNum) {
        this.todayOrderNum = todayOrderNum;
    }

    public String getReserveOrderNum() {
        return Tools.getStringWithWord(reserveOrderNum,"0");
    }

    public void setReserveOrderNum(String reserveOrderNum) {
        this.reserveOrderNum = reserveOrderNum;
    }

    public String getArriveOrderNum() {
        return Tools.getStringWithWord(arriveOrderNum,"0");
    }

    public void setArriveOrderNum(String arriveOrderNum) {
        this.arriveOrderNum = arriveOrderNum;
    }

    public String getInstallOrderNum() {
        return Tools.getStringWithWord(installOrderNum,"0");
    }

    public void setInstallOrderNum(String installOrderNum) {
        this.installOrderNum = installOrderNum;
    }

    public String getWorkerType() {
        return workerType;
    }

    public void setWorkerType(String workerType) {
        this.workerType = workerType;
    }

    public int getIsSetPass() {
        return isSetPass;
    }

    public void setIsSetPass(int isSetPass) {
        this.isSetPass = isSetPass;
    }

    public int getMaxAccept() {
        return maxAccept;
    }

    public void setMaxAccept(int maxAccept) {
        this.maxAccept = maxAccept;
    }

    public int getMaxReserve() {
        return maxReserve;
    }

    public void setMaxReserve(int maxReserve) {
        this.maxReserve = maxReserve;
    }

    public int getIsReceiveOrder() {
        return isReceiveOrder;
    }

    public void setIsReceiveOrder(int isReceiveOrder) {
        this.isReceiveOrder = isReceiveOrder;
    }

    /**
     * Flips the flag by comparing with 1: 1 becomes 0, while 0, or any other value such as 2,
     * becomes 1.
     */
    public void turnReceive(){
        if (isReceiveOrder==1){
            isReceiveOrder=0;
        }else
        {
            isReceiveOrder=1;
        }
    }

    /**
     * msgNum is an int, so it reads 0 until set.
     */
    public int getMsgNum() {
        return msgNum;
    }

    public void setMsgNum(int msgNum) {
        this.msgNum = msgNum;
    }

    public String getAllScore() {
        return Tools.getStringWithWord(allScore,"0");
    }

    public void setAllScore(String allScore) {
        this.allScore = allScore;
    }

    /**
     * Both rate getters pass "0%" to match the percent-text form of these fields.
     */
    public String getAppoRate() {
        return  Tools.getStringWithWord(appoRate,"0%");
    }

    public void setAppoRate(String appoRate) {
        this.appoRate = appoRate;
    }

    public String getFinishedRate() {
        return Tools.getStringWithWord(finishedRate,"0%");
    }

    public void setFinishedRate(String finishedRate) {
        this.finishedRate = finishedRate;
    }

    /**
     * Unlike the other getters, this one uses JsonUtil.isEmpty and returns "1", the lowest level,
     * whenever that check is true.
     */
    public String getWorkerLevel() {
        return JsonUtil.isEmpty(workerLevel)?"1":workerLevel;
    }

    public void setWorkerLevel(String workerLevel) {
        this.workerLevel = workerLevel;
    }
}
