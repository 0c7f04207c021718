/*
 * Handles full-screen video and forwards page titles for a BridgeWebView page over EventBus.
 * onShowCustomView covers the window's decor view with a black container that holds the video
 * view. It also hides the web view, sets full screen and landscape, and registers this client on
 * EventBus. onHideCustomView undoes those steps and is reached either from the page or from a
 * "hideCustomView" event. fullscreenContainer records whether full screen is on, and
 * customViewCallback is held only while it is.
 */
package com.garlatia.hbhforworkers.usermodule.widget;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.widget.jsbridge.BridgeWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Chrome client of H5ForHBHActivity's BridgeWebView (the system WebView). The page title goes to
 * the activity as "setTitleH5ForHBHActivity". A page video asking for full screen is shown over
 * the whole window in landscape; the activity's back (it posts "hideCustomView" while not in
 * portrait) or the page ends it. Pages may ask for the location, which the app already has.
 */
public class HBHWebChromeClient extends WebChromeClient {

    /**
     * The window whose decor view receives the container and whose flags and orientation are
     * changed while a video is full screen.
     */
    private final Activity activity;
    private final BridgeWebView webView;
    /**
     * Non-null exactly while a video is full screen; show tests it to turn down a second request
     * and hide tests it to ignore a second call.
     */
    private FrameLayout fullscreenContainer;
    private CustomViewCallback customViewCallback;

    public HBHWebChromeClient(Activity activity, BridgeWebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        EventBus.getDefault().post(new EventCenter<>("setTitleH5ForHBHActivity", title));
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Grants every origin without asking; false means the grant is not remembered, so the next
        // request comes back here.
        callback.invoke(origin, true, false);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second full-screen request while one is showing is refused at once through its own
        // callback, and the current container stays.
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
        // Kept so that hiding can tell the engine its video view was removed.
        customViewCallback = callback;
        webView.setVisibility(View.GONE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // Subscribed only while full screen, so back-press events reach this client only then; the
        // check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onHideCustomView() {
        if (fullscreenContainer == null) {
            return;
        }
        // Ends the subscription taken when showing; the null check above keeps this from running
        // when full screen is off.
        EventBus.getDefault().unregister(this);
        ((FrameLayout) activity.getWindow().getDecorView()).removeView(fullscreenContainer);
        fullscreenContainer = null;
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Returns to portrait, whatever the orientation was before full screen.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        webView.setVisibility(View.VISIBLE);
        // Tells the engine the custom view is gone, then drops the reference so it cannot be
        // called again.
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
        // Other event codes on the bus are ignored.
        if ("hideCustomView".equals(eventCenter.getEventCode())) {
            onHideCustomView();
        }
    }
}
