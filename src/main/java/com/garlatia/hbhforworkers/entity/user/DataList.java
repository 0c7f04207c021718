/*
 * Carries the data for a worker's dashboard: two string lists (pciList and newsList) plus a set of
 * order counts and rates, all kept as strings. Nothing here parses or checks them, so a count like
 * "13" and a rate like "97%" come back exactly as set. getTestDataList fills every field with
 * sample values.
 */
package com.garlatia.hbhforworkers.entity.user;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataList implements Serializable {
    /**
     * The list getters return the stored list itself, not a copy, so a caller that changes the
     * returned list changes this object's state.
     */
    private List<String>  pciList;
    private List<String>  newsList;
    private String  doOrderNum;
    private String  todayOrderNum;
    private String  reserveOrderNum;
    private String  arriveOrderNum;
    private String  installOrderNum;
    /**
     * Rates are display strings. The test data gives orderRate and finishingRate a percent sign
     * but leaves feedbackRate without one ("100"), so consumers cannot assume a single format.
     */
    private String  orderRate;
    private String  finishingRate;
    private String  feedbackRate;

    public static DataList getTestDataList(){
        DataList dataList=new DataList();
        List<String> dataStrList=new ArrayList<>();
        dataStrList.add("您有一个订单剩余时间不足30分钟，请处理！！！");
        dataStrList.add("您中奖啦！！！！");
        dataStrList.add("您中了1000万请处理！！！再不处理我来处理了哦！！！！");
        dataStrList.add("逗你玩！！！");
        // Both setters receive the same list instance, so in the test data pciList and newsList
        // alias each other: adding a line to one shows up in the other.
        dataList.setPciList(dataStrList);
        dataList.setNewsList(dataStrList);
        dataList.setDoOrderNum("13");
        dataList.setTodayOrderNum("14");
        dataList.setReserveOrderNum("10");
        dataList.setArriveOrderNum("30");
        dataList.setInstallOrderNum("20");
        dataList.setOrderRate("97%");
        dataList.setFinishingRate("99%");
        dataList.setFeedbackRate("100");
        return dataList;
    }

    public List<String> getPciList() {
        return pciList;
    }

    public void setPciList(List<String> pciList) {
        this.pciList = pciList;
    }

    public List<String> getNewsList() {
        return newsList;
    }

    public void setNewsList(List<String> newsList) {
        this.newsList = newsList;
    }

    public String getDoOrderNum() {
        return doOrderNum;
    }

    public void setDoOrderNum(String doOrderNum) {
        this.doOrderNum = doOrderNum;
    }

    public String getTodayOrderNum() {
        return todayOrderNum;
    }

    public void setTodayOrderNum(String todayOrderNum) {
        this.todayOrderNum = todayOrderNum;
    }

    public String getReserveOrderNum() {
        return reserveOrderNum;
    }

    public void setReserveOrderNum(String reserveOrderNum) {
        this.reserveOrderNum = reserveOrderNum;
    }

    public String getArriveOrderNum() {
        return arriveOrderNum;
    }

    public void setArriveOrderNum(String arriveOrderNum) {
        this.arriveOrderNum = arriveOrderNum;
    }

    public String getInstallOrderNum() {
        return installOrderNum;
    }

    public void setInstallOrderNum(String installOrderNum) {
        this.installOrderNum = installOrderNum;
    }

    public String getOrderRate() {
        return orderRate;
    }

    public void setOrderRate(String orderRate) {
        this.orderRate = orderRate;
    }

    public String getFinishingRate() {
        return finishingRate;
    }

    public void setFinishingRate(String finishingRate) {
        this.finishingRate = finishingRate;
    }

    public String getFeedbackRate() {
        return feedbackRate;
    }

    public void setFeedbackRate(String feedbackRate) {
        this.feedbackRate = feedbackRate;
    }
}
