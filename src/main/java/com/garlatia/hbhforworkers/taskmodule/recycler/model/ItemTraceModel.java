/*
 * Wraps one order-flow Trace and forwards its status description and time; setTrace must run
 * before either getter, because trace starts null.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.Trace;

/**
 * 订单流程
 */
public class ItemTraceModel {

    private Trace trace;

    public Trace getTrace() {
        return trace;
    }

    public void setTrace(@NonNull Trace trace) {
        this.trace = trace;
    }

    public String getStatusDesc() {
        return trace.getStatusDesc();
    }

    public String getStatusTime() {
        return trace.getStatusTime();
    }
}
