/*
 * Stand-in for Umeng push's com.umeng.message.UmengNotificationClickHandler (the served push
 * SDKs don't fit the app's calls): what a tap on a push notification does. A custom action is
 * the app's to handle, so the default does nothing.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

    public void dealWithCustomAction(Context context, UMessage message) {
    }
}
