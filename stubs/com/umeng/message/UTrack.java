/*
 * Stand-in for Umeng push's com.umeng.message.UTrack (the served push SDKs don't fit the app's
 * calls): holds the callback type of alias changes.
 */
package com.umeng.message;

public class UTrack {

    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
