/*
 * Wraps one AreaBean in a public field with no further logic.
 */
package com.garlatia.hbhforworkers.usermodule.recycler.model;

import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.AreaBean;

/**
 * 服务区域类
 */

public class ServeAreaRecyclerModel {
    public AreaBean areaBean;
}
