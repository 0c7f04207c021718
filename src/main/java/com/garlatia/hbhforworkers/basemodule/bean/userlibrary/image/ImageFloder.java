/*
 * Holds one image folder for the picker: its directory path, a display name taken from that path,
 * the first image's path, a count, and the folder's ImgPathInfo entries. getName stays null until
 * setDir runs. getListByDateDesc sorts the stored list itself, so the order any later reader sees
 * changes after the call.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.image;

import com.garlatia.hbhforworkers.widget.imagepicker.ImgPathInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：文件夹实体类
 */

public class ImageFloder {
    private List<ImgPathInfo> imgPathInfoList;

    public List<ImgPathInfo> getImgPathInfoList() {
        return imgPathInfoList;
    }

    public void setImgPathInfoList(List<ImgPathInfo> imgPathInfoList) {
        this.imgPathInfoList = imgPathInfoList;
    }

    /**
     * 图片的文件夹路径
     */
    private String dir;

    /**
     * 第一张图片的路径
     */
    private String firstImagePath;

    /**
     * 文件夹的名称
     */
    private String name;

    /**
     * 图片的数量
     */
    private int count;

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;

        // The name is whatever follows the last "/": "/sdcard/DCIM/Camera" gives "Camera". A path
        // with no slash gives -1 + 1 = 0, so the whole string is kept. A null dir throws here.
        int lastIndexOf = this.dir.lastIndexOf("/");
        this.name = this.dir.substring(lastIndexOf + 1);
    }

    public String getFirstImagePath() {
        return firstImagePath;
    }

    public void setFirstImagePath(String firstImagePath) {
        this.firstImagePath = firstImagePath;
    }

    public String getName() {
        return name;
    }


    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * imgPathInfoList must be set first. The result holds each entry's getName(), newest
     * tagDataTime first.
     */
    public List<String> getListByDateDesc() {
        List<String> imgs = new ArrayList<>();

        for (int i = 0; i < this.imgPathInfoList.size(); i++) {
            // This is a bubble sort. Each pass pushes the oldest comparable entry toward the end,
            // so the inner bound shrinks by one. With three entries, pass 0 compares (0,1) and
            // (1,2), pass 1 compares (0,1), and pass 2 compares nothing.
            for (int j = 0; j < this.imgPathInfoList.size() - 1 - i; j++) {
                if (this.imgPathInfoList.get(j) != null && this.imgPathInfoList.get(j).tagDataTime != null
                        && this.imgPathInfoList.get(j + 1) != null && this.imgPathInfoList.get(j + 1).tagDataTime != null) {
                    // Neighbours swap when the left time is less than or equal to the right, so
                    // newer entries move forward. A pair with a null entry or a null time is left
                    // as it is.
                    if (this.imgPathInfoList.get(j).tagDataTime.compareTo(this.imgPathInfoList.get(j + 1).tagDataTime) <= 0) {
                        //降序
                        ImgPathInfo info1 = this.imgPathInfoList.get(j);
                        ImgPathInfo info2 = this.imgPathInfoList.get(j + 1);

                        this.imgPathInfoList.set(j, info2);
                        this.imgPathInfoList.set(j + 1, info1);
                    }
                }
            }
        }

        for (ImgPathInfo info : imgPathInfoList) {
            imgs.add(info.getName());
        }
        return imgs;
    }


}
