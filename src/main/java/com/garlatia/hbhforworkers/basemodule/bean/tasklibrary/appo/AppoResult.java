package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.appo;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

/**
 * 预约 / 改约 / 挂起提交的结果（odm/appo、odm/hangup 的返回），传给结果页显示 msg。
 * 提交时生成了工单的话，appNo / appId 为该工单的编号与 id，结果页可跳到工单详情。
 */
public class AppoResult extends BaseBean {

    private String appNo;
    private String appId;

    public String getAppNo() {
        return appNo;
    }

    public String getAppId() {
        return appId;
    }
}
