/*
 * Holds the details of one task as sent by the server, read into fields by Gson, with
 * @SerializedName mapping the JSON keys that differ from field names. Most getters return the
 * stored value as is. The date getters pass the raw string through TimeUtils.timeToDisplay, and
 * many text getters pass it through StringUtils.getStringWithWord with a second string, so a
 * getter can return something other than what its setter stored. A few getters derive values: a
 * boolean from the new-service flag, a rating-source label from evalType, a newline-joined list of
 * main order numbers, and a full address that is built once and then cached.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import com.google.gson.annotations.SerializedName;
import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;

import java.util.List;

public class TaskDetail extends BaseBean {

    /**
     * Gson fills this field from the JSON key "dateacceptDate", not "acceptDate", so that key
     * string must keep matching the server even if the field is renamed.
     */
    @SerializedName("dateacceptDate")
    private String acceptDate;//接单时间
    private String appoDate;//预约时间
    private String arrivalDate;//到场时间
    private String arriveDate;//初次预约时间
    private String assignDate;//派发时间
    private String finishDate;//完成时间
    /**
     * Read from the JSON key "last_appoDate". The lastAppoDateStr field below has its own key and
     * is never derived from this one.
     */
    @SerializedName("last_appoDate")
    private String lastAppoDate;//当前最新预约时间
    private String settleDate;//结算时间
    private String runWorkerId;
    private String runWorkerName;
    private String remindInfo;//预约警告
    private String addr;//主订单详细地址
    private String province;//省
    private String city;//市
    private String area;//区
    private String distance;//最新工单师傅距离
    private String custName;
    private String custPhone;
    private String custRawName;
    private String custRawPhone;
    private String remindReason;


    private String smsContent;
    /**
     * 订单详情跳过去的URL
     */
    private String qrCodeUrl;
    /**
     * 二维码说明
     */
    private String qrCodeContent;
    private String remark;
    private String leaveTime;
    private String taskId;
    /**
     * status, step and the int flags below are primitives, so a key missing from the JSON leaves
     * them at 0, which the 0/1 flag comments treat as the "no" case.
     */
    private int status;
    private int step;//进度状态（要开工，要支付，要评价）
    /**
     * Cache used by getTotalAddr. Once it is non-null, whether from setTotalAddr, from a
     * "totalAddr" key in the JSON or from the first getTotalAddr call, it is returned unchanged.
     */
    private String totalAddr;//完整的地址信息
    private String lastAppoDateStr;
    private String appoDateQuantum;
    private String appoDateTip;
    private int isDelete;
    private String cannotAppoContent;
    private String onsitePromotionCodeUrl;
    /**
     * getMainOrderNumStr iterates this list. Nothing here keeps its size in step with
     * mainOrderNum.
     */
    private List<MainOrder> mainOrderList;
    private int mainOrderNum;//工单数
    private long recoveryTimeDiff;
    private int isService;//是否正在服务中,0不是，1是
    private String serviceMemo;
    private int isSysRemind;
    private int isArrival;//师傅是否预约到场,0没有预约，1有预约
    /**
     * Filled from the JSON key "remindPunishContent"; the field name differs from the key.
     */
    @SerializedName("remindPunishContent")
    private String urgePunish;
    private int remindTimes;//接单超时末催单次数（5次可用）
    /**
     * Filled from the JSON key "remindLeaveSecond", a count of seconds held as a long.
     */
    @SerializedName("remindLeaveSecond")
    private long leaveTimeUrge;//离场 自动催单 剩余时间(单位s) 调离场自动催单的接口后获得
    /**
     * Filled from the JSON key "hadContactCustomer" as an int flag.
     */
    @SerializedName("hadContactCustomer")
    private int hasContacted;//师傅是否预约过客户

    /**
     * Kept as the raw string from the JSON. Callers read it as a boolean through getIsNewService,
     * and no setter exists for it.
     */
    private String isNewService; //能否调用新的服务选择的接口 1:能调用 0:不能调用
    /**
     * Read only by getScoreSrc, which turns it into a label. No getter returns the number itself.
     */
    private int evalType; //评价类型 0为网页送积分，1为送积分微信送金额,2为短信点链接评价，送积分
    private int score;
    private int isPackage; // 是否打包品
    private int canReuploadPic; // 现场照片是否可重新上传 0：不可以，1:可以
    private boolean showFaceSign; // 是否显示环保家标识
    private int isOpenPriceAdjustment; // 是否开启实时降价活动0否1是
    private int isCanAgainAppo;   // 是否允许再次预约  0不允许 1允许

    /**
     * 是否新服务
     */
    public boolean getIsNewService() {
        // Only the exact string "1" yields true. "0", "true", " 1" or any other value yields
        // false, and the CheckUtil.isEmpty test runs before equals is reached.
        if (CheckUtil.isEmpty(isNewService) || !isNewService.equals("1")) {
            return false;
        }
        return true;
    }

    public String getArrivalDate() {
        // Returns what TimeUtils.timeToDisplay makes of the raw value, while setArrivalDate stores
        // its argument unchanged. The same split holds for every date getter in this class, so
        // copying a date from one detail to another through get and set runs the value through the
        // conversion a second time.
        return TimeUtils.timeToDisplay(arrivalDate);
    }

    public void setArrivalDate(String arrivalDate) {
        this.arrivalDate = arrivalDate;
    }


    public String getCustRawName() {
        return custRawName;
    }

    public void setCustRawName(String custRawName) {
        this.custRawName = custRawName;
    }

    public String getCustRawPhone() {
        return custRawPhone;
    }

    public void setCustRawPhone(String custRawPhone) {
        this.custRawPhone = custRawPhone;
    }

    public boolean isShowFaceSign() {
        return showFaceSign;
    }

    public void setShowFaceSign(boolean showFaceSign) {
        this.showFaceSign = showFaceSign;
    }

    public String getCannotAppoContent() {
        return cannotAppoContent;
    }

    public void setCannotAppoContent(String cannotAppoContent) {
        this.cannotAppoContent = cannotAppoContent;
    }
    public String getOnsitePromotionCodeUrl() {
        return onsitePromotionCodeUrl;
    }

    public void setOnsitePromotionCodeUrl(String onsitePromotionCodeUrl) {
        this.onsitePromotionCodeUrl = onsitePromotionCodeUrl;
    }
    public String getSmsContent() {
        return smsContent;
    }

    public void setSmsContent(String smsContent) {
        this.smsContent = smsContent;
    }
    public int getIsOpenPriceAdjustment() {
        return isOpenPriceAdjustment;
    }

    public void setIsOpenPriceAdjustment(int isOpenPriceAdjustment) {
        this.isOpenPriceAdjustment = isOpenPriceAdjustment;
    }
    public String getRemindReason() {
        return remindReason;
    }

    public void setRemindReason(String remindReason) {
        this.remindReason = remindReason;
    }
    public String getRemindInfo() {
        return remindInfo;
    }

    public void setRemindInfo(String remindInfo) {
        this.remindInfo = remindInfo;
    }

    public int getCanReuploadPic() {
        return canReuploadPic;
    }

    public void setCanReuploadPic(int canReuploadPic) {
        this.canReuploadPic = canReuploadPic;
    }
    public String getAssignDate() {
        // Same split as getArrivalDate: the stored assignDate stays raw and only the returned
        // value is converted.
        return TimeUtils.timeToDisplay(assignDate);
    }

    public void setAssignDate(String assignDate) {
        this.assignDate = assignDate;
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

    public String getServiceMemo() {
        return serviceMemo;
    }

    public void setServiceMemo(String serviceMemo) {
        this.serviceMemo = serviceMemo;
    }

    public int getIsSysRemind() {
        return isSysRemind;
    }

    public void setIsSysRemind(int isSysRemind) {
        this.isSysRemind = isSysRemind;
    }

    public int getRemindTimes() {
        return remindTimes;
    }

    public void setRemindTimes(int remindTimes) {
        this.remindTimes = remindTimes;
    }

    public long getLeaveTimeUrge() {
        return leaveTimeUrge;
    }

    public void setLeaveTimeUrge(long leaveTimeUrge) {
        this.leaveTimeUrge = leaveTimeUrge;
    }

    public int getHasContacted() {
        return hasContacted;
    }

    public void setHasContacted(int hasContacted) {
        this.hasContacted = hasContacted;
    }

    public String getUrgePunish() {
        return urgePunish;
    }

    public void setUrgePunish(String urgePunish) {
        this.urgePunish = urgePunish;
    }

    public int getIsArrival() {
        return isArrival;
    }

    public void setIsArrival(int isArrival) {
        this.isArrival = isArrival;
    }

    public int getIsCanAgainAppo() {
        return isCanAgainAppo;
    }

    public void setIsCanAgainAppo(int isCanAgainAppo) {
        this.isCanAgainAppo = isCanAgainAppo;
    }

    public String getLastAppoDateStr() {
        return lastAppoDateStr;
    }

    public void setLastAppoDateStr(String lastAppoDateStr) {
        this.lastAppoDateStr = lastAppoDateStr;
    }

    public String getAppoDateQuantum() {
        return appoDateQuantum;
    }

    public void setAppoDateQuantum(String appoDateQuantum) {
        this.appoDateQuantum = appoDateQuantum;
    }

    public String getAppoDateTip() {
        return appoDateTip;
    }

    public void setAppoDateTip(String appoDateTip) {
        this.appoDateTip = appoDateTip;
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

    public long getRecoveryTimeDiff() {
        return recoveryTimeDiff;
    }

    public void setRecoveryTimeDiff(long recoveryTimeDiff) {
        this.recoveryTimeDiff = recoveryTimeDiff;
    }

    public int getIsService() {
        return isService;
    }

    public void setIsService(int isService) {
        this.isService = isService;
    }

    public String getQrCodeContent() {

        // The stored qrCodeContent and a fixed prompt text are both handed to
        // StringUtils.getStringWithWord, and its result is returned instead of the raw field.
        return StringUtils.getStringWithWord(qrCodeContent, "客户扫码二维码，获取更多好评");
    }

    public void setQrCodeContent(String qrCodeContent) {
        this.qrCodeContent = qrCodeContent;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getScoreSrc() {
        // Starts from the default label and replaces it only when evalType is 1 or 2. A value of 0
        // or any other number, such as 5, keeps the default.
        String src = "默认评价";
        if (evalType == 1) {
            src = "微信评价";
        } else if (evalType == 2) {
            src = "短信评价";
        }
        // The chosen label goes through StringUtils.getStringWithWord with the default label as
        // the second string, so every branch returns through the same call.
        return StringUtils.getStringWithWord(src, "默认评价");
    }

    public void setEvalType(int evalType) {
        this.evalType = evalType;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public String getRemark() {

        // Same pattern as the other text getters: the raw field goes to
        // StringUtils.getStringWithWord with an empty second string.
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

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getMainOrderNum() {
        return mainOrderNum;
    }

    public void setMainOrderNum(int mainOrderNum) {
        this.mainOrderNum = mainOrderNum;
    }

    public String getMainOrderNumStr() {
        // Joins getMainOrderNo of each main order in list order, with "\n" between items. For
        // orders numbered A1, B2 and C3 the result is "A1\nB2\nC3"; one order gives just its
        // number, and an empty list gives "". The count in mainOrderNum plays no part.
        StringBuffer sb = new StringBuffer();
        List<MainOrder> list = getMainOrderList();
        for (int i = 0; i < list.size(); i++) {
            sb.append(list.get(i).getMainOrderNo());
            // The separator is skipped after the last index, so the text never ends with a
            // newline.
            if (i < list.size() - 1) {
                sb.append("\n");
            }
        }
        return sb.toString();
    }

    public List<MainOrder> getMainOrderList() {
        return mainOrderList;
    }

    public void setMainOrderList(List<MainOrder> mainOrderList) {
        this.mainOrderList = mainOrderList;
    }

    public String getAddr() {
        return StringUtils.getStringWithWord(addr, "");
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

    /**
     * getTotalAddr reads this through getStreet only when its showStreet argument is true.
     */
    private String street;

    public String getStreet() {
        return StringUtils.getStringWithWord(street, "");
    }

    public void setStreet(String street) {
        this.street = street;
    }

    /**
     * Concatenates province, city, area, optionally street, and then addr, each read through its
     * own getter, and stores the result in totalAddr. Because the cache is checked first, only the
     * showStreet of the first call counts: calling with false and then with true returns the
     * street-less text both times, until setTotalAddr(null) clears the cache. If the getters
     * return P, C, A, S and D, showStreet true gives "PCASD" and false gives "PCAD".
     */
    public String getTotalAddr(boolean showStreet) {
        if (totalAddr == null) {
            if (showStreet) {
                totalAddr = getProvince() + getCity() + getArea() + getStreet() + getAddr();
            } else {
                totalAddr = getProvince() + getCity() + getArea() + getAddr();
            }

        }
        return totalAddr;
    }

    public void setTotalAddr(String totalAddr) {
        this.totalAddr = totalAddr;
    }

    /**
     * Coordinates stay at 0.0 when the JSON carries no value for them.
     */
    private double lng;
    private double lat;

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

    public String getDistance() {
        return StringUtils.getStringWithWord(distance, "");
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCustName() {
        return StringUtils.getStringWithWord(custName, "");
    }

    public void setCustName(String custName) {
        this.custName = custName;
    }

    public String getCustPhone() {
        return StringUtils.getStringWithWord(custPhone, "");
    }

    public void setCustPhone(String custPhone) {
        this.custPhone = custPhone;
    }

    public String getAcceptDate() {
        // Like getArrivalDate, returns the value read from the "dateacceptDate" key after
        // TimeUtils.timeToDisplay.
        return TimeUtils.timeToDisplay(acceptDate);
    }

    public void setAcceptDate(String acceptDate) {
        this.acceptDate = acceptDate;
    }

    public String getAppoDate() {
        return TimeUtils.timeToDisplay(appoDate);
    }

    public void setAppoDate(String appoDate) {
        this.appoDate = appoDate;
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

    public String getLastAppoDate() {
        // The value filled from the "last_appoDate" key is returned after TimeUtils.timeToDisplay,
        // while setLastAppoDate stores its argument raw.
        return TimeUtils.timeToDisplay(lastAppoDate);
    }

    public void setLastAppoDate(String lastAppoDate) {
        this.lastAppoDate = lastAppoDate;
    }

    public String getSettleDate() {
        // Same conversion on read as the other dates; setSettleDate stores the raw string.
        return TimeUtils.timeToDisplay(settleDate);
    }

    public void setSettleDate(String settleDate) {
        this.settleDate = settleDate;
    }
}
