/*
 * The server's reply to a verification-code image request, adding the image string to the base
 * response fields.
 */
package com.garlatia.hbhforworkers.basemodule.bean;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

/**
 * 功能：获取验证码图片
 */

public class GetVerifyCodePicResponse extends BaseResponseBean {
    /**
     * Passed through exactly as the server sent it; this class never decodes it.
     */
    private String imageStr;

    public String getImageStr() {
        return imageStr;
    }

    public void setImageStr(String imageStr) {
        this.imageStr = imageStr;
    }
}
