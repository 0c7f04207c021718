/*
 * Holds one main order as shown in a worker's order list, with its sub-orders, customer and
 * address data, pictures and state fields. Several setters reformat input on the way in:
 * setDistance turns a number of metres into text with a unit, and setMoney passes the amount
 * through Tools.getDecimalNum, so those getters return display text rather than the raw value.
 * getOrderIds builds a comma-joined id string from the sub-order list once and caches it, and
 * getArea creates an empty Area on first read. Equality and hashing depend only on step, status
 * and mainOrderNo. Two static factories build a filled sample order.
 */
package com.garlatia.hbhforworkers.entity.order;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Banner;
import com.garlatia.hbhforworkers.entity.user.Area;
import com.garlatia.hbhforworkers.utils.common.Tools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderInList implements Serializable {

    /**
     * step and status, together with mainOrderNo, are the only fields that decide equals and
     * hashCode.
     */
    private int step, status;
    private String mainOrderId, mainOrderNo;//主订单ID，主订单号
    private String srcOrderNo, srcType;//来源订单号, 来源类型
    private String custName, custPhone;//客户姓名，客户电话
    /**
     * Once set through setDistance this holds display text such as "500.0m", not the raw metre
     * count.
     */
    private String distance;//距离
    private Area area;//地址信息
    /**
     * Holds whatever Tools.getDecimalNum returned for the input, not the raw string passed to
     * setMoney.
     */
    private String money;//订单金额
    private String productName;//服务项目
    private String dateCreate;//下单时间
    private String stepInfo;//步骤信息
    private String dateAccept;//接单时间
    /**
     * getOrderIds reads the order ids from this list, so it has to be set before the first
     * getOrderIds call.
     */
    private List<SubOrder> subOrderList;
    private int isActivePic;//是否活动图片
    private List<Banner> picList;//图片列表
    private int isltf;//是否流转单1，是，0否
    private String workerRemark;//师傅备注

    /*待安装*/
    private String appoTime;//预约时间

    /*安装中*/
    private String expReason;//异常原因
    private String finishTime;//完成时间
    private boolean hasHangUp;

    //工人搜索
    private String searchKey;
    private int isSearch;

    /**
     * Works as a cache: null means not yet built, and getOrderIds fills it from subOrderList on
     * first read.
     */
    private String orderIds;//所有子订单ID，用逗号拼接成的字符串

    //扫码评价
    private String qrCodeUrl;

    /**
     * Fields not set here keep their defaults, so step is 0 and fields such as workerRemark stay
     * null. Because setDistance reformats its input, the stored distance ends up as "500.0m".
     */
    public static OrderInList getTestOrderInList() {
        OrderInList order = new OrderInList();

        order.setStatus(3);
        order.setMainOrderId("123654");
        order.setMainOrderNo("1991313136541");
        order.setCustName("元始天尊");
        order.setCustPhone("13800000000");
        order.setDistance("500");
        order.setArea(Area.getTestArea());
        order.setMoney("280.00");
        order.setProductName("卫浴安装x1,灯具安装x2");

        // Stored as given without parsing, so this text format and the dash format used for
        // appoTime both pass.
        order.setDateCreate("2016年4月27日11:10:13");

        List<SubOrder> subOrderList = new ArrayList<>();
        subOrderList.add(SubOrder.getTestSubOrder());
        subOrderList.add(SubOrder.getTestSubOrder());
        order.setSubOrderList(subOrderList);

        order.setAppoTime("2016-5-3 14:39:18");
        order.setFinishTime("2016-5-3 14:39:27");
        order.setExpReason("我就异常你咋的");

        return order;
    }

    /**
     * Reuses the full sample and then overrides step and status, so the base status 3 is replaced
     * by the argument.
     */
    public static OrderInList getTestOrderInList(int step, int status) {

        OrderInList order = getTestOrderInList();
        order.setStep(step);
        order.setStatus(status);

        return order;
    }


    @Override
    public boolean equals(Object o) {
        if(this == o){
            return true;
        }
        // Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
        // OrderInList.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OrderInList that = (OrderInList) o;
        // The same order at a different step or status counts as a different object. All other
        // fields are ignored here.
        return step == that.step &&
                status == that.status &&
                mainOrderNo.equals(that.mainOrderNo);
    }

    /**
     * Mixes the same three fields as equals, so equal orders hash alike; for example, step 1 and
     * status 2 give 31*1+2 = 33 before the order number's hash is folded in.
     */
    @Override
    public int hashCode() {
        int result = step;
        result = 31 * result + status;
        result = 31 * result + mainOrderNo.hashCode();
        return result;
    }

    /**
     * Leaves out dateAccept, workerRemark, hasHangUp, qrCodeUrl and qrCodeContent. It reads the
     * orderIds field directly, so it prints null until getOrderIds has run.
     */
    @Override
    public String toString() {
        return "OrderInList{" +
                "isActivePic=" + isActivePic +
                ", isSearch=" + isSearch +
                ", picList=" + picList +
                ", step=" + step +
                ", stepInfo='" + stepInfo + '\'' +
                ", status=" + status +
                ", mainOrderId='" + mainOrderId + '\'' +
                ", mainOrderNo='" + mainOrderNo + '\'' +
                ", srcOrderNo='" + srcOrderNo + '\'' +
                ", srcType='" + srcType + '\'' +
                ", custName='" + custName + '\'' +
                ", custPhone='" + custPhone + '\'' +
                ", distance='" + distance + '\'' +
                ", area=" + area +
                ", money='" + money + '\'' +
                ", productName='" + productName + '\'' +
                ", dateCreate='" + dateCreate + '\'' +
                ", subOrderList=" + subOrderList +
                ", isltf=" + isltf +
                ", appoTime='" + appoTime + '\'' +
                ", finishTime='" + finishTime + '\'' +
                ", expReason='" + expReason + '\'' +
                ", searchKey='" + searchKey + '\'' +
                ", orderIds='" + orderIds + '\'' +
                '}';
    }

    public boolean isHasHangUp() {
        return hasHangUp;
    }

    public void setHasHangUp(boolean hasHangUp) {
        this.hasHangUp = hasHangUp;
    }

    public String getOrderIds() {

        // Only rebuilt while null. After that the cached string is kept even if subOrderList
        // changes, and calling setOrderIds(null) makes the next call rebuild it.
        if(orderIds==null){

            StringBuffer sb = new StringBuffer();

            List<SubOrder> list = getSubOrderList();

            // For sub-order ids "111" and "222" this yields "111,222". An empty list yields "",
            // which is non-null and so stays cached.
            for (int i = 0; i < list.size(); i++) {

                // The first id goes in without a leading comma, so the result never starts or ends
                // with a separator.
                if (i == 0) {
                    sb.append(list.get(i).getOrderId());
                } else {
                    sb.append(",").append(list.get(i).getOrderId());
                }

            }

            orderIds =  sb.toString();
        }

        return orderIds;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getQrCodeContent() {
        return "辛苦了，您已完成该订单！\n客户扫码评价，您可获得好评分数";
    }

    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
    }

    private String qrCodeContent;//扫码评价内容

    public String getWorkerRemark() {
        return workerRemark;
    }

    public void setWorkerRemark(String workerRemark) {
        this.workerRemark = workerRemark;
    }

    public String getDateAccept() {
        return dateAccept;
    }

    public void setDateAccept(String dateAccept) {
        this.dateAccept = dateAccept;
    }

    public String getStepInfo() {
        return stepInfo;
    }

    public void setStepInfo(String stepInfo) {
        this.stepInfo = stepInfo;
    }

    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public int getIsSearch() {
        return isSearch;
    }

    public void setIsSearch(int isSearch) {
        this.isSearch = isSearch;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAppoTime() {
        return appoTime;
    }

    public void setAppoTime(String appoTime) {
        this.appoTime = appoTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getExpReason() {
        return expReason;
    }

    public void setExpReason(String expReason) {
        this.expReason = expReason;
    }

    public int getIsActivePic() {
        return isActivePic;
    }

    public void setIsActivePic(int isActivePic) {
        this.isActivePic = isActivePic;
    }

    public List<Banner> getPicList() {
        return picList;
    }

    public void setPicList(List<Banner> picList) {
        this.picList = picList;
    }

    public int getIsltf() {
        return isltf;
    }

    public void setIsltf(int isltf) {
        this.isltf = isltf;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getMainOrderId() {
        return mainOrderId;
    }

    public void setMainOrderId(String mainOrderId) {
        this.mainOrderId = mainOrderId;
    }

    public String getMainOrderNo() {
        return mainOrderNo;
    }

    public void setMainOrderNo(String mainOrderNo) {
        this.mainOrderNo = mainOrderNo;
    }

    public String getSrcOrderNo() {
        return srcOrderNo;
    }

    public void setSrcOrderNo(String srcOrderNo) {
        this.srcOrderNo = srcOrderNo;
    }

    public String getSrcType() {
        return srcType;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public String getCustName() {
        return custName;
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustPhone() {
        return custPhone;
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Expects a plain number of metres and stores a labelled string. Double.valueOf throws on null
     * or non-numeric text before anything is stored.
     */
    public void setDistance(String distance) {
        double dis = Double.valueOf(distance);
        // "500" becomes "500.0m". "1500" becomes 1.5 and is stored as "1.5km", and exactly 1000
        // gives "1.0km".
        if (dis < 1000) {//小于1公里显示米数
            distance = dis + "m";
        } else {
            distance = (dis / 1000) + "km";
        }
        this.distance = distance;
    }

    public Area getArea() {
        // Callers always get a non-null Area; the empty one created here is kept, so later reads
        // return the same object.
        if (area == null) {
            area = new Area();
        }
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public String getMoney() {
        return money;
    }

    /**
     * getMoney returns this converted value, not the raw input.
     */
    public void setMoney(String money) {
        this.money = Tools.getDecimalNum(money);
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getDateCreate() {
        return dateCreate;
    }

    public void setDateCreate(String dateCreate) {
        this.dateCreate = dateCreate;
    }

    /**
     * Returns the stored list itself, so changes made by callers affect this order but are not
     * reflected in an orderIds string already cached.
     */
    public List<SubOrder> getSubOrderList() {
        return subOrderList;
    }

    public void setSubOrderList(List<SubOrder> subOrderList) {
        this.subOrderList = subOrderList;
    }
}
