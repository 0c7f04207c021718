/*
 * Stand-in for Baidu OCR's com.baidu.ocr.sdk.OCR (not served by any registry). The recognition
 * service and its licence can't be had here, so the stand-in holds no licence: initAccessToken
 * and recognizeIDCard report an OCRError (on the main thread, as the service's replies come);
 * nothing is recognised or made up.
 */
package com.baidu.ocr.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.baidu.ocr.sdk.model.IDCardParams;
import com.baidu.ocr.sdk.model.IDCardResult;

public class OCR {

    private static OCR sInstance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private OCR() {
    }

    public static synchronized OCR getInstance() {
        if (sInstance == null) {
            sInstance = new OCR();
        }
        return sInstance;
    }

    /** Asks for the service token; the stand-in has no licence, so this fails. */
    public void initAccessToken(final OnResultListener<AccessToken> listener, Context context) {
        fail(listener, "文字识别服务不可用：没有授权文件");
    }

    /** The licence handed to the camera screen; none in the stand-in. */
    public String getLicense() {
        return "";
    }

    public void recognizeIDCard(IDCardParams params, final OnResultListener<IDCardResult> listener) {
        fail(listener, "身份证识别服务不可用");
    }

    /** Frees what the SDK holds; the stand-in holds nothing. */
    public void release() {
    }

    private void fail(final OnResultListener<?> listener, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new OCRError(message));
            }
        });
    }
}
