/*
 * Utility held as a lazily created instance that starts image capture or selection. camera
 * launches the system capture intent that writes to a given file. One pickPhoto overload opens
 * ImagePickerActivity with an image limit and a source code, and its result comes back through the
 * caller's onActivityResult. The two other overloads open RxGalleryFinal in single or multiple
 * mode and pass the original paths of the chosen images to a PicCallBack.
 */
package com.garlatia.hbhforworkers.widget.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;
import cn.finalteam.rxgalleryfinal.bean.MediaBean;
import cn.finalteam.rxgalleryfinal.imageloader.ImageLoaderType;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;

import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoUtil {

    /**
     * Created on the first getInstance call and then reused; the class holds no other state.
     */
    private static PhotoUtil mInstance;

    private PhotoUtil() {
    }

    public interface PicCallBack {
        /**
         * Receives the picked paths as a list; single-pick mode always passes a list of one.
         */
        public void getPicCallBack(List<String> pathList);
    }

    public static PhotoUtil getInstance() {
        if (mInstance == null)
            mInstance = new PhotoUtil();
        return mInstance;
    }



    /**
     * The request code is passed straight to startActivityForResult, so the caller sees it again
     * in onActivityResult.
     */
    public void camera(Activity activity, String path, int request) {
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE, null);
        // Without an SD card no output location is given, so the camera app decides where the
        // result goes and nothing is written to path.
        if (CommonUtil.hasSdcard()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri uriForFile = FileProvider.getUriForFile(activity, "com.garlatia.hbhforworkers.fileprovider", new File(path));
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        uriForFile);
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(
                        path)));
            }
        }
        activity.startActivityForResult(intent, request);
    }

    /**
     * Sets imgCount and typeActivity but not haveTo, so the picker can be left without choosing
     * anything. source must be one of the codes ImagePickerActivity checks, or the caller gets no
     * images back.
     */
    public void pickPhoto(Activity activity, int imgCount, int source, int requestCode) {
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra("imgCount", imgCount);
        intent.putExtra("typeActivity", source);

        activity.startActivityForResult(intent, requestCode);

    }

    //从 Gallery 单选中选择照片
    public void pickPhoto(Context context, final PicCallBack picCallBack) {

        // Single-choice mode: the one chosen image's original path is wrapped in a list so both
        // gallery modes share PicCallBack.
        RxGalleryFinal
                .with(context)
                .image()
                .radio()
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {

                        String path = imageRadioResultEvent.getResult().getOriginalPath();
                        List<String> list = new ArrayList<>();
                        list.add(path);
                        picCallBack.getPicCallBack(list);

                    }
                })
                .openGallery();


    }

    //从 Gallery 多选中选择照片
    public void pickPhoto(Context context, final PicCallBack picCallBack, int imgNum) {

        // Multiple-choice mode capped at imgNum images; the original paths are collected in the
        // order the library returns them.
        RxGalleryFinal
                .with(context)
                .image()
                .multiple()
                .maxSize(imgNum)
                .imageLoader(ImageLoaderType.GLIDE)
                .subscribe(new RxBusResultDisposable<ImageMultipleResultEvent>() {
                    @Override
                    protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {

                        List<String> list = new ArrayList<>();
                        List<MediaBean> result = imageMultipleResultEvent.getResult();
                        for (int i = 0; i < result.size(); i++) {
                            list.add(result.get(i).getOriginalPath());
                        }
                        picCallBack.getPicCallBack(list);

                    }
                })
                .openGallery();

    }

}
