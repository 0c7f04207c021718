/*
 * Holds the fees of one sub-order and passes between screens as Serializable. The amount stays the
 * text as received. canPriceChange decides whether a price-change request can be started for this
 * sub-order.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder;

import java.io.Serializable;
import java.util.List;

/**
 * 描述：主订单下一个子订单的费用（MainOrder 的 "appNewFeeList" 元素）：
 * 标题、费用明细、说明、派单金额，以及能否申请调价。
 */
public class NewFee implements Serializable {

    /**
     * This is kept as a String, unlike the long orderId in TransferOrderInfo.
     */
    private String orderId;             //子订单 id
    private String title;
    private List<Fee> feeList;          //费用明细
    private String desc;                //费用说明
    private String assignPay;           //派单金额
    private boolean canPriceChange;     //可以申请调价

    public String getOrderId() {
        return orderId;
    }

    public String getTitle() {
        return title;
    }

    public List<Fee> getFeeList() {
        return feeList;
    }

    public String getDesc() {
        return desc;
    }

    public String getAssignPay() {
        return assignPay;
    }

    public boolean isCanPriceChange() {
        return canPriceChange;
    }
}
