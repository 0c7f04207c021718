/*
 * Shows images in ImageViews through Universal Image Loader and keeps a second copy of each
 * downloaded image at a local path that depends on its kind. Each display method except
 * displayUploadImg chooses that path, through cachePath or getQRCodeImgPath, and passes it with
 * the URL to display. display shows the local file when it exists. Otherwise it loads the URL and,
 * once the bitmap arrives, saves it with save on a new thread. A null local path means the image
 * is shown but never saved, and loader initialises the shared ImageLoader the first time it is
 * used if nothing else has.
 */
package com.garlatia.hbhforworkers.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.utils.image.WebpUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 旧版的图片显示（Universal Image Loader）。网络图片显示后另存一份到用户文件夹下按类别的路径（UrlUtils 的
 * getPicPath、getAuthImgPath、getHeadImgPath、getOrderImgFile、getMainOrderImgFile、getRelaWorkImgFile、
 * getQRCodeImgPath），之后先读这份本地文件；看大图页（ImageActivity）也用它作大图下载前的预览。
 * displayUploadImg 显示待上传的本地照片。
 */
public class HBHImageLoader {

    /**
     * Kinds that cachePath switches on to choose a UrlUtils path method; PICTURE and any unlisted
     * value fall to its default case, getPicPath.
     */
    private static final int PICTURE = 0;
    private static final int AUTH = 1;
    private static final int HEAD = 2;
    private static final int ORDER = 3;
    private static final int MAIN_ORDER = 4;
    private static final int RELA_WORK = 5;

    private static HBHImageLoader instance;

    /**
     * Keeps images in Universal Image Loader's memory and disk caches and applies EXIF
     * orientation. RGB_565 stores 2 bytes per pixel instead of 4 and drops transparency.
     */
    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    private HBHImageLoader() {
    }

    /**
     * Lazily creates the single instance; synchronized ensures concurrent first calls still
     * produce only one.
     */
    public static synchronized HBHImageLoader getInstance() {
        if (instance == null) {
            instance = new HBHImageLoader();
        }
        return instance;
    }

    /** 轮播图、弹窗图片 */
    public void displayPicture(String url, ImageView imageView) {
        display(url, cachePath(PICTURE, url), imageView);
    }

    /** 实名认证的身份证照片 */
    public void displayAuthImg(String url, ImageView imageView) {
        display(url, cachePath(AUTH, url), imageView);
    }

    /** 师傅头像 */
    public void displayHeadImg(String url, ImageView imageView) {
        display(url, cachePath(HEAD, url), imageView);
    }

    /** 子订单商品图、消息图标 */
    public void displayOrderImg(String url, ImageView imageView) {
        display(url, cachePath(ORDER, url), imageView);
    }

    /** 主订单的安装前、安装后照片 */
    public void displayMainOrderImg(String url, ImageView imageView) {
        display(url, cachePath(MAIN_ORDER, url), imageView);
    }

    /** 工单及其回复的图片 */
    public void displayRelaWorkImg(String url, ImageView imageView) {
        display(url, cachePath(RELA_WORK, url), imageView);
    }

    /** 订单的核销二维码，按主订单号存本地 */
    public void displayQRCodeImg(String url, String mainOrderNo, ImageView imageView) {
        String path = null;
        try {
            // The path is keyed by the order number, not the URL; if it throws, path stays null
            // and the code is shown but not saved.
            path = UrlUtils.getQRCodeImgPath(mainOrderNo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        display(url, path, imageView);
    }

    /** 本地照片（拍照或相册选的，待上传） */
    public void displayUploadImg(String path, ImageView imageView) {
        // An empty path returns without touching the view, so it keeps whatever it was showing
        // before.
        if (path == null || path.length() == 0) {
            return;
        }
        loader(imageView.getContext()).displayImage(UrlUtils.getFileUrl(path), imageView, mOptions);
    }

    /**
     * 本地已有这张图时显示本地文件，否则从网络加载并在加载完后存到 localPath
     */
    private void display(String url, final String localPath, ImageView imageView) {
        if (url == null || url.length() == 0) {
            return;
        }
        ImageLoader loader = loader(imageView.getContext());
        // A saved copy is shown through its file URL with no listener attached, so it is never
        // saved a second time.
        if (localPath != null && new File(localPath).exists()) {
            loader.displayImage(UrlUtils.getFileUrl(localPath), imageView, mOptions);
            return;
        }
        loader.displayImage(url, imageView, mOptions, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                // When there is no local path or no bitmap, the image has still been shown and
                // only the saving is skipped.
                if (localPath == null || loadedImage == null) {
                    return;
                }
                // Compression and disk writing run on their own thread rather than on the thread
                // that delivers the callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        save(loadedImage, localPath);
                    }
                }).start();
            }
        });
    }

    /**
     * 本地保存路径；还没有登录用户（用户文件夹未知）或路径取不到时为 null，这时只显示不保存
     */
    private static String cachePath(int kind, String url) {
        // An empty URL gives no path, and display returns early for it anyway.
        if (url == null || url.length() == 0) {
            return null;
        }
        try {
            switch (kind) {
                case AUTH:
                    return UrlUtils.getAuthImgPath(url);
                case HEAD:
                    return UrlUtils.getHeadImgPath(url);
                case ORDER:
                    return UrlUtils.getOrderImgFile(url);
                case MAIN_ORDER:
                    return UrlUtils.getMainOrderImgFile(url);
                case RELA_WORK:
                    return UrlUtils.getRelaWorkImgFile(url);
                default:
                    return UrlUtils.getPicPath(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 先写临时文件再改名，别处看到的本地文件总是完整的 */
    private static synchronized void save(Bitmap bitmap, String path) {
        // Because save is static synchronized, only one write runs at a time across all paths, so
        // two saves of one image never share the temporary file.
        File file = new File(path);
        File tmp = new File(path + ".tmp");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tmp);
            WebpUtils.bitmapCompress(bitmap, 100, out);
            out.close();
            // Setting out to null after a successful close keeps the finally block from closing
            // the stream a second time.
            out = null;
            if (!tmp.renameTo(file)) {
                // If the rename fails, the temporary file is removed and no local copy exists, so
                // the next display loads from the network again.
                tmp.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
            tmp.delete();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** BaseApplication 启动时已配置好；没有配置时（如由新版的 Application 启动）用默认配置 */
    private static ImageLoader loader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        // Initialising with the application context avoids holding on to the activity that owns
        // the ImageView.
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return loader;
    }
}
