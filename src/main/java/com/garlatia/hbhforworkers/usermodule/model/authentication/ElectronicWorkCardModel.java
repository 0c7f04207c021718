package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;

/**
 * Handles no replies: callBack makes no success or fail call for any url.
 */
public class ElectronicWorkCardModel extends BaseModel {
    /**
     * @param url  接口地址，也是接口的唯一识别标示
     * @param flag 接口返回成功或者失败的标识
     * @param msg  接口返回的信息
     * @param data 返回的值
     */
    @Override
    public void callBack(String url, int flag, String msg, String data) {

    }
}
