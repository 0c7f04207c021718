/*
 * Glide 3 wrappers for showing images in ImageViews: plain, local file, avatar with fallback,
 * circle, rounded corners, uncached signature and splash. Each request goes through with(), which
 * binds it to the saved application context or the view's application context rather than to an
 * Activity. The two private BitmapTransformation subclasses draw the circle and rounded shapes,
 * and the last two public methods clear Glide's caches and report the disk cache size through
 * FileUtils.
 */
package com.garlatia.hbhforworkers.basemodule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.io.File;

/**
 * 描 述:<图片加载工具类（Glide 3）：网络图、本地图、头像、圆形/圆角图、签名图，以及图片缓存大小与清理>
 * Loads run on the application context, so a load that finishes after its screen has closed
 * does no harm.
 */
public class GlideUtil {

    /**
     * Set by setContext; null until then, in which case with() uses the passed context's
     * application context.
     */
    private static Context sContext;

    private GlideUtil() {
    }

    /**
     * 保存应用上下文，供之后的加载使用
     */
    public static void setContext(Context context) {
        // Keeping the application context avoids holding an Activity in a static field.
        sContext = context.getApplicationContext();
    }

    private static RequestManager with(ImageView imageView) {
        return with(imageView.getContext());
    }

    /**
     * Both overloads end in an application-scoped RequestManager, so requests are not paused or
     * cancelled with an Activity's lifecycle.
     */
    private static RequestManager with(Context context) {
        if (sContext != null) {
            return Glide.with(sContext);
        }
        return Glide.with(context.getApplicationContext());
    }

    /**
     * 加载网络图片
     */
    public static void loadImage(String url, ImageView imageView) {
        with(imageView).load(url).into(imageView);
    }

    /**
     * 加载资源图片
     */
    public static void loadImage(int resId, ImageView imageView) {
        with(imageView).load(resId).into(imageView);
    }

    /**
     * 加载本地文件图片
     */
    public static void loadPathImage(String path, ImageView imageView) {
        if (CheckUtil.isEmpty(path)) {
            // Cancels any load still running for this view, so an older request cannot fill the
            // view after it has been cleared.
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        with(imageView).load(new File(path)).into(imageView);
    }

    /**
     * 加载头像，加载中和失败时显示defaultRes
     */
    public static void displayImageHead(Context context, String url, int defaultRes, ImageView imageView) {
        // The same resource is shown while loading and on failure; dontAnimate stops the crossfade
        // from the placeholder.
        with(context).load(url).placeholder(defaultRes).error(defaultRes).dontAnimate().into(imageView);
    }

    /**
     * 加载为圆形图片
     */
    public static void loadCircleImage(String url, ImageView imageView) {
        Context context = imageView.getContext();
        with(context).load(url).transform(new CircleTransform(context)).dontAnimate().into(imageView);
    }

    /**
     * 加载为圆角图片（居中裁剪）
     *
     * @param radiusDp 圆角半径（dp）
     */
    public static void loadRoundImage(String url, ImageView imageView, int radiusDp) {
        Context context = imageView.getContext();
        // CenterCrop runs first so the corners are drawn on the already cropped bitmap; the dp
        // radius is converted to px here.
        with(context).load(url)
                .transform(new CenterCrop(context), new RoundTransform(context, CommonUtil.dip2px(context, radiusDp)))
                .into(imageView);
    }

    /**
     * 加载大图，指定加载中与失败时的图片
     */
    public static void loadBanner(String url, ImageView imageView, int placeholderRes, int errorRes) {
        with(imageView).load(url).placeholder(placeholderRes).error(errorRes).into(imageView);
    }

    /**
     * 加载签名图片，不走缓存（同一地址的签名可能已重签）；url为null时清空控件
     */
    public static void loadSign(String url, ImageView imageView) {
        if (CheckUtil.isEmpty(url)) {
            Glide.clear(imageView);
            imageView.setImageDrawable(null);
            return;
        }
        // Neither memory nor disk cache is used, so each call fetches the image again from the
        // url.
        with(imageView).load(url).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate().into(imageView);
    }

    /**
     * 加载闪屏图片
     */
    public static void loadWelcomeIcon(String url, ImageView imageView) {
        with(imageView).load(url).dontAnimate().into(imageView);
    }

    /**
     * 清理图片缓存：内存缓存立即清理，磁盘缓存在后台线程清理
     *
     * @return 清理已开始返回true，出错返回false
     */
    public static boolean clearImageDiskCache(Context context) {
        try {
            final Glide glide = Glide.get(context.getApplicationContext());
            // Glide wants clearMemory on the main thread and clearDiskCache off it, so the disk
            // part goes to a new thread here; off the main thread only the disk cache is cleared.
            // The true result means clearing started, not that it finished.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                glide.clearMemory();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        glide.clearDiskCache();
                    }
                }).start();
            } else {
                glide.clearDiskCache();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 图片磁盘缓存的大小，如"1.25MB"
     */
    public static String getCacheSize(Context context) {
        // Glide's default disk cache folder; its total size is formatted, e.g. "1.25MB".
        File dir = Glide.getPhotoCacheDir(context.getApplicationContext());
        return FileUtils.formatFileSize(FileUtils.getFileSize(dir));
    }

    /** 圆形裁剪 */
    private static class CircleTransform extends BitmapTransformation {

        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Takes the largest centred square: a 200x100 bitmap gives size 100, x 50, y 0.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap squared = Bitmap.createBitmap(toTransform, x, y, size, size);
            // The pool may have no bitmap of this size, hence the fallback.
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // The shader paints the square's pixels, so the circle drawn below becomes the picture
            // cut round.
            paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            float r = size / 2f;
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide uses this as part of the cache key for transformed results.
            return "GlideUtil.CircleTransform";
        }
    }

    /** 圆角裁剪 */
    private static class RoundTransform extends BitmapTransformation {

        /**
         * Radius in px, set once per transformation.
         */
        private final float radius;

        RoundTransform(Context context, int radiusPx) {
            super(context);
            this.radius = radiusPx;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int w = toTransform.getWidth();
            int h = toTransform.getHeight();
            Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            // Fills the whole bitmap area with its corners rounded by radius in both directions.
            canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is part of the key, so results with different radii are cached apart.
            return "GlideUtil.RoundTransform" + radius;
        }
    }
}
