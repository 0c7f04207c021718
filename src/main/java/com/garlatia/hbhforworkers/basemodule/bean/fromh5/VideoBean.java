package com.garlatia.hbhforworkers.basemodule.bean.fromh5;

/**
 * H5 页面通过 openVideoView 传来的视频：url 为要全屏播放的视频地址。
 */
public class VideoBean {

    private String url;

    public String getUrl() {
        return url;
    }
}
