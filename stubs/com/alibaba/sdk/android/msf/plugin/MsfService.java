/*
 * Stand-in for the Tmall master app SDK's com.alibaba.sdk.android.msf.plugin.MsfService (not
 * served by any registry), got from AlibabaSDK.getService. sign opens the stand-in master-app
 * screen MsfSignActivity for result, so the calling activity gets the sign-in / verification
 * result under the request code it gave.
 */
package com.alibaba.sdk.android.msf.plugin;

import android.app.Activity;

import com.alibaba.sdk.android.msf.MsfSignActivity;

public class MsfService {

    public void sign(Activity activity, String outerId, String orderIds, String tpId, int serviceType, int requestCode) {
        MsfSignActivity.start(activity, outerId, orderIds, tpId, serviceType, requestCode);
    }
}
