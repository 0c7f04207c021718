/*
 * Serializable pair of image strings, longCe and shortCe, with an empty constructor.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import java.io.Serializable;

public class ImageData implements Serializable {

    public String longCe;// 长测图
    public String shortCe;// 短测图

    public ImageData() {

    }
}
