/*
 * Holds one main order with four values: its id, the source order number, a third-party
 * verification flag and an outer id. SignOrderList keeps a list of these and joins two of these
 * values into comma-separated strings.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sign;

public class SignOrderInfo {

    /**
     * mainOrderId : string
     * srcMainOrderNo : string
     * isThirdVerify : int
     * outerId : string
     */

    private String mainOrderId;
    private String srcMainOrderNo;
    /**
     * Because this is a primitive int, it reads 0, not null, whenever it was never set.
     */
    private int isThirdVerify;
    private String outerId;

    public String getMainOrderId() {
        return mainOrderId;
    }

    public void setMainOrderId(String mainOrderId) {
        this.mainOrderId = mainOrderId;
    }

    public String getSrcMainOrderNo() {
        return srcMainOrderNo;
    }

    public void setSrcMainOrderNo(String srcMainOrderNo) {
        this.srcMainOrderNo = srcMainOrderNo;
    }

    public int getIsThirdVerify() {
        return isThirdVerify;
    }

    public void setIsThirdVerify(int isThirdVerify) {
        this.isThirdVerify = isThirdVerify;
    }

    public String getOuterId() {
        return outerId;
    }

    public void setOuterId(String outerId) {
        this.outerId = outerId;
    }
}
