/*
 * Stand-in for the Tmall master app SDK's com.alibaba.sdk.android.msf.application.MsfSdk (not
 * served by any registry): the same sign-in as MsfService.sign, with outId as the outer id and
 * taoUserId as the order ids.
 */
package com.alibaba.sdk.android.msf.application;

import android.app.Activity;

import com.alibaba.sdk.android.msf.MsfSignActivity;

public class MsfSdk {

    public static void sign(String tpId, String outId, String taoUserId, int serviceType, Activity activity, int requestCode) {
        MsfSignActivity.start(activity, outId, taoUserId, tpId, serviceType, requestCode);
    }
}
