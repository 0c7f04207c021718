package com.garlatia.hbhforworkers.basemodule.bean;

import java.io.Serializable;

/**
 * 服务器返回的公共部分：flag（1 表示成功）与 msg（提示信息）。
 * Response beans extend it so Gson fills both from every reply; it is Serializable because
 * response beans are handed between screens as Intent extras.
 */
public class BaseBean implements Serializable {

    private int flag;
    private String msg;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
