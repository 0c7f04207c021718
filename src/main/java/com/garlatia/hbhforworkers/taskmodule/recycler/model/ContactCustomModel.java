/*
 * Row model holding one flag for whether contacting customer service is enabled; the no-argument
 * constructor leaves the flag false, and the other constructor sets it directly.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model;

/**
 * 联系客服
 */
public class ContactCustomModel {

    private boolean canContactCustomService;

    public ContactCustomModel() {
    }
    public ContactCustomModel(boolean canContactCustomService) {
        this.canContactCustomService = canContactCustomService;
    }

    public boolean isCanContactCustomService() {
        return canContactCustomService;
    }

    public void setCanContactCustomService(boolean isEnable) {
        this.canContactCustomService = isEnable;
    }
}
