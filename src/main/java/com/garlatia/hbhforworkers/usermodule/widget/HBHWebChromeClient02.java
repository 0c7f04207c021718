/*
 * Drives the full-screen video mode of a Tencent X5 page and streams its loading progress and
 * title over EventBus. When the page asks for full screen, onShowCustomView puts the video view in
 * a black container on top of the decor view. It then hides the web view, sets full-screen flags
 * and landscape, and subscribes this client to EventBus. onHideCustomView reverses those steps,
 * whether the page ends the video or the activity posts "hideCustomView". fullscreenContainer is
 * the on/off state for full screen, and customViewCallback lives only as long as it.
 */
package com.garlatia.hbhforworkers.usermodule.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Chrome client of H5ForHBHActivity02's Tencent X5 WebView. Loading progress and the page title
 * go to the activity as "setProgressH5ForHBHActivity02" (0 to 100) and
 * "setTitleH5ForHBHActivity02". A page video asking for full screen is shown over the whole
 * window in landscape; the activity's back (it posts "hideCustomView" while not in portrait) or
 * the page ends it. Pages may ask for the location, which the app already has.
 */
public class HBHWebChromeClient02 extends WebChromeClient {

    /**
     * The activity that hosts the web view; its decor view, window flags and orientation change
     * during full screen.
     */
    private final Activity activity;
    private final WebView webView;
    private FrameLayout fullscreenContainer;
    /**
     * X5's callback for the shown video view, kept until the view is taken down.
     */
    private IX5WebChromeClient.CustomViewCallback customViewCallback;

    public HBHWebChromeClient02(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        // Posted on every progress step, so the activity receives each value from 0 to 100 as the
        // engine reports it.
        EventBus.getDefault().post(new EventCenter<>("setProgressH5ForHBHActivity02", newProgress));
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        EventBus.getDefault().post(new EventCenter<>("setTitleH5ForHBHActivity02", title));
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissionsCallback callback) {
        // Every origin gets location access without a prompt; the last argument false keeps the
        // grant from being stored.
        callback.invoke(origin, true, false);
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // While one video already fills the screen, a new request is refused through its own
        // callback and nothing else changes.
        if (fullscreenContainer != null) {
            callback.onCustomViewHidden();
            return;
        }
        fullscreenContainer = new FrameLayout(activity);
        fullscreenContainer.setBackgroundColor(Color.BLACK);
        fullscreenContainer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        ((FrameLayout) activity.getWindow().getDecorView()).addView(fullscreenContainer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Stored so onHideCustomView can report the removal back to X5.
        customViewCallback = callback;
        webView.setVisibility(View.GONE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Subscription lasts only for full screen; isRegistered keeps a repeat show from
        // registering the same object twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onHideCustomView() {
        if (fullscreenContainer == null) {
            return;
        }
        // Releases the subscription made in onShowCustomView; reached only while a container
        // exists, so something is always registered here.
        EventBus.getDefault().unregister(this);
        ((FrameLayout) activity.getWindow().getDecorView()).removeView(fullscreenContainer);
        fullscreenContainer = null;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Portrait is forced on exit regardless of the orientation before the video.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        webView.setVisibility(View.VISIBLE);
        // Notifies X5 once, then clears the field so a repeated hide cannot notify it again.
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
    }

    /**
     * Back pressed in the activity while the video was full screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // Only the back-press code ends full screen; every other event passes by.
        if ("hideCustomView".equals(eventCenter.getEventCode())) {
            onHideCustomView();
        }
    }
}
