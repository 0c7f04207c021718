/*
 * Describes one invoice type as plain text fields; the only constructor sets just the name,
 * leaving tax rate and remarks null.
 */
package com.garlatia.hbhforworkers.basemodule.bean.foremanmodule;

/**
 * Description: 发票种类（BeforeReceiptInfoResponseBean.invoiceTypeList 的元素）：名称、税率（百分比文本）与填写提示。
 */
public class ReceiptType {

    private String typeName;
    /**
     * Text rather than a number, so it must be parsed before any arithmetic.
     */
    private String taxRate;
    private String remarks;

    /**
     * 重新提交时只知道原发票的种类名称，据此重建选中的种类。
     */
    public ReceiptType(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getTaxRate() {
        return taxRate;
    }

    public String getRemarks() {
        return remarks;
    }
}
