/*
 * Holds three independent strings for the top row of a monthly pay list: a date, an account and a
 * monthly assign amount. Only the date and account setters are annotated @NonNull, so
 * monthAssignAccount may be set to null. Each getter returns null until its setter runs.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker;

import android.support.annotation.NonNull;

public class SWMonthPayTopModel {
    private String date;
    private String account;
    private String monthAssignAccount;

    public SWMonthPayTopModel() {
    }

    public String getMonthAssignAccount() {
        return monthAssignAccount;
    }

    public void setMonthAssignAccount(String monthAssignAccount) {
        this.monthAssignAccount = monthAssignAccount;
    }

    public String getDate() {
        return date;
    }

    public void setDate(@NonNull String date) {
        this.date = date;
    }

    public void setAccount(@NonNull String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }
}
