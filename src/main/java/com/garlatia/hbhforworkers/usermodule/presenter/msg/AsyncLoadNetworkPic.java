/*
 * Runs one picture download off the main thread. doInBackground fetches the url in params[0] with
 * HttpURLConnection and writes it to the cache path, then onPostExecute calls the LoadFinished
 * listener on the main thread. The listener is called whether the download succeeded, got a reply
 * other than 200 or threw, so it cannot assume the file exists.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.msg;

import android.os.AsyncTask;
import android.util.Log;

import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one message picture (params[0], an http url) into its cache file
 * (UrlUtils.getMsgImgFile), then tells LoadFinished, so the message text is rendered again and
 * NetworkImageGetter finds the picture on disk.
 */
public class AsyncLoadNetworkPic extends AsyncTask<String, Integer, Void> {

    private static final String TAG = "AsyncLoadNetworkPic";

    private final LoadFinished finished;

    public AsyncLoadNetworkPic(LoadFinished finished) {
        this.finished = finished;
    }

    @Override
    protected Void doInBackground(String... params) {
        // Only the first parameter is read, so execute must be given at least one url.
        loadNetPic(params[0]);
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // The listener may be null; the task then only fills the cache.
        if (finished != null) {
            finished.loadFinished();
        }
    }

    private void loadNetPic(String source) {
        File sourceFile = new File(UrlUtils.getMsgImgFile(source));
        // Written under a temporary name and renamed when complete, so a broken download never
        // leaves a file that NetworkImageGetter would take for the picture.
        File partFile = new File(sourceFile.getPath() + ".part");
        HttpURLConnection connection = null;
        InputStream in = null;
        FileOutputStream out = null;
        try {
            // Creates the cache folder on first use. The result of mkdirs is not checked: a
            // missing folder shows up as an exception when the output file is opened.
            File dir = sourceFile.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            connection = (HttpURLConnection) new URL(source).openConnection();
            // A 5 s connect limit and a 15 s limit between reads stop a stalled server from
            // holding the task indefinitely.
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("GET");
            // Any status other than 200 writes nothing and returns; the finally block still
            // disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.i(TAG, "response " + connection.getResponseCode() + " for " + source);
                return;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(partFile);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Closed before the rename so every byte is flushed. out is then nulled so the finally
            // block does not close it again.
            out.close();
            out = null;
            // If the rename fails, the part file is removed, which leaves the cache without the
            // picture.
            if (!partFile.renameTo(sourceFile)) {
                partFile.delete();
            }
        } catch (Exception e) {
            Log.i(TAG, "download failed: " + source, e);
            // Removes whatever was written so far; the listener is still called afterwards.
            partFile.delete();
        } finally {
            closeQuietly(in);
            closeQuietly(out);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
