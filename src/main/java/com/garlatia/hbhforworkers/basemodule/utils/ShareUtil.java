/*
 * Shares texts, links and pictures from one Activity to WeChat, QQ, SMS or any app that takes a
 * share intent. WeChat gets a send intent aimed at its friend or moments share screen; QQ goes
 * through the Tencent object's shareToQQ. A picture is downloaded on a background thread into
 * cache/share, wrapped in a FileProvider uri on the UI thread, and then sent to WeChat. A missing
 * target app ends in a toast, not an exception.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 类描述: 分享工具
 * Shares the H5 pages' texts, links and pictures to WeChat (scene 0 friends, 1 moments), QQ (through
 * Tencent) and SMS with plain Android share intents; the WeChat SDK is not part of the app.
 * A picture is first downloaded into cache/share and handed over through the app's FileProvider
 * ("<package>.fileprovider", which must expose cache-path "share/").
 */
public class ShareUtil {

    /**
     * WeChat's share screens; startWeChat picks one by scene.
     */
    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String WECHAT_FRIEND_UI = "com.tencent.mm.ui.tools.ShareImgUI";
    private static final String WECHAT_TIMELINE_UI = "com.tencent.mm.ui.tools.ShareToTimeLineUI";

    /**
     * Used to start every share intent, reach the cache dir and run download results on the UI
     * thread.
     */
    private final Activity activity;

    public ShareUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * 分享文字. With a package name (and class name) the text goes straight to that app; without,
     * a chooser titled dlgTitle opens.
     */
    public void shareText(String dlgTitle, String subject, String content, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        if (!TextUtils.isEmpty(subject)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        }
        intent.putExtra(Intent.EXTRA_TEXT, content);
        try {
            // Package plus class targets one screen, a package alone lets that app choose its
            // screen, and neither opens the chooser.
            if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(className)) {
                intent.setClassName(packageName, className);
                activity.startActivity(intent);
            } else if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
                activity.startActivity(intent);
            } else {
                activity.startActivity(Intent.createChooser(intent, dlgTitle));
            }
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("没有可以分享的应用");
        }
    }

    /** 短信分享: opens the SMS app with the content as the message. */
    public void shareSms(Context context, String content) {
        // smsto: with no number opens a new message; sms_body holds the prefilled text.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
        intent.putExtra("sms_body", content);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("没有可用的短信应用");
        }
    }

    /** 微信分享链接: title, content and url as text; scene 0 friends, 1 moments. */
    public void shareUrlWX(String title, String content, String url, int scene) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Empty parts are skipped, so title "T", empty content and url "u" give "T\nu".
        intent.putExtra(Intent.EXTRA_TEXT, joinLines(title, content, url));
        startWeChat(intent, scene);
    }

    /** 微信分享图片: downloads imgUrl, then hands the file to WeChat; scene 0 friends, 1 moments. */
    public void sharePicture(final int scene, final String imgUrl) {
        // The download is network I/O, which Android refuses on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = download(imgUrl);
                // Toasts and starting the Activity must run on the UI thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (file == null) {
                            ToastUtils.showShort("图片下载失败");
                            return;
                        }
                        Uri uri;
                        try {
                            // getUriForFile throws IllegalArgumentException when no provider path
                            // covers the file; that is caught and reported as a share failure.
                            uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", file);
                        } catch (IllegalArgumentException e) {
                            LogUtil.e("ShareUtil", e.toString());
                            ToastUtils.showShort("图片分享失败");
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                        // Lets WeChat read the content uri without a storage permission.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        startWeChat(intent, scene);
                    }
                });
            }
        }, "ShareUtil-download").start();
    }

    /** QQ分享图片 (its link). */
    public void shareQQ(Tencent tencent, String imgUrl) {
        // A null Tencent object or a false return is reported as QQ not installed.
        if (tencent == null || !tencent.shareToQQ(activity, null, null, null, imgUrl)) {
            ToastUtils.showShort("您还没有安装QQ");
        }
    }

    /** QQ分享链接. */
    public void shareQQ(Tencent tencent, String title, String content, String url) {
        if (tencent == null || !tencent.shareToQQ(activity, title, content, url, null)) {
            ToastUtils.showShort("您还没有安装QQ");
        }
    }

    private void startWeChat(Intent intent, int scene) {
        // Scene 1 goes to moments; any other value goes to friends.
        intent.setClassName(WECHAT_PACKAGE, scene == 1 ? WECHAT_TIMELINE_UI : WECHAT_FRIEND_UI);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showShort("您还没有安装微信");
        }
    }

    private static String joinLines(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** The picture at url saved in cache/share; null when it can't be fetched. */
    private File download(String url) {
        // A failure to create the folder returns null, which sharePicture reports as a download
        // failure.
        File dir = new File(activity.getCacheDir(), "share");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // A timestamp in the name gives each download its own file.
        File file = new File(dir, "share_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes the response and its body on every path.
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            // A non-2xx reply or a missing body gives null.
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return file;
        } catch (IOException | IllegalArgumentException e) {
            LogUtil.e("ShareUtil", e.toString());
            // Removes a partly written file so it is not left in the cache.
            file.delete();
            return null;
        }
    }
}
