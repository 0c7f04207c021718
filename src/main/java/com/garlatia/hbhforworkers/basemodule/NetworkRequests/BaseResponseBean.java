package com.garlatia.hbhforworkers.basemodule.NetworkRequests;

import java.io.Serializable;

/**
 * The part every server reply has: flag (1 success, other values failure; BaseRequest itself
 * answers flag 0 when a submit has no request ID) and msg, the text to show. Reply beans extend it.
 */
public class BaseResponseBean implements Serializable {

    private int flag;
    private String msg;

    public int getFlag() {
        return flag;
    }

    public String getMsg() {
        return msg;
    }
}
