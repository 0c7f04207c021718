/*
 * Holds share content. Callers choose between an image share and a link share by looking only at
 * imgUrl, while title, content and shortUrl go with the link share.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

/**
 * 分享信息（base/getShortUrl 的返回）：标题、文案、短链接；imgUrl 不为空时分享的是图片。
 */
public class ShareInfoResponse {

    private String title;
    private String content;
    private String shortUrl;
    private String imgUrl;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
