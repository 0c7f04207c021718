/*
 * Empty-state row model with an icon resource id, a prompt message and a flag saying whether the
 * order is closed.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model;

public class TNoDataModel {

    //isClosedOrder 是否订单关闭
    private boolean isClosedOrder;
    //资源图片
    private int iconSrc;

    //提示语
    private String message;

    public TNoDataModel() {
    }

    /**
     * Only the closed flag can be given at construction. Icon and message stay 0 and null until
     * their setters run, and the no-argument constructor leaves the flag false.
     */
    public TNoDataModel(boolean isClosedOrder) {
        this.isClosedOrder = isClosedOrder;
    }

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

    public boolean isClosedOrder() {
        return isClosedOrder;
    }

    public void setClosedOrder(boolean closedOrder) {
        isClosedOrder = closedOrder;
    }
}
