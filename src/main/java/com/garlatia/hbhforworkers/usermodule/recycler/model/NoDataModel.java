/*
 * Holds an int icon value and a message string through plain getters and setters; they stay 0 and
 * null until set.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.model;

public class NoDataModel {
    private int iconSrc;
    private String message;

    public int getIconSrc() {
        return iconSrc;
    }

    public void setIconSrc(int iconSrc) {
        this.iconSrc = iconSrc;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
