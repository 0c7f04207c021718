package com.garlatia.hbhforworkers.app;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Crash handler of the app: an uncaught exception is written with the device and version data to
 * a file under the app's "crash" folder, then handed on to the handler that was there before
 * (which ends the process). BaseRequest also writes the request and reply of some failed submits
 * through saveCrashInfoToFile.
 */
public class UCrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "UCrashHandler";
    private static final UCrashHandler INSTANCE = new UCrashHandler();

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private UCrashHandler() {
    }

    public static UCrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * Makes this the default handler of every thread; the earlier default is kept and called after
     * the crash has been written.
     */
    public void init(Context context) {
        mContext = context.getApplicationContext();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            printWriter.println("thread=" + thread.getName());
            ex.printStackTrace(printWriter);
            printWriter.close();
            saveCrashInfoToFile(mContext, writer.toString());
        } catch (Throwable e) {
            Log.e(TAG, "writing the crash failed", e);
        }
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    /**
     * Writes the text, preceded by the time, app version and device, to a new file
     * crash-yyyyMMdd-HHmmss-SSS.log in the app's external files folder "crash" (the internal files
     * folder when there is no external storage). Failures are only logged.
     */
    public static void saveCrashInfoToFile(Context context, String info) {
        if (context == null) {
            return;
        }
        Date now = new Date();
        StringBuilder sb = new StringBuilder();
        sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(now)).append('\n');
        try {
            sb.append("versionName=")
                    .append(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName)
                    .append('\n');
        } catch (Exception e) {
            sb.append("versionName=unknown\n");
        }
        sb.append("model=").append(Build.MODEL).append('\n');
        sb.append("release=").append(Build.VERSION.RELEASE).append('\n');
        sb.append("SDK=").append(Build.VERSION.SDK_INT).append('\n');
        sb.append(info).append('\n');

        File dir = context.getExternalFilesDir("crash");
        if (dir == null) {
            dir = new File(context.getFilesDir(), "crash");
        }
        if (!dir.exists() && !dir.mkdirs()) {
            Log.e(TAG, "cannot create " + dir);
            return;
        }
        String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US).format(now) + ".log";
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, name), true);
            out.write(sb.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            Log.e(TAG, "saveCrashInfoToFile", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
