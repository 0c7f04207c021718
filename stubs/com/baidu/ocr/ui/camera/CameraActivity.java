/*
 * Stand-in for Baidu OCR's com.baidu.ocr.ui.camera.CameraActivity (not served by any registry):
 * the SDK's ID-card camera screen. The stand-in takes no picture: it returns RESULT_OK at once
 * with the extras "contentType" and "outputFilePath" it was started with, so the caller goes on
 * with the photo path it chose. Declare it in the manifest.
 */
package com.baidu.ocr.ui.camera;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CameraActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent result = new Intent();
        result.putExtra("contentType", getIntent().getStringExtra("contentType"));
        result.putExtra("outputFilePath", getIntent().getStringExtra("outputFilePath"));
        setResult(RESULT_OK, result);
        finish();
    }
}
