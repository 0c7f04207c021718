/*
 * Wraps one OrderStatistic for a list row and exposes its order count, date and month as strings.
 * setOrderStatistic must run before the three delegating getters, because each one dereferences
 * the stored statistic directly.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.model.assign;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.OrderStatistic;

public class AssignStatisticItemModel {
    private OrderStatistic orderStatistic;

    public AssignStatisticItemModel() {
    }

    public OrderStatistic getOrderStatistic() {
        return orderStatistic;
    }

    public void setOrderStatistic(@NonNull OrderStatistic orderStatistic) {
        this.orderStatistic = orderStatistic;
    }

    /**
     * Returns the statistic's order number; there is no separate assign field behind this getter.
     */
    public String getAssingNum(){
        return orderStatistic.getOrderNum();
    }

    public String getDate(){
        return orderStatistic.getDate();
    }

    public String getMonth(){
        return orderStatistic.getMonth();
    }
}
