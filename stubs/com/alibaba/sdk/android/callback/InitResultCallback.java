/*
 * Stand-in for the Alibaba base SDK's com.alibaba.sdk.android.callback.InitResultCallback (not
 * served by any registry): the outcome of AlibabaSDK.asyncInit.
 */
package com.alibaba.sdk.android.callback;

public interface InitResultCallback {
    void onSuccess();

    void onFailure(int code, String message);
}
