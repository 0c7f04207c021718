package com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist;

/**
 * 添加图片
 */
public class ImgAddModel {

}
