package com.garlatia.hbhforworkers.app;

/**
 * Process-wide flags of the app.
 */
public class AppCode {

    /**
     * "1" while the process has been (re)created without passing through the splash screen, e.g.
     * Android killed it after a permission was changed in the system settings and then restored the
     * screen the user was on. Static data the splash screen sets up (BaseRequest.baseUrl, the user
     * role in UserInfo) is lost then, so BaseRequest rebuilds it from GlobalCache before the next
     * request and sets "2". WelcomeActivity sets "2" on a normal start.
     */
    public static String CHECK_PERMISSION_CHANGE = "1";
}
