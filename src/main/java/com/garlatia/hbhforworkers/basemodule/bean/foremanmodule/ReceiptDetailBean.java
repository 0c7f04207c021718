/*
 * Adds the detail-only fields to a list item, so a detail can be used anywhere a list item is
 * expected. Every added field is a String with only a getter, so it is null unless the reply fills
 * it.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

/**
 * Description: 单张发票详情（ReceiptDetailResponseBean.invoiceModel）。
 * 列表项的字段（金额明细、编号、类型、状态、时间）之外，加上自开发票的明细与审核说明；
 * 从详情页重新提交时作为 Serializable 传给 MySelfWriteReceiptActivity。
 */
public class ReceiptDetailBean extends ReceiptListItemBean {

    /**
     * Dates and numbers stay as server text; nothing here parses or checks their format.
     */
    private String invoiceDate;     //开票日期
    private String invoiceNo;       //发票号码
    private String expressNo;       //快递单号
    private String invoicePic;      //发票照片地址
    private String comment;         //备注
    private String apprRemark;      //驳回原因 / 通过说明

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getExpressNo() {
        return expressNo;
    }

    public String getInvoicePic() {
        return invoicePic;
    }

    public String getComment() {
        return comment;
    }

    public String getApprRemark() {
        return apprRemark;
    }
}
