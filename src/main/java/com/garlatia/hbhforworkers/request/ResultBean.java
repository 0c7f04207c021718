/*
 * Carries the fields of one request result as a single mutable Serializable object. Each field has
 * its own getter and setter, and none of them reads or changes any other field, so values can be
 * set in any order. Fields left unset keep Java defaults: null for objects and lists, 0 for the
 * int fields and false for the booleans, so callers must tell a null list apart from an empty one.
 * Setters store the given reference and getters return it as is, so a list later changed by
 * whoever passed it in shows the change here too.
 */
package com.garlatia.hbhforworkers.request;

import com.garlatia.hbhforworkers.entity.bill.Finance;
import com.garlatia.hbhforworkers.entity.bill.FinanceDetail;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyServiceCmsSortResponse.ForNum;
import com.garlatia.hbhforworkers.entity.image.ImgUrlBean;
import com.garlatia.hbhforworkers.entity.mian.Version;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.HBHMessage;
import com.garlatia.hbhforworkers.entity.msg.Recommend;
import com.garlatia.hbhforworkers.entity.order.FailureReason;
import com.garlatia.hbhforworkers.entity.order.OrderDetail;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.entity.order.Product;
import com.garlatia.hbhforworkers.entity.order.ProductClass;
import com.garlatia.hbhforworkers.entity.user.Area;
import com.garlatia.hbhforworkers.entity.user.Bank;
import com.garlatia.hbhforworkers.entity.user.User;
import com.garlatia.hbhforworkers.entity.user.WorkerLevel;
import com.garlatia.hbhforworkers.entity.work.Rule;
import com.garlatia.hbhforworkers.basemodule.bean.workmodule.WorkDetail;
import com.garlatia.hbhforworkers.entity.work.WorkInList;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding,
 * removing or retyping a field changes it, and instances written before such a change will then
 * fail to read back.
 */
public class ResultBean implements Serializable {
    /**
     * The accessors are isOpenNoCall and setIsOpenNoCall, so JavaBeans introspection derives the
     * property name openNoCall from the getter but isOpenNoCall from the setter.
     */
    private boolean isOpenNoCall;
    private int appoDays;
    /**
     * Java serialization writes every object reachable from a non-null field here, list elements
     * included, so each entity type and list implementation stored must itself be Serializable or
     * writing throws NotSerializableException.
     */
    private List<ProductClass> productClassList;
    private String insuranceDate;
    private String regUrl;
    private int hangUpDays;
    private List<ForNum> forNumList;
    private String appId;
    private String finNo;
    /**
     * Kept as an int rather than a boolean, so an unset value reads as 0 and any other number
     * passes through unchanged; no range is checked.
     */
    private int isSign;
    private List<FailureReason> failureReasonList;
    private Product product;
    private WorkerLevel workerLevel;
    private String reward;
    private List<Recommend> recommendList;
    private WorkDetail workDetail;
    private List<WorkInList> workInLists;
    /**
     * Int flag handled like isSign: 0 when unset, no range check.
     */
    private int isItf;
    private String srcOrderNo;

    private OrderDetail orderDetail;
    private FinanceDetail financeDetail;

    private List<OrderInList> orderInLists;
    private Finance finance;
    private User user;
    private Version version;
    /**
     * The explicit false equals the default a boolean field gets anyway; as with isOpenNoCall, the
     * getter is isLast while the setter is setIsLast.
     */
    private boolean isLast = false;
    private HBHMessage hbhMessage;
    private List<HBHMessage> hbhMessageList;
    /**
     * Int like isSign, so it reads 0 until a value is set.
     */
    private int isVerified;
    private ImgUrlBean imgUrlBean;
    /**
     * Explicitly false; unlike isLast, its accessors isHasMore and setHasMore both map to the
     * single bean property hasMore.
     */
    private boolean hasMore = false;
    private int orderNum;
    /**
     * Single bank and bankList, like area and areaList, product and productList, or hbhMessage and
     * hbhMessageList, are separate fields with separate setters; setting one never updates the
     * other.
     */
    private Bank bank;
    private Area area;
    private List<Area> areaList;
    private List<Bank> bankList;

    private List<Product> productList;

    private Rule rule;

    /**
     * Returns the stored list itself, not a copy, so changes made through the returned list alter
     * this bean's state; null when never set.
     */
    public List<ProductClass> getProductClassList() {
        return productClassList;
    }

    /**
     * Keeps the caller's list reference with no copy and no null check, so passing null clears the
     * field.
     */
    public void setProductClassList(List<ProductClass> productClassList) {
        this.productClassList = productClassList;
    }

    public String getInsuranceDate() {
        return insuranceDate;
    }

    public void setInsuranceDate(String insuranceDate) {
        this.insuranceDate = insuranceDate;
    }

    public String getRegUrl() {
        return regUrl;
    }

    public void setRegUrl(String regUrl) {
        this.regUrl = regUrl;
    }

    public int getHangUpDays() {
        return hangUpDays;
    }

    public void setHangUpDays(int hangUpDays) {
        this.hangUpDays = hangUpDays;
    }

    public int getAppoDays() {
        return appoDays;
    }

    public void setAppoDays(int appoDays) {
        this.appoDays = appoDays;
    }

    public boolean isOpenNoCall() {
        return isOpenNoCall;
    }

    public void setIsOpenNoCall(boolean isOpenNoCall) {
        this.isOpenNoCall = isOpenNoCall;
    }

    public List<ForNum> getForNumList() {
        return forNumList;
    }

    public void setForNumList(List<ForNum> forNumList) {
        this.forNumList = forNumList;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getFinNo() {
        return finNo;
    }

    public void setFinNo(String finNo) {
        this.finNo = finNo;
    }

    public int getIsSign() {
        return isSign;
    }

    public void setIsSign(int isSign) {
        this.isSign = isSign;
    }

    public List<FailureReason> getFailureReasonList() {
        return failureReasonList;
    }

    public void setFailureReasonList(List<FailureReason> failureReasonList) {
        this.failureReasonList = failureReasonList;
    }

    public WorkerLevel getWorkerLevel() {
        return workerLevel;
    }

    public void setWorkerLevel(WorkerLevel workerLevel) {
        this.workerLevel = workerLevel;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public List<Recommend> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<Recommend> recommendList) {
        this.recommendList = recommendList;
    }

    public WorkDetail getWorkDetail() {
        return workDetail;
    }

    public void setWorkDetail(WorkDetail workDetail) {
        this.workDetail = workDetail;
    }

    public List<WorkInList> getWorkInLists() {
        return workInLists;
    }

    public void setWorkInLists(List<WorkInList> workInLists) {
        this.workInLists = workInLists;
    }

    public int getIsItf() {
        return isItf;
    }

    public void setIsItf(int isItf) {
        this.isItf = isItf;
    }

    public String getSrcOrderNo() {
        return srcOrderNo;
    }

    public void setSrcOrderNo(String srcOrderNo) {
        this.srcOrderNo = srcOrderNo;
    }

    public OrderDetail getOrderDetail() {
        return orderDetail;
    }

    public void setOrderDetail(OrderDetail orderDetail) {
        this.orderDetail = orderDetail;
    }

    public FinanceDetail getFinanceDetail() {
        return financeDetail;
    }

    public void setFinanceDetail(FinanceDetail financeDetail) {
        this.financeDetail = financeDetail;
    }

    public List<OrderInList> getOrderInLists() {
        return orderInLists;
    }

    public Finance getFinance() {
        return finance;
    }

    public void setFinance(Finance finance) {
        this.finance = finance;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setOrderInLists(List<OrderInList> orderInLists) {
        this.orderInLists = orderInLists;
    }

    public Version getVersion() {
        return version;
    }

    public void setVersion(Version version) {
        this.version = version;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public HBHMessage getHbhMessage() {
        return hbhMessage;
    }

    public void setHbhMessage(HBHMessage hbhMessage) {
        this.hbhMessage = hbhMessage;
    }

    public List<HBHMessage> getHbhMessageList() {
        return hbhMessageList;
    }

    public void setHbhMessageList(List<HBHMessage> hbhMessageList) {
        this.hbhMessageList = hbhMessageList;
    }

    public int getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(int isVerified) {
        this.isVerified = isVerified;
    }

    public ImgUrlBean getImgUrlBean() {
        return imgUrlBean;
    }

    public void setImgUrlBean(ImgUrlBean imgUrlBean) {
        this.imgUrlBean = imgUrlBean;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public Bank getBank() {
        return bank;
    }

    public void setBank(Bank bank) {
        this.bank = bank;
    }

    public Area getArea() {
        return area;
    }

    public void setArea(Area area) {
        this.area = area;
    }

    public Product getProduct() {
        return product;
    }

    public void setProduct(Product product) {
        this.product = product;
    }

    public List<Area> getAreaList() {
        return areaList;
    }

    public void setAreaList(List<Area> areaList) {
        this.areaList = areaList;
    }

    public List<Bank> getBankList() {
        return bankList;
    }

    public void setBankList(List<Bank> bankList) {
        this.bankList = bankList;
    }

    public List<Product> getProductList() {
        return productList;
    }

    public void setProductList(List<Product> productList) {
        this.productList = productList;
    }
}
