package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

public class Banner {
    public String linkUrl;
    public String icon;

    /**
     * Only icon is set here; linkUrl stays null until assigned.
     */
    public Banner(String icon) {
        this.icon = icon;
    }

    
}
