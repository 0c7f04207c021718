/*
 * A mutable holder for order identifiers, a service type and two success flags. It has a getter
 * and setter per field and no logic or checks.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf;

public class MsfResult {
    
    /**
     * A single String even though the name is plural; nothing here splits it or checks its format.
     */
    private String orderIds;
    private String outerId;
    /**
     * Defaults to 0 until set, and any int is stored unchecked.
     */
    private int serviceType;
    /**
     * The spelling "siginsuccess" carries into the accessor names isSiginsuccess and
     * setSiginsuccess, so bean tooling sees that property name.
     */
    private boolean siginsuccess;
    private String tpId;
    private boolean verifysuccess;
    
    public String getOrderIds() {
        return orderIds;
    }
    
    public void setOrderIds(String orderIds) {
        this.orderIds = orderIds;
    }
    
    public String getOuterId() {
        return outerId;
    }
    
    public void setOuterId(String outerId) {
        this.outerId = outerId;
    }
    
    public int getServiceType() {
        return serviceType;
    }
    
    public void setServiceType(int serviceType) {
        this.serviceType = serviceType;
    }
    
    public boolean isSiginsuccess() {
        return siginsuccess;
    }
    
    public void setSiginsuccess(boolean siginsuccess) {
        this.siginsuccess = siginsuccess;
    }
    
    public String getTpId() {
        return tpId;
    }
    
    public void setTpId(String tpId) {
        this.tpId = tpId;
    }
    
    public boolean isVerifysuccess() {
        return verifysuccess;
    }
    
    public void setVerifysuccess(boolean verifysuccess) {
        this.verifysuccess = verifysuccess;
    }
}
