/*
 * Wraps a task Data payload in a BaseBean, and also offers getTestExpress, a factory that builds a
 * filled sample with flag 1, a fixed message and Data.getTestData().
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.Data;

/**
 * 描述：Express实体
 */
public class Express extends BaseBean {

    private Data data;

    /**
     * Creates a new instance on every call, so a caller may change the returned sample without
     * affecting other callers.
     */
    public static Express getTestExpress() {
        Express express = new Express();
        express.setFlag(1);
        express.setMsg("获取物理信息成功");
        express.setData(Data.getTestData());

        return express;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }
}
