package com.garlatia.hbhforworkers.usermodule.widget;

/**
 * The calls a page in H5ForHBHActivity02 can make on the object added to the web view under the
 * name "hbh" (window.hbh.xxx(data)); H5ForHBHPresenter02 carries them out. Implementations mark
 * each method @JavascriptInterface.
 */
public interface WebViewJavaScriptFunction {

    /** Dials the given phone number. */
    void phoneCall(String phone);

    /** Closes the page. */
    void closeH5(String type);

    /** Shares the page's link as text. */
    void shareUrl(String type);

    /** Opens the share choice for a JSON ShareTypeBean. */
    void openShare(String str);

    /** The web registration finished; data is the new user's LoginInfo as JSON. */
    void h5RegistSuccess(String data);

    /** Plays a video full screen; data is a JSON VideoBean. */
    void openVideoView(String data);

    /** Closes the video player. */
    void closeVideoView(String data);
}
