/*
 * Wraps the details of one ordinary invoice as a single ReceiptDetailBean. The field is public and
 * also has a getter and setter, so it can be read or replaced either way.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

/**
 * Description: 普通发票详情
 */
public class ReceiptDetailResponseBean extends BaseResponseBean {

    public ReceiptDetailBean invoiceModel;

    public ReceiptDetailBean getInvoiceModel() {
        return invoiceModel;
    }

    public void setInvoiceModel(ReceiptDetailBean invoiceModel) {
        this.invoiceModel = invoiceModel;
    }
}
