/*
 * Stand-in for Umeng push's com.umeng.message.IUmengRegisterCallback (the served push SDKs don't
 * fit the app's calls): the result of PushAgent.register.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
