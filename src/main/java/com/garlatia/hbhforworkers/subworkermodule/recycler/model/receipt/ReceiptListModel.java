/*
 * Wraps one ReceiptListItemBean for a receipt list row through a plain getter and setter pair. The
 * setter carries no null annotation, and the getter returns null until a bean is set.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.model.receipt;

import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptListItemBean;

public class ReceiptListModel {

    private ReceiptListItemBean receiptListItemBean;

    public ReceiptListModel() {
    }

    public ReceiptListItemBean getReceiptListItemBean() {
        return receiptListItemBean;
    }

    public void setReceiptListItemBean(ReceiptListItemBean receiptListItemBean) {
        this.receiptListItemBean = receiptListItemBean;
    }
}
