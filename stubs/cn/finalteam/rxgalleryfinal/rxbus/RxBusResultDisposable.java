/*
 * Stand-in for RxGalleryFinal's cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable (not
 * served by any registry): receives the result event of one gallery opening.
 */
package cn.finalteam.rxgalleryfinal.rxbus;

import android.util.Log;

public abstract class RxBusResultDisposable<T> {

    protected abstract void onEvent(T event) throws Exception;

    /** Hands the event to onEvent; what onEvent throws is logged, not passed on. */
    public final void post(T event) {
        try {
            onEvent(event);
        } catch (Exception e) {
            Log.e("RxGalleryFinal", "result subscriber failed", e);
        }
    }
}
