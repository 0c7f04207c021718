/*
 * Response bean with two public string fields, a mobile number and its description, read and
 * written directly with no accessors.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

/**
 * 描述：VipMobile实体
 */
public class VipMobile extends BaseResponseBean {

    public String vipMobile;
    public String vipDesc;
}
