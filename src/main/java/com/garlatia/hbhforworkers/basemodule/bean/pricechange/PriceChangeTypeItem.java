/*
 * Describes one price change fee type: its id, name, confirm method, requirement text, sample
 * picture and availability. Each value is stored as text and passed through its accessors
 * unchanged. It implements Serializable, and because every field is a String, standard Java
 * serialization works on it with no extra code.
 */
package com.garlatia.hbhforworkers.basemodule.bean.pricechange;

import java.io.Serializable;

public class PriceChangeTypeItem implements Serializable{

    private String confirmMethod;
    private String feeTypeId;
    private String typeName;
    private String requirement;
    private String samplePic;
    /**
     * isAvailable is text rather than a boolean, so callers compare its string value. Its getter
     * is named getIsAvailable, not isAvailable.
     */
    private String isAvailable;

    public String getConfirmMethod() {
        return confirmMethod;
    }

    public void setConfirmMethod(String confirmMethod) {
        this.confirmMethod = confirmMethod;
    }

    public String getFeeTypeId() {
        return feeTypeId;
    }

    public void setFeeTypeId(String feeTypeId) {
        this.feeTypeId = feeTypeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getSamplePic() {
        return samplePic;
    }

    public void setSamplePic(String samplePic) {
        this.samplePic = samplePic;
    }

    public String getIsAvailable() {
        return isAvailable;
    }

    public void setIsAvailable(String isAvailable) {
        this.isAvailable = isAvailable;
    }

}
