/*
 * Holds the sign types for an order plus the server clock in milliseconds, kept in a long because
 * such timestamps exceed the int range.
 */
package com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.signatureorder;

import java.util.List;

/**
 * 订单可用的面签单类型（odm/getFaceSignType 的返回）；time 为服务器时间（毫秒），签单上作签署时间。
 */
public class FaceSignTypeResponse {

    private long time;
    private List<TypeListBean> typeList;

    public long getTime() {
        return time;
    }

    public List<TypeListBean> getTypeList() {
        return typeList;
    }
}
