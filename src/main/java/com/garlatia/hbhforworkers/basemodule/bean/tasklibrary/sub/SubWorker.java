/*
 * One sub-worker as parsed by Gson: id, name and phone strings, a head image, several int flags
 * and a selection mark. The authStatus field is filled from the JSON key "newStatus".
 * SubWorkerList sorts workers into groups by its values 1, 2 and 3.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubWorker implements Serializable {

    private String workerId;
    private String workerName;
    private String workerPhone;
    private String headImg;
    private int isReviceOrder;
    /**
     * Renaming the Java field does not affect parsing. Changing this key, however, would leave
     * authStatus at 0, and none of SubWorkerList's three status filters selects 0.
     */
    @SerializedName("newStatus")
    private int authStatus;
    private String mystar;
    private int serviceTariffing;
    private int isSyncTmall;
    /**
     * This field has no annotation, so Gson reads it under its own field name, and it stays false
     * when the key is absent. Callers can toggle it with setSelected and read it with isSelected.
     */
    private boolean isSelected;
    private String userid;

    public int getServiceTariffing() {
        return serviceTariffing;
    }

    public void setServiceTariffing(int serviceTariffing) {
        this.serviceTariffing = serviceTariffing;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getMystar() {
        return mystar;
    }

    public void setMystar(String mystar) {
        this.mystar = mystar;
    }

    public int getIsSyncTmall() {
        return isSyncTmall;
    }

    public void setIsSyncTmall(int isSyncTmall) {
        this.isSyncTmall = isSyncTmall;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public int getIsReviceOrder() {
        return isReviceOrder;
    }

    public void setIsReviceOrder(int isReviceOrder) {
        this.isReviceOrder = isReviceOrder;
    }

    public String getWorkerId() {
        return workerId;
    }

    public void setWorkerId(String workerId) {
        this.workerId = workerId;
    }

    public String getWorkerName() {
        return workerName;
    }

    public void setWorkerName(String workerName) {
        this.workerName = workerName;
    }

    public String getWorkerPhone() {
        return workerPhone;
    }

    public void setWorkerPhone(String workerPhone) {
        this.workerPhone = workerPhone;
    }
}
