/*
 * Holds a main order id, a third-party order number, an outer id and a verify flag. The flag is
 * stored as an int but read back as a boolean.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule;

public class SignMainOrder {
    
    private int isThirdVerify;  //是否需要第三方签收验证
    
    private String mainOrderId;  //主订单id
    
    private String srcMainOrderNo;  //第三方订单编号
    
    private String outerId;
    
    public String getSrcMainOrderNo() {
        return srcMainOrderNo;
    }
    
    public void setSrcMainOrderNo(String srcMainOrderNo) {
        this.srcMainOrderNo = srcMainOrderNo;
    }
    
    /**
     * Returns true only when the stored int is exactly 1; for example 0, 2 or -1 all give false,
     * and an unset field gives false.
     */
    public boolean getIsThirdVerify() {
        return this.isThirdVerify == 1;
    }

    /**
     * Takes an int rather than a boolean, so setting and then getting is not symmetric:
     * setIsThirdVerify(2) reads back as false.
     */
    public void setIsThirdVerify(int thirdVerify) {
        this.isThirdVerify = thirdVerify;
    }

    public String getMainOrderId() {
        return mainOrderId;
    }
    
    public void setMainOrderId(String mainOrderId) {
        this.mainOrderId = mainOrderId;
    }
    
    public String getOuterId() {
        return outerId;
    }
    
    public void setOuterId(String outerId) {
        this.outerId = outerId;
    }
}
