/*
 * Stand-in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType (not
 * served by any registry). The stand-in gallery is the system picker, which draws its own
 * thumbnails, so the chosen loader is only kept.
 */
package cn.finalteam.rxgalleryfinal.imageloader;

public enum ImageLoaderType {
    GLIDE
}
