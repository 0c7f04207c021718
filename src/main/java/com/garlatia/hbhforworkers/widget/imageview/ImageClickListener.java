/*
 * Single-method callback that receives one ImgBean when an image is clicked.
 */
package com.garlatia.hbhforworkers.widget.imageview;

import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;

public interface ImageClickListener {
    void imageClick(ImgBean imgBean);
}
