/*
 * Image row model pairing an image string with an ImgBean and a flag for whether the user may
 * delete the image.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;

/**
 * 图片
 */
public class ImgModel {

    private String img;
    private ImgBean imgBean;
    //是否可删除
    private boolean isCanDelete;

    /**
     * Both default-image accessors read straight from imgBean, so setImgBean must run before
     * either is called. The separate img string is never checked against the bean.
     */
    public boolean isDefaultImg() {
        return imgBean.isDetaultImg();
    }

    public int getDefaultImg() {
        return imgBean.getDetaultImg();
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public ImgBean getImgBean() {
        return imgBean;
    }

    public void setImgBean(@NonNull ImgBean imgBean) {
        this.imgBean = imgBean;
    }

    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }
}
