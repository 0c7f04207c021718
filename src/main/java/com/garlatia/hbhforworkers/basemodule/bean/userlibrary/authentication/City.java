/*
 * Both values come from the constructor; name is also a public field, so code can read or
 * overwrite it directly.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication;

/**
 * 城市选择页的一个城市：名称与拼音（按拼音首字母分组排序）。
 */
public class City {

    public String name;
    private String pinyi;

    public City(String name, String pinyi) {
        this.name = name;
        this.pinyi = pinyi;
    }

    public String getName() {
        return name;
    }

    public String getPinyi() {
        return pinyi;
    }
}
