/*
 * Holds the profile of a subordinate supervisor: amounts, order count, address parts, a task list
 * and two int settings. Gson fills taskList from the JSON key orderList. getTotleAddr joins the
 * address parts into one string through StringUtils.getStringWithWord.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

import java.util.List;

/**
 * Description: 下级监理信息
 */
public class SubWorkerDetail extends BaseBean {

    /**
     * account and assignAccount are doubles, while most money values in the sibling beans are
     * strings, so these reach callers without any decimal formatting.
     */
    private double account;
    private int orderNum;
    private String province;
    private String city;
    private String area;
    private String street;
    private String addrTag;
    private String addr;

    /**
     * The JSON key orderList fills taskList. If the annotation value no longer matches the key,
     * the list stays null after parsing.
     */
    @SerializedName("orderList")
    private List<SubWorkerTaskInfo> taskList;

    /**
     * subWorkerCanViewMoney and serviceRate are raw int codes with no checks; they stay 0 if the
     * JSON leaves them out.
     */
    private int subWorkerCanViewMoney;
    private int serviceRate;
    private double assignAccount;

    public double getAssignAccount() {
        return assignAccount;
    }

    public void setAssignAccount(double assignAccount) {
        this.assignAccount = assignAccount;
    }

    public int getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(int serviceRate) {
        this.serviceRate = serviceRate;
    }

    public int getSubWorkerCanViewMoney() {
        return subWorkerCanViewMoney;
    }

    public void setSubWorkerCanViewMoney(int subWorkerCanViewMoney) {
        this.subWorkerCanViewMoney = subWorkerCanViewMoney;
    }

    public List<SubWorkerTaskInfo> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<SubWorkerTaskInfo> taskList) {
        this.taskList = taskList;
    }

    public double getAccount() {
        return account;
    }

    public void setAccount(double account) {
        this.account = account;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAddrTag() {
        return addrTag;
    }

    public void setAddrTag(String addrTag) {
        this.addrTag = addrTag;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    /**
     * Concatenates province, city, area, street and addr in that order, with no separator between
     * them. Each part goes through StringUtils.getStringWithWord with an empty second argument.
     * addrTag is not included in the result.
     */
    public String getTotleAddr() {
        return StringUtils.getStringWithWord(province, "")
                + StringUtils.getStringWithWord(city, "")
                + StringUtils.getStringWithWord(area, "")
                + StringUtils.getStringWithWord(street, "")
                + StringUtils.getStringWithWord(addr, "");
    }
}
