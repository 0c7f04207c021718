/*
 * Holds a fixed title and link for one scrolling notice, with both values set once and then only
 * read.
 */
package com.garlatia.hbhforworkers.basemodule.bean;

/**
 * 首页竖向滚动公告（VerticalAutoWheelView）的一项：显示的标题与点击后打开的地址。
 */
public class VerticalAutoWheelViewBean {

    private String title;
    private String url;

    /**
     * Neither value is checked, so a null title or link passes straight through.
     */
    public VerticalAutoWheelViewBean(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
