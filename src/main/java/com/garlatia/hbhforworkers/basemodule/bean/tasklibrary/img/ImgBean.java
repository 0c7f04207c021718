/*
 * Describes one image attached to a task: a short and a long path, a flag marking the path as
 * local, the order id and step it belongs to, its source type, size, upload step and check
 * setting. It holds only values and is Serializable, so Java serialization can write the whole
 * object. The one accessor that computes anything, getImgDetail, derives a path from longPath by
 * dropping everything from the first @ onward.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img;

import java.io.Serializable;

/**
 * 描述：ImgBean实体
 */
@SuppressWarnings("serial")
public class ImgBean implements Serializable {

    /**
     * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
     * renaming a field changes it.
     */
    private boolean isDetaultImg;

    /**
     * Separate from the boolean isDetaultImg: setDetaultImg is overloaded, so the argument type
     * (boolean or int) decides which of the two fields a call changes.
     */
    private int detaultImg;

    private int shouldPicCheck;

    private boolean isLocalPath;

    private int uploadImgStep;

    private int imgSize;

    private String mainOrderId;

    private int step;

    private String srcType;

    /**
     * 短地址
     */
    private String shortPath;

    /**
     * 长地址
     */
    private String longPath;

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getSrcType() {
        return srcType;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public boolean isDetaultImg() {
        return isDetaultImg;
    }

    /**
     * The boolean overload writes isDetaultImg only; getDetaultImg never reads the value set here.
     */
    public void setDetaultImg(boolean isDetaultImg) {
        this.isDetaultImg = isDetaultImg;
    }

    public int getDetaultImg() {
        return detaultImg;
    }

    public void setDetaultImg(int detaultImg) {
        this.detaultImg = detaultImg;
    }

    public int getShouldPicCheck() {
        return shouldPicCheck;
    }

    public void setShouldPicCheck(int shouldPicCheck) {
        this.shouldPicCheck = shouldPicCheck;
    }

    public boolean isLocalPath() {
        return isLocalPath;
    }

    public void setLocalPath(boolean isLocalPath) {
        this.isLocalPath = isLocalPath;
    }

    public int getUploadImgStep() {
        return uploadImgStep;
    }

    public void setUploadImgStep(int imgStep) {
        this.uploadImgStep = imgStep;
    }

    public int getImgSize() {
        return imgSize;
    }

    public void setImgSize(int imgSize) {
        this.imgSize = imgSize;
    }

    public String getMainOrderId() {
        return mainOrderId;
    }

    public void setMainOrderId(String mainOrderId) {
        this.mainOrderId = mainOrderId;
    }

    public String getShortPath() {
        return shortPath;
    }

    public void setShortPath(String shortPath) {
        this.shortPath = shortPath;
    }

    public String getLongPath() {
        return longPath;
    }

    public void setLongPath(String longPath) {
        this.longPath = longPath;
    }

    /**
     * Returns longPath cut before its first @, or the whole path when it has none. For example,
     * "a/b.jpg@200w" gives "a/b.jpg", and "a/b.jpg" is returned unchanged. longPath must be set
     * before this is called, because the contains call dereferences it.
     */
    public String getImgDetail() {
        int idx = -1;
        if (longPath.contains("@")) {
            idx = longPath.indexOf("@");
        }
        String destPath;
        if (idx != -1) {
            destPath = longPath.substring(0, idx);
        } else {
            destPath = longPath;
        }

        return destPath;
    }
}
