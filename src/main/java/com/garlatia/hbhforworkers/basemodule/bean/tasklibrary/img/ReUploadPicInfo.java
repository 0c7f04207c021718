/*
 * Bean for a re-upload prompt: two content strings, two tip strings and a list of example images
 * of type ImgBean. Each accessor passes its field through unchanged. The list is shared by
 * reference and is null until set, so callers must check it before iterating.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

import java.util.List;

public class ReUploadPicInfo extends BaseBean {

    private String reuploadContent1;
    private String reuploadContent2;
    private String tips1;
    private String tips2;
    /**
     * Holds full ImgBean objects, so calling getImgDetail on an example still needs that item's
     * longPath to be set.
     */
    private List<ImgBean> imgExampleList;

    public String getReuploadContent1() {
        return reuploadContent1;
    }

    public void setReuploadContent1(String reuploadContent1) {
        this.reuploadContent1 = reuploadContent1;
    }

    public String getReuploadContent2() {
        return reuploadContent2;
    }

    public void setReuploadContent2(String reuploadContent2) {
        this.reuploadContent2 = reuploadContent2;
    }

    public String getTips1() {
        return tips1;
    }

    public void setTips1(String tips1) {
        this.tips1 = tips1;
    }

    public String getTips2() {
        return tips2;
    }

    public void setTips2(String tips2) {
        this.tips2 = tips2;
    }

    public List<ImgBean> getImgExampleList() {
        return imgExampleList;
    }

    public void setImgExampleList(List<ImgBean> imgExampleList) {
        this.imgExampleList = imgExampleList;
    }
}
