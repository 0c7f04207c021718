/*
 * Holds one main order as Gson reads it from JSON, extending BaseBean. It carries the customer,
 * address, dates, fees, sub-orders as SubOrder items, images, express details and status flags.
 * Several fields are bound through @SerializedName to JSON keys that differ from their names.
 * Setters store values unchanged. The date, fee and text getters format the stored value again on
 * each read through TimeUtils and StringUtils. getTotalAddr builds its value once and keeps it.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;

import java.util.List;

/**
 * Gson writes these fields directly, so the setters and the formatting getters only run when app
 * code calls them, and the fields hold the server's raw text.
 */
public class MainOrder extends BaseBean {

    private String assignPay;
    private boolean canChangeAssignPrice;

    private String closeReason;
    private int isPackage;
    private int isDelete;
    private int isService;
    /**
     * Kept as an int; getIsShowTmallUniformTips turns it into a boolean, while
     * setIsShowTmallUniformTips still takes the int.
     */
    private int isShowTmallUniformTips;

    private String leaveTime;
    /**
     * Gson reads and writes this field under the key "ddatecreateDate", not "createDate";
     * acceptDate below is bound the same way to "dateacceptDate".
     */
    @SerializedName("ddatecreateDate")
    private String createDate;
    @SerializedName("dateacceptDate")
    private String acceptDate;
    /**
     * Dates are stored as received, and each date getter passes the stored text through
     * TimeUtils.timeToDisplay on every call, so setters expect the raw form rather than the
     * displayed one.
     */
    private String appoDate;
    private String lastAppoDate;
    private String arriveDate;
    private String finishDate;
    private String settleDate;

    /**
     * Fees are raw strings. getPay returns the StringUtils.getDecimalNum result alone, while the
     * getters for installFee, removeFee, auxFee, remoteFee, arriveFee, rewardFee and otherFee
     * append "元" to that result.
     */
    private String pay;
    private String installFee;
    private String removeFee;
    private String auxFee;
    private String remoteFee;
    private String arriveFee;

    /**
     * The only public field in the class; it is also reachable through isShowPay and setShowPay.
     */
    public boolean showPay;
    private String rewardFee;
    private String otherFee;
    private String workerCommissionDesc;
    /**
     * An int flag that goes with priceAdjustmentContent; its getter returns the int unchanged
     * rather than a boolean.
     */
    private int isExistPriceAdjustment;
    private String priceAdjustmentContent;

    /**
     * These three IDs are bound to the keys "orderNomainOrderNo", "orderNomainOrderId" and
     * "srcorderNoMainOrderNo". Renaming the fields leaves the JSON keys alone, but editing the
     * annotations changes what is read.
     */
    @SerializedName("orderNomainOrderNo")
    private String mainOrderNo;
    @SerializedName("orderNomainOrderId")
    private String mainOrderId;
    @SerializedName("srcorderNoMainOrderNo")
    private String srcMainOrderNo;
    private String custName;
    private String remark;
    private String failReason;
    private String tellWorker;
    private String custPhone;
    /**
     * Bound to the JSON key "outerId", while its accessors are getOutId and setOutId.
     */
    @SerializedName("outerId")
    private String outId;
    private String expType;
    private String expReason;

    /**
     * The province, city, area and street getters each pass the stored part and "" to
     * StringUtils.getStringWithWord. getTotalAddr joins them in that order, followed by the raw
     * addr.
     */
    private String province;
    private String city;
    private String area;
    private String street;
    /**
     * Coordinates are primitives, so they stay 0.0 when the JSON leaves them out.
     */
    private double lng;
    private double lat;
    private String addr;

    /**
     * Cache for the joined address, filled by getTotalAddr on the first read that finds it null.
     */
    private String totalAddr;
    private String shopName;
    private int feeHeight;
    private boolean isOpenFee;

    private boolean isOpenWuLiu;
    private int wuLiuHeight;

    /**
     * Bound to the JSON key "hasInsurance"; its accessors are getIsHasInsurance and
     * setIsHasInsurance.
     */
    @SerializedName("hasInsurance")
    private boolean isHasInsurance;
    private boolean isThird;
    /**
     * 子订单集合
     */
    private List<SubOrder> orderList;
    private List<String> feeList;
    private List<String> rewardPunishFeeList;
    /**
     * Reached through getNewFeeList and setNewFeeList, but Gson still reads it under the field
     * name "appNewFeeList".
     */
    private List<NewFee> appNewFeeList;

    /**
     * 图片集合
     */
    private List<ImgBean> newImgListBef;

    /**
     * getImgList and getImgListBef expose these two lists without the "new" prefix, while the JSON
     * keys keep it.
     */
    private List<ImgBean> newImgList;

    private String srcType;
    private String distance;
    private Express express;

    private String qrCodeUrl;
    private String qrCodeContent;
    private String descContent;
    private int step;
    private int status;
    private int canReuploadPic;

    public boolean isCanChangeAssignPrice() {
        return canChangeAssignPrice;
    }

    public void setCanChangeAssignPrice(boolean canChangeAssignPrice) {
        this.canChangeAssignPrice = canChangeAssignPrice;
    }

    public String getAssignPay() {
        return assignPay;
    }

    public void setAssignPay(String assignPay) {
        this.assignPay = assignPay;
    }

    public boolean isShowPay() {
        return showPay;
    }

    public void setShowPay(boolean showPay) {
        this.showPay = showPay;
    }

    public String getWorkerCommissionDesc() {
        return workerCommissionDesc;
    }

    public void setWorkerCommissionDesc(String workerCommissionDesc) {
        this.workerCommissionDesc = workerCommissionDesc;
    }

    public int getIsExistPriceAdjustment() {
        return isExistPriceAdjustment;
    }

    public void setIsExistPriceAdjustment(int isExistPriceAdjustment) {
        this.isExistPriceAdjustment = isExistPriceAdjustment;
    }

    public String getPriceAdjustmentContent() {
        return priceAdjustmentContent;
    }

    public void setPriceAdjustmentContent(String priceAdjustmentContent) {
        this.priceAdjustmentContent = priceAdjustmentContent;
    }

    public int getCanReuploadPic() {
        return canReuploadPic;
    }

    public void setCanReuploadPic(int canReuploadPic) {
        this.canReuploadPic = canReuploadPic;
    }

    public String getTellWorker() {
        return tellWorker;
    }

    public void setTellWorker(String tellWorker) {
        this.tellWorker = tellWorker;
    }

    public List<NewFee> getNewFeeList() {
        return appNewFeeList;
    }

    public void setNewFeeList(List<NewFee> appNewFeeList) {
        this.appNewFeeList = appNewFeeList;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    /**
     * Declared among the methods, but Gson binds it like the other fields, under the key
     * "isArrival".
     */
    private int isArrival;

    public int getIsArrival() {
        return isArrival;
    }

    public void setIsArrival(int isArrival) {
        this.isArrival = isArrival;
    }

    public List<String> getFeeList() {
        return feeList;
    }

    public void setFeeList(List<String> feeList) {
        this.feeList = feeList;
    }

    public List<String> getRewardPunishFeeList() {
        return rewardPunishFeeList;
    }

    public void setRewardPunishFeeList(List<String> rewardPunishFeeList) {
        this.rewardPunishFeeList = rewardPunishFeeList;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public int getIsPackage() {
        return isPackage;
    }

    public void setIsPackage(int isPackage) {
        this.isPackage = isPackage;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public int getIsService() {
        return isService;
    }

    public void setIsService(int isService) {
        this.isService = isService;
    }

    /**
     * Returns true only when the stored int equals 1. A value of 1 gives true, while 0, 2 or an
     * absent field (default 0) gives false.
     */
    public boolean getIsShowTmallUniformTips() {
        return isShowTmallUniformTips == 1;
    }

    public void setIsShowTmallUniformTips(int isShowTmallUniformTips) {
        this.isShowTmallUniformTips = isShowTmallUniformTips;
    }

    public boolean isThird() {
        return isThird;
    }

    public void setThird(boolean third) {
        isThird = third;
    }

    public boolean isOpenFee() {
        return isOpenFee;
    }

    public void setOpenFee(boolean openFee) {
        isOpenFee = openFee;
    }

    public int getFeeHeight() {
        return feeHeight;
    }

    public void setFeeHeight(int feeHeight) {
        this.feeHeight = feeHeight;
    }

    public boolean isOpenWuLiu() {
        return isOpenWuLiu;
    }

    public void setOpenWuLiu(boolean openWuLiu) {
        isOpenWuLiu = openWuLiu;
    }

    public int getWuLiuHeight() {
        return wuLiuHeight;
    }

    public void setWuLiuHeight(int wuLiuHeight) {
        this.wuLiuHeight = wuLiuHeight;
    }

    /**
     * On the first call with no stored value, this joins the province, city, area and street
     * getters with the raw addr and keeps the result. Later changes to those parts do not show
     * until setTotalAddr(null) clears the cache. A totalAddr supplied in the JSON is returned as
     * it is.
     */
    public String getTotalAddr() {
        if (totalAddr == null) {
            totalAddr = getProvince() + getCity() + getArea() + getStreet() + getAddr();
        }
        return totalAddr;
    }

    public void setTotalAddr(String totalAddr) {
        this.totalAddr = totalAddr;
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

    public String getSrcMainOrderNo() {
        return srcMainOrderNo;
    }

    public void setSrcMainOrderNo(String srcMainOrderNo) {
        this.srcMainOrderNo = srcMainOrderNo;
    }

    public String getSrcType() {
        return srcType;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public Express getExpress() {
        return express;
    }

    public void setExpress(Express express) {
        this.express = express;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getProvince() {
        return StringUtils.getStringWithWord(province, "");
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return StringUtils.getStringWithWord(city, "");
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return StringUtils.getStringWithWord(area, "");
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStreet() {
        return StringUtils.getStringWithWord(street, "");
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getShopName() {
        return StringUtils.getStringWithWord(shopName, "");
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getPay() {
        return StringUtils.getDecimalNum(pay);
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getInstallFee() {
        return StringUtils.getDecimalNum(installFee) + "元";
    }

    public void setInstallFee(String installFee) {
        this.installFee = installFee;
    }

    public String getRemoveFee() {
        return StringUtils.getDecimalNum(removeFee) + "元";
    }

    public void setRemoveFee(String removeFee) {
        this.removeFee = removeFee;
    }

    public String getAuxFee() {
        return StringUtils.getDecimalNum(auxFee) + "元";
    }

    public void setAuxFee(String auxFee) {
        this.auxFee = auxFee;
    }

    public String getRemoteFee() {
        return StringUtils.getDecimalNum(remoteFee) + "元";
    }

    public void setRemoteFee(String remoteFee) {
        this.remoteFee = remoteFee;
    }

    public String getArriveFee() {
        return StringUtils.getDecimalNum(arriveFee) + "元";
    }

    public void setArriveFee(String arriveFee) {
        this.arriveFee = arriveFee;
    }

    public String getRewardFee() {
        return StringUtils.getDecimalNum(rewardFee) + "元";
    }

    public void setRewardFee(String rewardFee) {
        this.rewardFee = rewardFee;
    }

    public String getOtherFee() {
        return StringUtils.getDecimalNum(otherFee) + "元";
    }

    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }

    /**
     * Formatted on every read from the stored text. setCreateDate stores its argument unchanged,
     * so an already formatted date would go through timeToDisplay a second time.
     */
    public String getCreateDate() {
        return TimeUtils.timeToDisplay(createDate);
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getAcceptDate() {
        return TimeUtils.timeToDisplay(acceptDate);
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public String getArriveDate() {
        return TimeUtils.timeToDisplay(arriveDate);
    }

    public void setArriveDate(String arriveDate) {
        this.arriveDate = arriveDate;
    }

    public String getFinishDate() {
        return TimeUtils.timeToDisplay(finishDate);
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getSettleDate() {
        return TimeUtils.timeToDisplay(settleDate);
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }

    public String getLastAppoDate() {
        return TimeUtils.timeToDisplay(lastAppoDate);
    }

    public void setLastAppoDate(String lastAppoDate) {
        this.lastAppoDate = lastAppoDate;
    }

    public String getAppoDate() {
        return TimeUtils.timeToDisplay(appoDate);
    }

    public void setAppoDate(String appoDate) {
        this.appoDate = appoDate;
    }

    /**
     * Reason and note texts pass the stored value and "" to StringUtils.getStringWithWord;
     * expReason, expType, remark and leaveTime below do the same.
     */
    public String getFailReason() {
        return StringUtils.getStringWithWord(failReason, "");
    }

    public void setFailReason(String failReason) {
        this.failReason = failReason;
    }

    public String getExpReason() {
        return StringUtils.getStringWithWord(expReason, "");
    }

    public void setExpReason(String expReason) {
        this.expReason = expReason;
    }

    public String getExpType() {
        return StringUtils.getStringWithWord(expType, "");
    }

    public void setExpType(String expType) {
        this.expType = expType;
    }

    public String getRemark() {
        return StringUtils.getStringWithWord(remark, "");
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLeaveTime() {
        return StringUtils.getStringWithWord(leaveTime, "");
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }

    /**
     * Returns the stored list itself, so callers who change it change this order. It stays null
     * when the JSON has no list.
     */
    public List<SubOrder> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<SubOrder> orderList) {
        this.orderList = orderList;
    }

    public List<ImgBean> getImgListBef() {
        return newImgListBef;
    }

    public void setImgListBef(List<ImgBean> imgListBef) {
        this.newImgListBef = imgListBef;
    }

    public List<ImgBean> getImgList() {
        return newImgList;
    }

    public void setImgList(List<ImgBean> imgList) {
        this.newImgList = imgList;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getQrCodeContent() {
        return qrCodeContent;
    }

    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
    }

    public String getDescContent() {
        return descContent;
    }

    public void setDescContent(String descContent) {
        this.descContent = descContent;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean getIsHasInsurance() {
        return isHasInsurance;
    }

    public void setIsHasInsurance(boolean isHasInsurance) {
        this.isHasInsurance = isHasInsurance;
    }


}
