/*
 * Extends BaseResponseBean with one private string, workerSignImg, which is reached only through
 * its getter and setter.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

public class WorkerSignSaveResponse extends BaseResponseBean {

    private String workerSignImg;

    public String getWorkerSignImg() {
        return workerSignImg;
    }

    public void setWorkerSignImg(String workerSignImg) {
        this.workerSignImg = workerSignImg;
    }

}
