/*
 * Downloads an image synchronously with a shared OkHttpClient, writes the bytes to savePath, and
 * decodes the saved file through BitmapUtil. If the file cannot be written, the downloaded bytes
 * are decoded directly so the picture still shows. A network failure, a non-2xx status or a
 * missing body returns null before anything is written.
 */
package com.garlatia.hbhforworkers.utils.network;

import android.content.Context;
import android.graphics.Bitmap;

import com.garlatia.hbhforworkers.basemodule.utils.BitmapUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 旧版看大图用：下载网络图片，存到本地路径（下次直接读文件），再解码成不比屏幕大多少的 Bitmap。
 * 同步执行，须在子线程调用。
 */
public class HttpUtil {

    /**
     * One client serves all calls, so its connection pool is shared. Connecting waits up to 10 s
     * and each read up to 30 s.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    private HttpUtil() {
    }

    /**
     * @param url      图片地址
     * @param savePath 图片保存到的本地文件
     * @return 解码后的图片，下载或解码失败时为 null
     */
    public static Bitmap getNetWorkBitmap(Context context, String url, String savePath) {
        byte[] data;
        Response response = null;
        try {
            // execute blocks the calling thread until the response arrives or a timeout or
            // IOException occurs.
            response = CLIENT.newCall(new Request.Builder().url(url).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            // bytes() reads the whole body into memory before the response is closed in the
            // finally block.
            data = body.bytes();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Closing releases the connection on every path, including the early return for a
            // failed status.
            if (response != null) {
                response.close();
            }
        }
        File file = new File(savePath);
        File dir = file.getParentFile();
        // Missing parent folders are created; an existing folder is left as it is.
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(data);
        } catch (IOException e) {
            // 存不下时仍显示这张图
            e.printStackTrace();
            // A partly written file is removed, so a later read of savePath does not find a broken
            // image.
            file.delete();
            return BitmapUtil.getBitmapFromData(data, context, 0, 0);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Reached only after a complete write, and decodes from the file rather than from the byte
        // array.
        return BitmapUtil.getBitmapFromFile(file, context, 0, 0);
    }
}
