/*
 * Stand-in for Baidu OCR's com.baidu.ocr.sdk.model.IDCardParams (not served by any registry):
 * what OCR.recognizeIDCard is asked to read.
 */
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {

    private File imageFile;
    /** "front" or "back". */
    private String idCardSide;
    private boolean detectDirection;
    /** JPEG quality the photo is sent at. */
    private int imageQuality;

    public void setImageFile(File imageFile) {
        this.imageFile = imageFile;
    }

    public void setIdCardSide(String idCardSide) {
        this.idCardSide = idCardSide;
    }

    public void setDetectDirection(boolean detectDirection) {
        this.detectDirection = detectDirection;
    }

    public void setImageQuality(int imageQuality) {
        this.imageQuality = imageQuality;
    }
}
