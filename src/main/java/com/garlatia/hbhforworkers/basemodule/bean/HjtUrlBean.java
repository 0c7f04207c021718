package com.garlatia.hbhforworkers.basemodule.bean;

/**
 * 好机通学习页面地址（hjt2/hjt2Address 的返回）：flag 为 1 时 url 是要打开的页面。
 */
public class HjtUrlBean extends BaseBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
