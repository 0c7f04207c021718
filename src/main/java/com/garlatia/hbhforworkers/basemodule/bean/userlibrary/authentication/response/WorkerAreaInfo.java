/*
 * Response bean splitting a worker's service area into authenticated and not-yet-authenticated
 * districts and streets, each held as a list behind a getter and setter.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

import java.util.List;

public class WorkerAreaInfo extends BaseResponseBean {
    private List<AreaBean> okWorkerAreaNoList;//已认证的区
    private List<AreaBean> noAuthWorkerAreaNoList;//没有认证的区
    /**
     * Streets are held in their own flat lists here, apart from the street list inside each
     * AreaBean.
     */
    private List<StreetBean> okWorkerStreetNoList;//认证过的街道
    private List<StreetBean> noAuthWorkerStreetNoList;// 没有认证的街道

    /**
     * Getters return the stored list itself, not a copy, and return null when it was never set.
     */
    public List<AreaBean> getOkWorkerAreaNoList() {
        return okWorkerAreaNoList;
    }

    /**
     * Setters keep the caller's list reference, so later changes to that list show up here.
     */
    public void setOkWorkerAreaNoList(List<AreaBean> okWorkerAreaNoList) {
        this.okWorkerAreaNoList = okWorkerAreaNoList;
    }

    public List<AreaBean> getNoAuthWorkerAreaNoList() {
        return noAuthWorkerAreaNoList;
    }

    public void setNoAuthWorkerAreaNoList(List<AreaBean> noAuthWorkerAreaNoList) {
        this.noAuthWorkerAreaNoList = noAuthWorkerAreaNoList;
    }

    public List<StreetBean> getOkWorkerStreetNoList() {
        return okWorkerStreetNoList;
    }

    public void setOkWorkerStreetNoList(List<StreetBean> okWorkerStreetNoList) {
        this.okWorkerStreetNoList = okWorkerStreetNoList;
    }

    public List<StreetBean> getNoAuthWorkerStreetNoList() {
        return noAuthWorkerStreetNoList;
    }

    public void setNoAuthWorkerStreetNoList(List<StreetBean> noAuthWorkerStreetNoList) {
        this.noAuthWorkerStreetNoList = noAuthWorkerStreetNoList;
    }

}
