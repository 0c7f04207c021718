/*
 * Stand-in for Baidu OCR's com.baidu.ocr.sdk.OnResultListener (the OCR SDK is not served by any
 * registry): receives the result or the error of one OCR call, on the main thread.
 */
package com.baidu.ocr.sdk;

import com.baidu.ocr.sdk.exception.OCRError;

public interface OnResultListener<T> {
    void onResult(T result);

    void onError(OCRError error);
}
