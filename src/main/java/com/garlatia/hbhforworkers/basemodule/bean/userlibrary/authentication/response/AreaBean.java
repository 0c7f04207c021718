/*
 * Response bean for one district: its code, its name and its street list, plus a checked flag for
 * local selection.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

import java.util.ArrayList;

public class AreaBean extends BaseResponseBean {
    private String areaNo;//区编码
    private String area;//区名称
    private ArrayList<StreetBean> workerStreetList;//街道

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Marked transient, so serialization skips it; it holds local selection state only and starts
     * false.
     */
    private transient boolean isChecked;

    public String getAreaNo() {
        return areaNo;
    }

    public void setAreaNo(String areaNo) {
        this.areaNo = areaNo;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this bean; it is
     * null until set.
     */
    public ArrayList<StreetBean> getWorkerStreetList() {
        return workerStreetList;
    }

    public void setWorkerStreetList(ArrayList<StreetBean> workerStreetList) {
        this.workerStreetList = workerStreetList;
    }
}
