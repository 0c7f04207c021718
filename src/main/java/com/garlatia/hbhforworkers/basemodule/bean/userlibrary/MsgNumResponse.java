/*
 * Extends BaseResponseBean with one field, msgNum, which holds a string rather than a number.
 */
package com.garlatia.hbhforworkers.basemodule.bean.userlibrary;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;

/**
 * 返回未读消息数
 */
public class MsgNumResponse extends BaseResponseBean {
    public String msgNum;
}
