/*
 * Stand-in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.bean.MediaBean (not served by any
 * registry): one picked image.
 */
package cn.finalteam.rxgalleryfinal.bean;

public class MediaBean {

    private final String originalPath;

    public MediaBean(String originalPath) {
        this.originalPath = originalPath;
    }

    /** Path of a readable file holding the picked image. */
    public String getOriginalPath() {
        return originalPath;
    }
}
