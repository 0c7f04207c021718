/*
 * Describes one invoice application as shown in a list: its id, status codes, type, serial,
 * creation and approval times, plus a nested ReceiptMoneyBean with the money details. It
 * implements Serializable, so the nested ReceiptMoneyBean must stay Serializable too, or
 * serializing an instance fails.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import java.io.Serializable;

/**
 * Description: 单次发票申请实体类
 */
public class ReceiptListItemBean implements Serializable{

    private ReceiptMoneyBean invoiceDetails;


    private String invoiceId;
    /**
     * invoiceAddType and status are plain int codes with no range checks; both stay 0 when never
     * set.
     */
    private int invoiceAddType;
    private int status;
    private String invoiceType;
    private String invoiceSerial;
    /**
     * Both times are kept as unformatted text, unlike SubAccount, which formats its date through
     * TimeUtils in its getters.
     */
    private String createTime;
    private String apprTime;

    public ReceiptMoneyBean getInvoiceDetails() {
        return invoiceDetails;
    }

    public void setInvoiceDetails(ReceiptMoneyBean invoiceDetails) {
        this.invoiceDetails = invoiceDetails;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public int getInvoiceAddType() {
        return invoiceAddType;
    }

    public void setInvoiceAddType(int invoiceAddType) {
        this.invoiceAddType = invoiceAddType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInvoiceType() {
        return invoiceType;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getInvoiceSerial() {
        return invoiceSerial;
    }

    public void setInvoiceSerial(String invoiceSerial) {
        this.invoiceSerial = invoiceSerial;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getApprTime() {
        return apprTime;
    }

    public void setApprTime(String apprTime) {
        this.apprTime = apprTime;
    }
}
