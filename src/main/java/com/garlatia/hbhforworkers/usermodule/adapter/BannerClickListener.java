package com.garlatia.hbhforworkers.usermodule.adapter;

/**
 * Callback for a banner tap. It receives the link URL of the tapped banner.
 */
public interface BannerClickListener {
    void bannerClick(String linkUrl);
}
