/*
 * One row of the 我的 page as a plain value: name, icon and number are set once by the constructor,
 * and only the authorization state changes later.
 */
package com.garlatia.hbhforworkers.entity.mian;

/**
 * “我的”页面里的一行：名称、图标资源名、编号（点击时按编号跳转）与认证状态
 * （0 显示箭头，1 认证中，2 已认证）。
 */
public class MineItem {
    private String itemName;
    private String itemIcon;
    private int itemNo;
    /**
     * Left at 0 by the constructor, so a new row shows the arrow until setIsAuthorized is called.
     */
    private int isAuthorized;

    public MineItem(String itemName, String itemIcon, int itemNo) {
        this.itemName = itemName;
        this.itemIcon = itemIcon;
        this.itemNo = itemNo;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public int getItemNo() {
        return itemNo;
    }

    public int getIsAuthorized() {
        return isAuthorized;
    }

    public void setIsAuthorized(int isAuthorized) {
        this.isAuthorized = isAuthorized;
    }
}
