package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;

/**
 * Handles no replies: callBack makes no success or fail call for any tag.
 */
public class ElectronicWorkCardModel extends BaseModel {
    /**
     * @param tag  接口地址，也是接口的唯一识别标示
     * @param code 接口返回成功或者失败的标识
     * @param msg  接口返回的信息
     * @param data 返回的值
     */
    @Override
    public void callBack(String tag, int code, String msg, String data) {

    }
}
