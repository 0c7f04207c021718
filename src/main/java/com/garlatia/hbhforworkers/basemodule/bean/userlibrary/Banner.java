package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import java.io.Serializable;

/**
 * 一张轮播图（图片 icon 与点击链接 linkUrl）。旧版代码也用它（wpm/banner 的 bannerList，随
 * WorkerState 序列化存入本地数据库），所以它可序列化，并有无参构造与 icon 的存取方法。
 */
public class Banner implements Serializable {
    public String linkUrl;
    public String icon;

    /**
     * Only icon is set here; linkUrl stays null until assigned.
     */
    public Banner(String icon) {
        this.icon = icon;
    }

    public Banner() {
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    
}
