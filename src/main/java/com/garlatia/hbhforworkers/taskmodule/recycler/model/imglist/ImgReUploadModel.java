/*
 * Row model for an image that is uploaded again, holding the image path string, its ImgBean and a
 * deletable flag, each with a plain getter and setter.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist;

import android.support.annotation.NonNull;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;

/**
 * 重新上传图片
 */
public class ImgReUploadModel {

    //图片的路径
    private String img;
    private ImgBean imgBean;

    //是否可删除
    private boolean isCanDelete;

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
