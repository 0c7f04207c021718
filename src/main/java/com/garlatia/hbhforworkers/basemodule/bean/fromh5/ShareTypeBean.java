package com.garlatia.hbhforworkers.basemodule.bean.fromh5;

/**
 * H5 页面通过 openShare 传来的分享参数：type 为分享内容类型，source 为分享渠道（2 微信好友、3 朋友圈、4 QQ、5 短信）。
 */
public class ShareTypeBean {

    private String type;
    private String source;

    public String getType() {
        return type;
    }

    public String getSource() {
        return source;
    }
}
