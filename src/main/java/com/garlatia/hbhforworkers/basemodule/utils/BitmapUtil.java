/*
 * Decodes images from Base64 text, files or byte arrays into bitmaps sampled down by powers of
 * two, and also scales bitmaps to the screen, compresses to JPEG, captures views, saves to storage
 * and opens a square crop. Each decode path first does a bounds-only pass, then gets a factor from
 * sampleSize using the image's own size and the requested box, then decodes for real with the same
 * options. getBitmapFromStr strips an optional data-URI prefix and passes the bytes to
 * getBitmapFromData. GetBitmap turns a screen percentage into a box for getBitmapFromFile.
 * saveBmpToSd writes through bitmapCompress and then notifies the media scanner.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;

import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 描 述:<图片工具类：解码、缩放、压缩、截图、保存、裁剪>
 * In the decode methods a width or height of 0 means the screen size: the image is sampled down
 * so that it is not much larger than that box.
 */
public class BitmapUtil {

    /** 头像裁剪结果的最大边长（像素） */
    private static final int CROP_MAX_SIZE = 500;

    private BitmapUtil() {
    }

    /**
     * Base64字符串（可带"data:image/...;base64,"前缀）解码为图片，无法解码时返回null
     */
    public static Bitmap getBitmapFromStr(String imgStr, Context context, int width, int height) {
        // isEmpty also treats a whitespace-only string as empty, so such input returns null before
        // any decoding.
        if (CheckUtil.isEmpty(imgStr)) {
            return null;
        }
        String data = imgStr;
        // The prefix is stripped only when the text starts with "data:" and has a comma. For
        // example, "data:image/png;base64,QUJD" becomes "QUJD", and plain Base64 passes through
        // unchanged.
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma >= 0) {
            data = data.substring(comma + 1);
        }
        try {
            return getBitmapFromData(Base64.decode(data, Base64.DEFAULT), context, width, height);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 图片文件解码，按width/height采样，无法解码时返回null
     */
    public static Bitmap getBitmapFromFile(File file, Context context, int width, int height) {
        if (file == null || !file.exists()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth and
        // outHeight, which sampleSize needs.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options, context, width, height);
        // This flag must be cleared before the second decode, or that call would also return no
        // bitmap.
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * 按路径解码图片（旧版看大图用），采样到不比屏幕的percent%大多少，无法解码时返回null
     */
    public static Bitmap GetBitmap(String path, Context context, int percent) {
        if (CheckUtil.isEmpty(path)) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The box is a share of the screen: 1080x1920 at percent 50 gives 540x960. Math.max keeps
        // a zero percent from passing 0, which sampleSize would otherwise replace with the full
        // screen size.
        return getBitmapFromFile(new File(path), context, Math.max(1, dm.widthPixels * percent / 100),
                Math.max(1, dm.heightPixels * percent / 100));
    }

    /**
     * 图片字节数据解码，按width/height采样，无法解码时返回null
     */
    public static Bitmap getBitmapFromData(byte[] data, Context context, int width, int height) {
        if (data == null || data.length == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This is the same two-pass decode as getBitmapFromFile, but reads from the array.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = sampleSize(options, context, width, height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * Returns the largest power of two that still leaves both decoded sides at or above the box.
     * For a 4000x3000 image and a 1000x700 box: 2 gives 2000x1500, which fits, and 4 gives
     * 1000x750, which fits, but 8 gives 500 < 1000, so the result is 4.
     */
    private static int sampleSize(BitmapFactory.Options options, Context context, int width, int height) {
        int reqW = width;
        int reqH = height;
        // Only a non-positive side is replaced by the screen size, and only when a context is
        // given. With a null context the zero stays, and the guard below keeps the sample at 1.
        if ((reqW <= 0 || reqH <= 0) && context != null) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            if (reqW <= 0) reqW = dm.widthPixels;
            if (reqH <= 0) reqH = dm.heightPixels;
        }
        int sample = 1;
        // If the bounds pass could not read the image, outWidth and outHeight are not positive and
        // the sample stays 1.
        if (reqW > 0 && reqH > 0 && options.outWidth > 0 && options.outHeight > 0) {
            while (options.outWidth / (sample * 2) >= reqW && options.outHeight / (sample * 2) >= reqH) {
                sample *= 2;
            }
        }
        return sample;
    }

    /**
     * 按比例缩小到不超过屏幕大小，本来就不大于屏幕时原样返回
     *
     * @param recycleSource 生成了新图时是否回收原图
     */
    public static Bitmap reduce(Bitmap bitmap, boolean recycleSource, Context context) {
        if (bitmap == null || context == null) {
            return bitmap;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // The smaller of the two ratios makes both sides fit the screen. For example, 2160x1440 on
        // a 1080x1920 screen gives min(0.5, 1.33) = 0.5, so the result is 1080x720.
        float scale = Math.min((float) dm.widthPixels / w, (float) dm.heightPixels / h);
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max stops a very thin image from rounding a side to zero, which createScaledBitmap
        // does not accept.
        int newW = Math.max(1, Math.round(w * scale));
        int newH = Math.max(1, Math.round(h * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newW, newH, true);
        // createScaledBitmap may hand back the same object; recycling it then would destroy the
        // returned bitmap.
        if (recycleSource && scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 以JPEG格式按quality（0-100）压缩写入输出流
     */
    public static void bitmapCompress(Bitmap bitmap, int quality, OutputStream out) {
        if (bitmap == null) {
            return;
        }
        // Quality is clamped into 0-100, so -5 becomes 0 and 150 becomes 100.
        bitmap.compress(Bitmap.CompressFormat.JPEG, Math.max(0, Math.min(100, quality)), out);
    }

    /**
     * 截取已完成布局的控件为图片，控件还没有宽高时返回null
     */
    public static Bitmap getBitmapFromView(View view) {
        // A view has zero width or height until its first layout pass, and createBitmap cannot
        // make a zero-sized bitmap.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 以JPEG保存图片到path（同步写入），成功后通知相册扫描，message不为空时提示
     */
    public static void saveBmpToSd(Context context, Bitmap bitmap, String path, int quality, String message) {
        if (bitmap == null || CheckUtil.isEmpty(path)) {
            return;
        }
        File file = new File(path);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            // If creating the folder fails, the FileOutputStream constructor throws, and the
            // failure toast path below handles it.
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmapCompress(bitmap, quality, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            ToastUtils.showShort("图片保存失败");
            // Returning here skips the scan broadcast and the success message; the finally block
            // still closes the stream.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        // This runs only after a successful write, so gallery apps list the new file.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        if (!CheckUtil.isEmpty(message)) {
            ToastUtils.showShort(message);
        }
    }

    /**
     * 打开裁剪页（正方形，头像用），结果在activity的onActivityResult中以UCrop.REQUEST_CROP返回
     */
    public static void startCrop(Activity activity, Uri source, Uri destination) {
        // The cropped result is square and at most CROP_MAX_SIZE pixels on each side.
        UCrop.of(source, destination)
                .withAspectRatio(1, 1)
                .withMaxResultSize(CROP_MAX_SIZE, CROP_MAX_SIZE)
                .start(activity);
    }
}
