/*
 * Empty-state row model holding a drawable resource id for the icon and a prompt message; until
 * set, these are 0 and null.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model;

public class TNoDataHalfModel {

    //资源图片
    private int iconSrc;

    //提示语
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
