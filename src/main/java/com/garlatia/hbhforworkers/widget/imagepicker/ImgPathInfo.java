/*
 * Pairs an image path with its date-added string from the scan; getName keeps the slash, e.g.
 * "/a/b.jpg" gives "/b.jpg".
 */
package com.garlatia.hbhforworkers.widget.imagepicker;

public class ImgPathInfo {

    public String tagDataTime;
    public String path;

    public String getName() {
        int i = path.lastIndexOf("/");
        return path.substring(i);
    }

    public ImgPathInfo(String tagDataTime, String path) {
        this.tagDataTime = tagDataTime;
        this.path = path;
    }
}
