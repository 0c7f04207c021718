package com.garlatia.hbhforworkers.usermodule.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.widget.jsbridge.BridgeWebView;

import org.greenrobot.eventbus.EventBus;

/**
 * Page client of H5ForHBHActivity's BridgeWebView (the system WebView; the bridge wraps this
 * client and installs itself after each page). http(s) pages load in the view; a tel: link
 * opens the dialer and other schemes (app links such as weixin:) go to the app that handles
 * them. Page start, resource loads and page end are posted to the activity as
 * "onPageStartedH5ForHBHActivity", "onLoadResourceH5ForHBHActivity" and
 * "onPageFinishedH5ForHBHActivity".
 */
public class HBHWebViewClient extends WebViewClient {

    private static final String TAG = "H5ForHBHActivity";

    private final BridgeWebView webView;

    public HBHWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @SuppressWarnings("deprecation")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        Intent intent = url.startsWith("tel:")
                ? new Intent(Intent.ACTION_DIAL, Uri.parse(url))
                : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtil.e(TAG, "no app for " + url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        EventBus.getDefault().post(new EventCenter<>("onPageStarted" + TAG, url));
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        super.onLoadResource(view, url);
        EventBus.getDefault().post(new EventCenter<>("onLoadResource" + TAG, url));
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        EventBus.getDefault().post(new EventCenter<>("onPageFinished" + TAG, url));
    }
}
