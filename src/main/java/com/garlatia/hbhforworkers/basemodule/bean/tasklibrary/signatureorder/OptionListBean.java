/*
 * Holds one option on a face-sign form. price is a third value beside name and value, and like
 * them it is kept as the text received.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder;

import java.io.Serializable;

/**
 * 面签单上的一个条目：显示的名称与提交时用的值（条目 id）。
 */
public class OptionListBean implements Serializable {

    private String name;
    private String value;
    private String price;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getPrice() {
        return price;
    }
}
