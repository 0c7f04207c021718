/*
 * Holds one task record that Gson fills from JSON, where most fields match server keys and several
 * are renamed through @SerializedName. Setters store raw values, but several getters reshape them
 * on read: time fields go through TimeUtils.timeToDisplay, money through
 * StringUtils.getDecimalNum, and address and source-type fields through
 * StringUtils.getStringWithWord. Some getters derive state: getTotalAddr builds and caches a
 * joined address, isAssigned recomputes from runWorkerName and allocateStatus, and getIsNewService
 * and isHasHangUp turn flags into booleans. Identity rests on taskId alone, so equals and hashCode
 * agree for lists and hash collections.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;

import java.io.Serializable;

/**
 * Implements Serializable so an instance can go through Java serialization; every field here is a
 * String or a primitive, which Java serialization handles directly.
 */
public class TaskInfo implements Serializable {

    public boolean showPay;
    /**
     * Set to a fixed default text when the object is built, and getWorkerRemark returns that text
     * until setWorkerRemark or a JSON workerRemark value replaces it.
     */
    private String workerRemark = "二维码附属文字";
    private String qrCodeUrl;
    private String qrCodeContent;
    private String assignPay;
    /**
     * isAssigned reads zero here as not allocated, and any other value counts toward assigned.
     */
    private int allocateStatus;
    private String orderIdmainOrderId;
    private String runWorkerId;
    /**
     * Together with allocateStatus this decides isAssigned; a name that CheckUtil.isEmpty flags
     * keeps the task unassigned whatever the status.
     */
    private String runWorkerName;

    /**
     * Holds the last result of isAssigned(), which overwrites it on every call, so a value passed
     * to setAssigned lasts only until isAssigned() next runs.
     */
    private boolean isAssigned;

    /**
     * True only when isNewService is the exact string 1 and CheckUtil.isEmpty does not flag it; 0
     * or any other text gives false, and the check runs again on each call without storing
     * anything.
     */
    public boolean getIsNewService() {
        return !CheckUtil.isEmpty(isNewService) && isNewService.equals("1");
    }

    public boolean isShowPay() {
        return showPay;
    }

    public void setShowPay(boolean showPay) {
        this.showPay = showPay;
    }

    public String getAssignPay() {
        return assignPay;
    }

    public void setAssignPay(String assignPay) {
        this.assignPay = assignPay;
    }

    public String getCannotAppoContent() {
        return cannotAppoContent;
    }

    public void setCannotAppoContent(String cannotAppoContent) {
        this.cannotAppoContent = cannotAppoContent;
    }

    /**
     * Declared after its accessors, which has no effect in Java; Gson still maps it from the JSON
     * key cannotAppoContent.
     */
    private String cannotAppoContent ;


    public String getOrderIdmainOrderId() {
        return orderIdmainOrderId;
    }

    public void setOrderIdmainOrderId(String orderIdmainOrderId) {
        this.orderIdmainOrderId = orderIdmainOrderId;
    }

    /**
     * Two tasks are equal when their taskId strings are equal, or when both ids are null, and
     * every other field is ignored. For example, two instances with taskId 42 but status 1 and 5
     * compare equal, so a HashSet keeps only one of them. Because of the getClass check, a
     * subclass instance never equals a plain TaskInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        TaskInfo taskInfo = (TaskInfo) o;
        return taskId != null ? taskId.equals(taskInfo.taskId) : taskInfo.taskId == null;
    }

    /**
     * Hashes taskId only, with 0 for a null id, to match equals; changing taskId while the object
     * is in a HashSet or is a HashMap key leaves it filed under its old hash.
     */
    @Override
    public int hashCode() {
        return taskId != null ? taskId.hashCode() : 0;
    }

    /**
     * feedBackTips : string  回访提示
     */
    private String feedBackTips;
    /**
     * isSysRemind : int 是否系统催单：0否，1是
     */
    private int isSysRemind;
    /**
     * remindPunishContent : string 催单处罚语
     */
    @SerializedName("remindPunishContent")
    private String urgePunish;
    /**
     * hadContactCustomer : int 是否已联系过顾客：0否，1是
     */
    @SerializedName("hadContactCustomer")
    private int hasContacted;
    /**
     * remindLeaveSecond : long 催单剩余时间，单位秒
     */
    @SerializedName("remindLeaveSecond")
    private long leaveTimeUrge;
    /**
     * expDateStr : string 签单日期
     */
    private String expDateStr;
    /**
     * closeDate : string 关闭日期
     */
    private String closeDate;
    /**
     * isCanAgainAppo : int 是否可以再次预约：0否，1是
     */
    private int isCanAgainAppo;
    /**
     * remindTimes : int 催单次数
     */
    private int remindTimes;
    /**
     * isArrival : int 是否已上门：0否，1是
     */
    private int isArrival;
    /**
     * appoDateQuantum : string 服务时段 例如 上午(8:00~12:00)
     */
    private String appoDateQuantum;
    /**
     * isTomorrow : int 是否明日施工：0否，1是
     */
    private int isTomorrow;
    /**
     * isArriveConfirm : int 是否需要到点确认上门：0否，1是
     */
    private int isArriveConfirm;
    /**
     * isCanDirectArrive : int 是否允许直接点击到家：0否，1是
     */
    private int isCanDirectArrive;
    private String closeReason;
    /**
     * Gson fills this field from the JSON key isDelete, while the Java accessors call it isClosed.
     */
    @SerializedName("isDelete")
    private int isClosed;
    /**
     * Plain text read back unchanged; it is separate from leaveTimeUrge, which holds the reminder
     * countdown as a long.
     */
    private String leaveTime;
    private int isService;
    private int canFinish;
    private int isPackage;
    private int settle;
    private boolean isThird;
    private String mainOrderNo;
    /**
     * acceptTime : string 顾客要求上门时间
     */
    @SerializedName("dateacceptDate")
    private String acceptTime;
    /**
     * appoTime : string
     */
    @SerializedName("appoDate")
    private String appoTime;
    /**
     * The stored value is raw; getArea passes it through getStringWithWord before getTotalAddr and
     * getStreetAddress join it.
     */
    private String area;
    private int bannerSize;
    private String arrivalDate;
    /**
     * addr : string 详细地址
     */
    private String addr;
    /**
     * city : string 市
     */
    private String city;
    /**
     * province : string 省
     */
    private String province;
    /**
     * street : string 街道
     */
    private String street;
    /**
     * totalAddr : string totalAddr
     */
    private String totalAddr;
    /**
     * createDate : string 任务创建时间（格式'yyyy-MM-dd HH:mm:ss'） 该时间为创建的时间，由系统填入
     */
    @SerializedName("datecreateDate")
    private String createDate;
    /**
     * custName : string 顾客姓名
     */
    private String custName;
    /**
     * custPhone : string 顾客电话
     */
    private String custPhone;
    /**
     * distance : string 距离
     */
    private String distance;
    /**
     * finishedDate : string
     */
    @SerializedName("finishedDate")
    private String finishTime;

    private String expReason ;
    /**
     * Read and written as a raw int with no checks or conversion.
     */
    private int isltf;

    /**
     * The JSON key hasHangup differs from the field only in letter case, and Gson matches names
     * exactly, so this annotation is what links them. The value is stored as an int and read as a
     * boolean through isHasHangUp.
     */
    @SerializedName("hasHangup")
    private int hasHangUp;
    /**
     * lat and lng default to 0.0 when the JSON leaves them out, so a 0,0 position looks the same
     * as one that was never sent.
     */
    private double lat;
    private double lng;
    /**
     * pay : string 金额
     */
    @SerializedName("pay")
    private String money;
    /**
     * outId : string 业务方订单id 例如："2013081600001"
     */
    private String outId;
    /**
     * productClassName : string 服务
     */
    @SerializedName("productClassName")
    private String productName;
    /**
     * srcOrderNo : string 供应商货订单号
     */
    private String srcOrderNo;
    /**
     * srcType : string 供应商类型
     */
    private String srcType;
    /**
     * status : int  状态： 0：待预约；
     * <p>
     * 1：待上门；
     * <p>
     * 2：施工中；
     * <p>
     * 3：评价中（完工待验收）；
     * <p>
     * 4：完工未评价；
     * <p>
     * 5：已完成；
     * <p>
     * 6：已取消；
     * <p>
     * 7：已关闭；
     */
    private int status;
    /**
     * step : int
     * 当status等于2时，step取值为：1-维修完成待投诉
     * 当status等于3时，step取值为：1-离开中；
     * 2-无称赞并未解决（完工未评）；
     * 3-称赞并未解决（完工未评）；
     * 4-因..去评价（完工未评）；
     * <p>
     * 当status等于5时，step取值为：1-无称赞已解决（已完成）；
     * 2-称赞并已解决（已完成）；
     * 3-客服解决（已完成）；
     * 4-撤销投诉（已完成）；
     * 5-免单成功（已完成）；
     * <p>
     * 当status等于6时，step取值为：1- 顾客自己取消；
     * 2- 顾客要求改期；
     * 3- 顾客电话错号；
     * 4- 打不通取消;
     * 5- 超时取消;
     * 6- 不是港通的;
     * 7- 以是师傅管的;
     * 当status等于7时，step取值为：1-重复任务(已关闭)；
     * 2-超时(已关闭)；
     * 3-取消(已关闭)；
     * 4-系统取消(已关闭)；
     * <p>
     * stepInfo : string 描述
     * taskId : string 任务id
     */
    private int step;
    private String stepInfo;
    /**
     * The only field that equals and hashCode use.
     */
    private String taskId;

    /**
     * isNewService : string 是否是新服务订单 1是,0否
     */
    private String isNewService;

    public int getAllocateStatus() {
        return allocateStatus;
    }

    public void setAllocateStatus(int allocateStatus) {
        this.allocateStatus = allocateStatus;
    }

    public String getRunWorkerId() {
        return runWorkerId;
    }

    public void setRunWorkerId(String runWorkerId) {
        this.runWorkerId = runWorkerId;
    }

    public String getRunWorkerName() {
        return runWorkerName;
    }

    public void setRunWorkerName(String runWorkerName) {
        this.runWorkerName = runWorkerName;
    }

    /**
     * 已分配：有执行师傅姓名且分配状态不为0
     */
    public boolean isAssigned() {
        // Both parts must hold: runWorkerName not flagged by CheckUtil.isEmpty, and allocateStatus
        // not zero. For example, a named worker with allocateStatus 0 gives false, and the same
        // worker with allocateStatus 2 gives true.
        isAssigned = !CheckUtil.isEmpty(getRunWorkerName()) && getAllocateStatus()!=0;
        return isAssigned;
    }

    public void setAssigned(boolean assigned) {
        isAssigned = assigned;
    }



    public String getExpReason() {
        return expReason;
    }

    public void setExpReason(String expReason) {
        this.expReason = expReason;
    }

    /**
     * Only the value 1 counts as hung up; 0, 2, or a key missing from the JSON (which leaves the
     * default 0) all return false.
     */
    public boolean isHasHangUp() {
        return hasHangUp==1;
    }

    public void setHasHangUp(int hasHangUp) {
        this.hasHangUp = hasHangUp;
    }

    public String getFeedBackTips() {
        return feedBackTips;
    }

    public void setFeedBackTips(String feedBackTips) {
        this.feedBackTips = feedBackTips;
    }

    public int getIsSysRemind() {
        return isSysRemind;
    }

    public void setIsSysRemind(int isSysRemind) {
        this.isSysRemind = isSysRemind;
    }

    public String getUrgePunish() {
        return urgePunish;
    }

    public void setUrgePunish(String urgePunish) {
        this.urgePunish = urgePunish;
    }

    public int getHasContacted() {
        return hasContacted;
    }

    public void setHasContacted(int hasContacted) {
        this.hasContacted = hasContacted;
    }

    public long getLeaveTimeUrge() {
        return leaveTimeUrge;
    }

    public void setLeaveTimeUrge(long leaveTimeUrge) {
        this.leaveTimeUrge = leaveTimeUrge;
    }

    /**
     * The accessor names drop the Str suffix, but Gson maps by field name, so the JSON key is
     * still expDateStr.
     */
    public String getExpDate() {
        return expDateStr;
    }

    public void setExpDate(String expDate) {
        this.expDateStr = expDate;
    }

    public String getCloseDate() {
        return closeDate;
    }

    public void setCloseDate(String closeDate) {
        this.closeDate = closeDate;
    }

    public int getIsCanAgainAppo() {
        return isCanAgainAppo;
    }

    public void setIsCanAgainAppo(int isCanAgainAppo) {
        this.isCanAgainAppo = isCanAgainAppo;
    }

    public int getRemindTimes() {
        return remindTimes;
    }

    public void setRemindTimes(int remindTimes) {
        this.remindTimes = remindTimes;
    }

    public int getIsArrival() {
        return isArrival;
    }

    public void setIsArrival(int isArrival) {
        this.isArrival = isArrival;
    }

    public String getAppoDateQuantum() {
        return appoDateQuantum;
    }

    public void setAppoDateQuantum(String appoDateQuantum) {
        this.appoDateQuantum = appoDateQuantum;
    }

    public int getIsTomorrow() {
        return isTomorrow;
    }

    public void setIsTomorrow(int isTomorrow) {
        this.isTomorrow = isTomorrow;
    }

    public int getIsArriveConfirm() {
        return isArriveConfirm;
    }

    public void setIsArriveConfirm(int isArriveConfirm) {
        this.isArriveConfirm = isArriveConfirm;
    }

    public int getIsCanDirectArrive() {
        return isCanDirectArrive;
    }

    public void setIsCanDirectArrive(int isCanDirectArrive) {
        this.isCanDirectArrive = isCanDirectArrive;
    }

    public String getCloseReason() {
        return closeReason;
    }

    public void setCloseReason(String closeReason) {
        this.closeReason = closeReason;
    }

    public int getIsClosed() {
        return isClosed;
    }

    public void setIsClosed(int isClosed) {
        this.isClosed = isClosed;
    }

    public String getLeaveTime() {
        return leaveTime;
    }

    public void setLeaveTime(String leaveTime) {
        this.leaveTime = leaveTime;
    }


    public int getIsService() {
        return isService;
    }

    public void setIsService(int isService) {
        this.isService = isService;
    }

    public int getCanFinish() {
        return canFinish;
    }

    public void setCanFinish(int canFinish) {
        this.canFinish = canFinish;
    }

    public int getIsPackage() {
        return isPackage;
    }

    public void setIsPackage(int isPackage) {
        this.isPackage = isPackage;
    }

    public int getSettle() {
        return settle;
    }

    public void setSettle(int settle) {
        this.settle = settle;
    }

    public boolean isThird() {
        return isThird;
    }

    public void setThird(boolean third) {
        isThird = third;
    }

    public String getMainOrderNo() {
        return mainOrderNo;
    }

    public void setMainOrderNo(String mainOrderNo) {
        this.mainOrderNo = mainOrderNo;
    }

    /**
     * Returns the stored province passed through StringUtils.getStringWithWord with an empty
     * fallback word, so callers get the helper's output rather than the raw field; the setter
     * stores the value as given, and city, area and street follow the same pattern.
     */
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

    /**
     * Builds the address lazily. When neither JSON nor setTotalAddr supplied a value, it joins
     * province, city, area and the raw addr in that order, with no separators, and caches the
     * result. Later changes to those parts do not refresh the cached text; only setTotalAddr
     * replaces it, and passing null forces a rebuild on the next call.
     */
    public String getTotalAddr() {
        if (totalAddr == null) {
            totalAddr = getProvince() + getCity() + getArea() + getAddr();
        }
        return totalAddr;
    }

    /**
     * Joins area and the raw addr again on every call; unlike getTotalAddr it caches nothing and
     * leaves out province and city.
     */
    public String getStreetAddress() {
        return getArea() + getAddr() ;
    }

    public void setTotalAddr(String totalAddr) {
        this.totalAddr = totalAddr;
    }

    /**
     * Returns TimeUtils.timeToDisplay applied to the raw value from the JSON key dateacceptDate.
     * setAcceptTime takes the server form while this getter gives the display form, so the two do
     * not work on the same text.
     */
    public String getAcceptTime() {
        return TimeUtils.timeToDisplay(acceptTime);
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }


    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getStepInfo() {
        return stepInfo;
    }

    public void setStepInfo(String stepInfo) {
        this.stepInfo = stepInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getOutId() {
        return outId;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

    public String getSrcOrderNo() {
        return srcOrderNo;
    }

    public void setSrcOrderNo(String srcOrderNo) {
        this.srcOrderNo = srcOrderNo;
    }

    /**
     * Uses the fallback word 无 with getStringWithWord, where the address getters use an empty
     * word.
     */
    public String getSrcType() {
        return StringUtils.getStringWithWord(srcType, "无");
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

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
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

    /**
     * Reads the raw pay string (JSON key pay) through StringUtils.getDecimalNum; setMoney stores
     * the text unformatted.
     */
    public String getMoney() {
        return StringUtils.getDecimalNum(money);
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Applies the same display conversion as getAcceptTime, here to the value from the JSON key
     * datecreateDate.
     */
    public String getCreateDate() {
        return TimeUtils.timeToDisplay(createDate);
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public int getIsltf() {
        return isltf;
    }

    public void setIsltf(int isltf) {
        this.isltf = isltf;
    }


    public String getWorkerRemark() {
        return workerRemark;
    }

    public void setWorkerRemark(String workerRemark) {
        this.workerRemark = workerRemark;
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

    /**
     * Converts the value from the JSON key appoDate for display; setAppoTime stores the raw form.
     */
    public String getAppoTime() {
        return TimeUtils.timeToDisplay(appoTime);
    }

    public void setAppoTime(String appoTime) {
        this.appoTime = appoTime;
    }

    /**
     * Converts the value from the JSON key finishedDate for display, on the same pattern as the
     * other time getters.
     */
    public String getFinishTime() {
        return TimeUtils.timeToDisplay(finishTime);
    }

    public String getArrivalDate() {
        return TimeUtils.timeToDisplay(arrivalDate);
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }

    /**
     * Sits apart from getFinishTime and stores the raw finishedDate form that getFinishTime
     * converts.
     */
    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public int getBannerSize() {
        return bannerSize;
    }

    public void setBannerSize(int bannerSize) {
        this.bannerSize = bannerSize;
    }
}
