/*
 * Holds one price-adjustment request exactly as received and is handed on whole to the detail
 * page. Every value stays a String, including the amount and the status codes, so callers compare
 * appStatus and isNew with equals, not with numbers.
 */
package com.garlatia.hbhforworkers.basemodule.bean.pricechange;

import java.io.Serializable;
import java.util.List;

/**
 * 一条调价申请记录（/odm/priceAdjustmentRecord 返回的 list 元素）；作为 Serializable 传给调价详情页。
 * appStatus："1" 处理中，"2" 已通过，"3" 已驳回；isNew 为 "1" 时未读。
 */
public class PriceChangeRecordItem implements Serializable {

    private String appId;               //申请 id
    private String title;
    private String feeTypeName;         //费用类型
    /**
     * The amount is kept as the text that was sent and is never parsed into a number here.
     */
    private String adjustPrice;         //调整金额
    private String remark;              //申请说明
    private String appTime;             //申请时间
    private String appStatus;
    private String apprReason;          //审核说明
    private String isNew;
    /**
     * This stays null when the reply carried no list, so callers must check it before iterating.
     */
    private List<String> proofPicsList; //凭证图片地址

    public String getAppId() {
        return appId;
    }

    public String getTitle() {
        return title;
    }

    public String getFeeTypeName() {
        return feeTypeName;
    }

    public String getAdjustPrice() {
        return adjustPrice;
    }

    public String getRemark() {
        return remark;
    }

    public String getAppTime() {
        return appTime;
    }

    public String getAppStatus() {
        return appStatus;
    }

    public String getApprReason() {
        return apprReason;
    }

    public String getIsNew() {
        return isNew;
    }

    public List<String> getProofPicsList() {
        return proofPicsList;
    }
}
