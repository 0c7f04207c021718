/*
 * Wraps one NewFee so a fee detail row can read its order id, title, fee list, description and
 * assigned pay. Every getter except getNewFee reads through the wrapped object, so setNewFee must
 * run before any of them.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.money;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.Fee;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.NewFee;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

public class FeeDetailModel implements Serializable{

    private NewFee newFee;

    public NewFee getNewFee() {
        return newFee;
    }

    public String getOrderId() {
        return newFee.getOrderId();
    }

    public void setNewFee(@NonNull NewFee newFee) {
        this.newFee = newFee;
    }

    public String getFeeTitle(){
        return this.newFee.getTitle();
    }

    public List<Fee> getFeeList() {
        return newFee.getFeeList();
    }

    public String getDesc(){
        return this.newFee.getDesc();
    }

    public String getAssignPay(){
        // Of these getters, only assigned pay goes through StringUtils.getStringWithWord, with an
        // empty second argument. The title, description, order id and fee list come back exactly
        // as NewFee returns them.
        return StringUtils.getStringWithWord(this.newFee.getAssignPay(), "");
    }
}
