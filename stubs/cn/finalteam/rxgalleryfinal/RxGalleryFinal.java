/*
 * Stand-in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.RxGalleryFinal (not served by any
 * registry), written from the app's calls. openGallery starts GalleryPickActivity (declared in
 * the manifest), which lets the user pick images from the device's gallery with the system
 * picker, copies them to files and hands them to the subscriber as an ImageRadioResultEvent
 * (radio) or ImageMultipleResultEvent (multiple). Nothing is delivered when the user backs out.
 */
package cn.finalteam.rxgalleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;

public class RxGalleryFinal {

    /** The opening the picker screen serves (one at a time). */
    static RxGalleryFinal pending;

    private final Context context;
    boolean multiple;
    int maxSize = 1;
    ImageLoaderType imageLoaderType;
    RxBusResultDisposable<Object> subscriber;

    private RxGalleryFinal(Context context) {
        this.context = context;
    }

    public static RxGalleryFinal with(Context context) {
        return new RxGalleryFinal(context);
    }

    /** Images are the only media the stand-in picks. */
    public RxGalleryFinal image() {
        return this;
    }

    /** Pick one image. */
    public RxGalleryFinal radio() {
        multiple = false;
        return this;
    }

    /** Pick up to maxSize images. */
    public RxGalleryFinal multiple() {
        multiple = true;
        return this;
    }

    public RxGalleryFinal maxSize(int maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public RxGalleryFinal imageLoader(ImageLoaderType imageLoaderType) {
        this.imageLoaderType = imageLoaderType;
        return this;
    }

    /**
     * The subscriber's event type must match the mode: ImageRadioResultEvent for radio(),
     * ImageMultipleResultEvent for multiple().
     */
    @SuppressWarnings("unchecked")
    public <E> RxGalleryFinal subscribe(RxBusResultDisposable<E> subscriber) {
        this.subscriber = (RxBusResultDisposable<Object>) subscriber;
        return this;
    }

    public void openGallery() {
        pending = this;
        Intent intent = new Intent(context, GalleryPickActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
