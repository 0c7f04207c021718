/*
 * Holds one trace entry made of an action, a status description and a status time, all strings; it
 * is built either through the three-argument constructor or through the no-argument one followed
 * by setters or JSON mapping.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task;

import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

import java.io.Serializable;

public class Trace implements Serializable {

    /**
     * action : string
     * statusDesc : string
     * statusTime : string
     */
    private String action;
    private String statusDesc;
    private String statusTime;

    public Trace() {
    }

    public Trace(String action, String statusDesc, String statusTime) {
        this.action = action;
        this.statusDesc = statusDesc;
        this.statusTime = statusTime;
    }

    /**
     * Each getter passes its raw field through StringUtils.getStringWithWord with an empty
     * fallback word, while the constructor and setters store values unchanged.
     */
    public String getAction() {
        return StringUtils.getStringWithWord(action,"");
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getStatusDesc() {
        return StringUtils.getStringWithWord(statusDesc,"");
    }

    public void setStatusDesc(String statusDesc) {
        this.statusDesc = statusDesc;
    }

    public String getStatusTime() {
        return StringUtils.getStringWithWord(statusTime,"");
    }

    public void setStatusTime(String statusTime) {
        this.statusTime = statusTime;
    }
}
