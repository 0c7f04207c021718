/*
 * Runs one APK download at a time. start builds an OkHttp call and runs download on a new thread,
 * which writes the body to a .part file and reports percentages through onProgress. When the body
 * is complete, the thread renames the file and posts the outcome to the main handler. Finish,
 * cancel and failure each post a runnable that clears running, removes the notification and stops
 * the service; only finish opens the installer. canceled and running are volatile because the
 * download thread reads values that other threads write.
 */
package com.garlatia.hbhforworkers.usermodule.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.interfacehbh.ICallbackResult;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the app update the user accepted (the APK at H8hApplication's download url) into the
 * app's files dir (update/), shows the progress in a notification and hands it to the bound
 * screen (MainActivity, AppSettingActivity) through its ICallbackResult: an Integer percent for
 * each step (on the download thread), then "finish" (on the main thread). When the APK is
 * complete the system installer is opened on it (through the app's FileProvider). A failed download counts as cancelled, so the screen stops
 * the service.
 */
public class DownloadService extends Service {

    private static final String TAG = "download";
    private static final String CHANNEL_ID = "app_update";
    private static final int NOTIFICATION_ID = 0x4842;
    /**
     * A fixed name, so each download replaces the previous APK in the same folder.
     */
    private static final String APK_NAME = "hbhforworkers.apk";

    private final DownloadBinder binder = new DownloadBinder();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by addCallback and possibly null; every use checks for null first.
     */
    private ICallbackResult callback;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Kept so that cancel can abort a network read that is blocking.
     */
    private Call call;
    /**
     * Set by cancel and by downloadFailed, and reset to false only when a new download starts.
     */
    private volatile boolean canceled;
    private volatile boolean running;
    /**
     * Starts at -1 so the first onProgress call is never skipped as a repeat.
     */
    private int lastProgress = -1;

    /**
     * What the bound screen controls: its progress callback, start, cancel, and the notification.
     */
    public class DownloadBinder extends Binder {

        public void addCallback(ICallbackResult callbackResult) {
            callback = callbackResult;
        }

        /**
         * Starts the download; a call while one runs does nothing.
         */
        public void start() {
            startDownload();
        }

        public void cancel() {
            // The flag is set before the call is cancelled, so when the aborted read throws, the
            // download thread sees a cancel rather than a failure.
            canceled = true;
            if (call != null) {
                call.cancel();
            }
        }

        public void cancelNotification() {
            if (notificationManager != null) {
                notificationManager.cancel(NOTIFICATION_ID);
            }
        }

        /**
         * True after a cancel or a failed download.
         */
        public boolean isCanceled() {
            return canceled;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Fetched once here; startDownload and every end handler rely on it.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Started so that the download outlives the screen's unbind; the binder starts the work.
        return START_NOT_STICKY;
    }

    /**
     * Synchronized so that two start calls cannot both see running as false and start two threads.
     */
    private synchronized void startDownload() {
        if (running) {
            return;
        }
        final String url = H8hApplication.getInstance().getDownloadUrl();
        // With no url there is nothing to fetch. Failure is reported without setting running, so a
        // later start can still try.
        if (url == null || url.length() == 0) {
            downloadFailed("没有可下载的新版本");
            return;
        }
        // Set before the thread starts and cleared only on the main thread after the end, so the
        // guard above covers the whole download.
        running = true;
        canceled = false;
        lastProgress = -1;
        showNotification(0);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
        // Created before the thread starts, so a cancel that comes right away already finds a call
        // to abort.
        call = client.newCall(new Request.Builder().url(url).build());
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }, "DownloadService").start();
    }

    private void download(String url) {
        File dir = new File(getFilesDir(), "update");
        File apk = new File(dir, APK_NAME);
        File part = new File(dir, APK_NAME + ".part");
        Response response = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // If the folder is missing and cannot be made, the download fails before any request
            // is sent.
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            // Blocks this thread. A cancel makes it throw, and the catch then reports the download
            // as canceled.
            response = call.execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            // contentLength is -1 when the server sends no length; then no step percentages are
            // reported, only the final 100.
            long total = body.contentLength();
            in = body.byteStream();
            out = new FileOutputStream(part);
            byte[] buffer = new byte[8192];
            long done = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                // Checked once per chunk, so a cancel that lands between reads stops the download
                // before the next write.
                if (canceled) {
                    throw new IOException("canceled");
                }
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // Multiplying before dividing, in long arithmetic, keeps the percent exact.
                    // For example, 4,500,000 of 9,000,000 bytes gives 450,000,000 / 9,000,000 =
                    // 50.
                    onProgress((int) (done * 100 / total));
                }
            }
            out.close();
            out = null;
            // The old APK is deleted first so that the rename has no existing target.
            if (apk.exists() && !apk.delete()) {
                throw new IOException("cannot replace " + apk);
            }
            if (!part.renameTo(apk)) {
                throw new IOException("cannot rename " + part);
            }
            // Reports 100 even when the length was unknown; if the loop already reported 100, this
            // call is skipped as a repeat.
            onProgress(100);
            downloadFinished(apk);
        } catch (Exception e) {
            LogUtil.e(TAG, "update download ended: " + e);
            // The part file is removed so no incomplete data stays under update/.
            part.delete();
            // The flag decides the outcome. Any exception after a cancel ends as canceled, which
            // sends no toast and no "finish".
            if (canceled) {
                downloadCanceled();
            } else {
                downloadFailed("下载失败，请稍后重试");
            }
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (response != null) {
                response.close();
            }
        }
    }

    private void onProgress(int progress) {
        // With 8 KB chunks, a large file hits the same percent many times. Skipping repeats avoids
        // rebuilding the notification for each one.
        if (progress == lastProgress) {
            return;
        }
        lastProgress = progress;
        showNotification(progress);
        // On the download thread: the screens post each step to their own handler, so the steps
        // reach the main thread before "finish", which is posted there after the last one.
        if (callback != null) {
            callback.OnBackResult(progress);
        }
    }

    private void downloadFinished(final File apk) {
        // Posted to the main thread, so the end is handled there after every progress report has
        // been sent.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                running = false;
                notificationManager.cancel(NOTIFICATION_ID);
                if (callback != null) {
                    callback.OnBackResult("finish");
                }
                install(apk);
                // The service stops itself after launching the installer. The APK stays on disk
                // for the installer to read.
                stopSelf();
            }
        });
    }

    private void downloadCanceled() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                running = false;
                notificationManager.cancel(NOTIFICATION_ID);
                stopSelf();
            }
        });
    }

    private void downloadFailed(final String message) {
        // Set at once on the calling thread, before the post, so isCanceled reads true as soon as
        // this method returns.
        canceled = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                running = false;
                notificationManager.cancel(NOTIFICATION_ID);
                ToastUtils.showShort(message);
                if (callback != null) {
                    // Failure sends the same "finish" as success; after a "finish", isCanceled is
                    // true only in this failure case.
                    callback.OnBackResult("finish");
                }
                stopSelf();
            }
        });
    }

    private void install(File apk) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority must match the FileProvider declared for the app, and the read
                // grant lets the installer open the content uri.
                uri = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", apk);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                // Before 7.0 the installer reads the file itself, so it must be readable by others.
                apk.setReadable(true, false);
                // The update folder also needs execute permission for others, so the installer can
                // reach the file inside it.
                apk.getParentFile().setExecutable(true, false);
                uri = Uri.fromFile(apk);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            startActivity(intent);
        } catch (Exception e) {
            // The APK stays on disk; the user only sees a toast.
            LogUtil.e(TAG, "cannot open the installer: " + e);
            ToastUtils.showShort("安装包已下载，无法打开安装程序");
        }
    }

    private void showNotification(int progress) {
        // Built once per service instance and afterwards only updated. On 8.0 and later the
        // channel is created first, because the builder posts to CHANNEL_ID.
        if (notificationBuilder == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "应用更新",
                        NotificationManager.IMPORTANCE_LOW));
            }
            notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(android.R.drawable.stat_sys_download)
                    .setContentTitle("正在下载新版本")
                    .setOngoing(true)
                    .setOnlyAlertOnce(true);
        }
        // A determinate bar with a maximum of 100, so the percent is used directly as the progress
        // value.
        notificationBuilder.setProgress(100, progress, false).setContentText(progress + "%");
        notificationManager.notify(NOTIFICATION_ID, notificationBuilder.build());
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        // Close errors are ignored because the outcome is already decided by the time this runs.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
