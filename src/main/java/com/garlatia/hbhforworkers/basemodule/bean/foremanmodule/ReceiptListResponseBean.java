/*
 * Wraps one page of invoice items; the list has no initializer, so it is null unless the reply
 * fills it.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

import java.util.List;

/**
 * Description: 发票列表（stm/invoiceList 的返回），一页发票申请。
 */
public class ReceiptListResponseBean {

    private List<ReceiptListItemBean> invoiceList;

    public List<ReceiptListItemBean> getInvoiceList() {
        return invoiceList;
    }
}
