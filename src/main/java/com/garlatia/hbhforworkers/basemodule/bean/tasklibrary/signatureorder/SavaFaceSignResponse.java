/*
 * Carries one image address from the save reply, or null if the reply had none.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder;

/**
 * 保存面签单（odm/saveFaceSign）的返回：签好的签单图片地址。
 */
public class SavaFaceSignResponse {

    private String imgUrl;

    public String getImgUrl() {
        return imgUrl;
    }
}
