/*
 * Holds per-order third-party status flags, an order number and an outer id on top of BaseBean.
 * Flags are ints where 0 and 1 carry meaning, and every flag defaults to 0 when never set.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class ValidityResult extends BaseBean {
    /**
     * Has a getter but no setter in this class, so code here can only read it, and it stays 0
     * unless filled some other way.
     */
    private int isItf;  //是否第三方验证
    /**
     * The field is named isSignIn but its accessors are getIsSign and setIsSign, so the bean
     * property name differs from the field name.
     */
    private int isSignIn; //是否第三方签收  0:未签收  1:已签收
    private String srcMainOrderNo;  //第三方订单号
    private int isWriteOff;  //是否第三方核销  0:未核销  1:已核销
    /**
     * Spelled "Thrid" here and in its accessors, unlike isThirdVerify in SignMainOrder; use the
     * spelling each class has.
     */
    private int isThridVerify;  //是否第三方取号
    private String outerId;

    public int getIsItf() {
        return isItf;
    }
    
    public int getIsSign() {
        return isSignIn;
    }
    
    public void setIsSign(int isSign) {
        this.isSignIn = isSign;
    }
    
    public String getSrcMainOrderNo() {
        return srcMainOrderNo;
    }
    
    public void setSrcMainOrderNo(String srcMainOrderNo) {
        this.srcMainOrderNo = srcMainOrderNo;
    }
    
    public int getIsWriteOff() {
        return isWriteOff;
    }
    
    public void setIsWriteOff(int isWriteOff) {
        this.isWriteOff = isWriteOff;
    }
    
    public int getIsThridVerify() {
        return isThridVerify;
    }
    
    public void setIsThridVerify(int isThridVerify) {
        this.isThridVerify = isThridVerify;
    }
    
    public String getOuterId() {
        return outerId;
    }
    
    public void setOuterId(String outerId) {
        this.outerId = outerId;
    }
}
