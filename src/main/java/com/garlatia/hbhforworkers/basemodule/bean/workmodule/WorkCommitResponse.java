/*
 * Work commit response bean with a single string field, appId.
 */
package com.garlatia.hbhforworkers.basemodule.bean.workmodule;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;

public class WorkCommitResponse extends BaseBean {
    /**
     *订单号
     */
    public String appId;
}
