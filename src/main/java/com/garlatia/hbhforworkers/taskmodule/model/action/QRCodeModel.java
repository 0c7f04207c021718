/*
 * callBack is empty, so any reply delivered here is dropped and no callback fires.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;

/**
 * 二维码页只展示二维码，不发请求，也就没有回复要处理。
 */
public class QRCodeModel extends BaseModel {

    @Override
    public void callBack(String tag, int code, String msg, String data) {

    }
}
