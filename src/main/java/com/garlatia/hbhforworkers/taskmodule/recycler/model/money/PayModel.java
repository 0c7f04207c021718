/*
 * Plain holder for the price figures a pay row shows: the pay, the assigned pay, the worker
 * commission text, and whether the assigned price may be changed. Nothing is derived; callers fill
 * each value through its setter.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.money;

import android.support.annotation.NonNull;

/**
 * 说明:价格
 */

public class PayModel {

    /**
     * Reads as false until a caller sets it.
     */
    private boolean canChangeAssignPrice;
    private String workerCommissionDesc;
    private String pay;
    private String assignPay;

    public boolean isCanChangeAssignPrice() {
        return canChangeAssignPrice;
    }

    public void setCanChangeAssignPrice(boolean canChangeAssignPrice) {
        this.canChangeAssignPrice = canChangeAssignPrice;
    }

    public String getWorkerCommissionDesc() {
        return workerCommissionDesc;
    }

    public void setWorkerCommissionDesc(@NonNull String workerCommissionDesc) {
        this.workerCommissionDesc = workerCommissionDesc;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(@NonNull String pay) {
        this.pay = pay;
    }

    public String getAssignPay() {
        return assignPay;
    }

    public void setAssignPay(String assignPay) {
        this.assignPay = assignPay;
    }
}
