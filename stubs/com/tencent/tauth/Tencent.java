/*
 * Stand-in for the QQ Connect SDK's com.tencent.tauth.Tencent (not served by any registry). No
 * QQ login or SDK share channel exists here: sharing hands the text to the QQ app with a plain
 * ACTION_SEND when QQ is installed, and nothing comes back through onActivityResult.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class Tencent {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    private Tencent() {
    }

    /** The app id and context serve the SDK's login channel, which the stand-in lacks. */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** The stand-in starts nothing that reports back, so there is nothing to pick up. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Sends title, summary, link and image link (each only when given), one per line, to QQ.
     * Returns false when QQ is not installed.
     */
    public boolean shareToQQ(Activity activity, String title, String summary, String targetUrl, String imageUrl) {
        StringBuilder text = new StringBuilder();
        for (String part : new String[]{title, summary, targetUrl, imageUrl}) {
            if (!TextUtils.isEmpty(part)) {
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(part);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(QQ_PACKAGE);
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
