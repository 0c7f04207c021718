/*
 * Serializable record of two display strings, a name and a fee text, plus an int type. It can be
 * created empty and filled through setters, or built in one step with the three-argument
 * constructor.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder;

import java.io.Serializable;

/**
 * 描述：Fee实体
 */
public class Fee implements Serializable {

    private String nameDesc;

    private String feeDesc;

    /**
     * No meaning is given to type values here; it is 0 when the no-argument constructor is used
     * and it is never set.
     */
    private int type;

    /**
     * Creates an instance with all fields at their defaults, so it can then be filled through
     * setters.
     */
    public Fee() {
    }

    public Fee(String nameDesc, String feeDesc, int type) {
        this.nameDesc = nameDesc;
        this.feeDesc = feeDesc;
        this.type = type;
    }

    public String getNameDesc() {
        return nameDesc;
    }

    public void setNameDesc(String nameDesc) {
        this.nameDesc = nameDesc;
    }

    public String getFeeDesc() {
        return feeDesc;
    }

    public void setFeeDesc(String feeDesc) {
        this.feeDesc = feeDesc;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
