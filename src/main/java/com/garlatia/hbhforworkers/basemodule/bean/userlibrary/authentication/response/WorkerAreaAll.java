/*
 * Wraps the districts; getAreaList returns the held list itself, or null when nothing set it.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response;

import java.util.ArrayList;

/**
 * 工人所在城市的全部区及街道（sp/listWorkerAddr 的返回），服务区域页据此列出可选街道。
 */
public class WorkerAreaAll {

    private ArrayList<AreaBean> areaList;

    public ArrayList<AreaBean> getAreaList() {
        return areaList;
    }
}
