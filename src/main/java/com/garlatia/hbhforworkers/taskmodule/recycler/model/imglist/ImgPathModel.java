/*
 * Image row model for a file given by its path, with a flag for whether it may be deleted; the
 * flag defaults to false.
 */
package com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist;

/**
 * 添加图片
 */
public class ImgPathModel {
    //图片的路径
    private String filePath;

    //是否可删除
    private boolean isCanDelete;

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isCanDelete() {
        return isCanDelete;
    }

    public void setCanDelete(boolean canDelete) {
        isCanDelete = canDelete;
    }
}
