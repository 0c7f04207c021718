/*
 * Holds what is returned before an invoice is requested: the selectable invoice types, the amount
 * still open for invoicing, a service name, and the mail recipient's name, phone and address. Each
 * value is read and written only through its own getter and setter, with no conversion or checks.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

import java.util.List;

/**
 * Description: 发票信息请求后返回
 */
public class BeforeReceiptInfoResponseBean extends BaseResponseBean{

    /**
     * Invoice type options as ReceiptType entries. The getter hands back this same list, so
     * changes made through it show up here, and it stays null until set.
     */
    private List<ReceiptType> invoiceTypeList;

    /**
     * The invoiceable amount is kept as text rather than a number, so any arithmetic on it needs
     * parsing by the caller.
     */
    private String canInvoicedMoney;
    private String serveName;
    private String mailingAddress;
    private String recipientName;
    private String recipientPhone;

    public List<ReceiptType> getInvoiceTypeList() {
        return invoiceTypeList;
    }

    public void setInvoiceTypeList(List<ReceiptType> invoiceTypeList) {
        this.invoiceTypeList = invoiceTypeList;
    }

    public String getCanInvoicedMoney() {
        return canInvoicedMoney;
    }

    public void setCanInvoicedMoney(String canInvoicedMoney) {
        this.canInvoicedMoney = canInvoicedMoney;
    }

    public String getServeName() {
        return serveName;
    }

    public void setServeName(String serveName) {
        this.serveName = serveName;
    }

    public String getMailingAddress() {
        return mailingAddress;
    }

    public void setMailingAddress(String mailingAddress) {
        this.mailingAddress = mailingAddress;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientPhone() {
        return recipientPhone;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }
}
