/*
 * Wraps a single Fee and passes its name description, fee description and type straight through.
 * Each of those getters dereferences the field, so setFee must be called before them.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.money;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.Fee;

public class FeeModel {
    private Fee fee;

    public Fee getFee() {
        return fee;
    }

    public void setFee(@NonNull Fee fee) {
        this.fee = fee;
    }

    public String getNameDesc() {
        return fee.getNameDesc();
    }

    public String getFeeDesc() {
        return fee.getFeeDesc();
    }

    public int getType() {
        return fee.getType();
    }
}
