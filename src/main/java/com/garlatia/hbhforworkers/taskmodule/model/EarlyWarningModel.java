/*
 * Requests the early-warning alarm count with the session user id and token, and passes the reply
 * to mModelCallBack.
 */
package com.garlatia.hbhforworkers.taskmodule.model;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class EarlyWarningModel extends BaseModel{

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        // When GsonUtils cannot turn the data into a bean, the result is null and neither fail nor
        // success is called.
        if (baseResponseBean == null) {
            return;
        }

        switch (tag) {
            case "odm/alarmCountEarlyWarningActivity":
                // A flag of 0 sends the server message to fail. Any other flag passes the raw JSON
                // string, not the parsed bean, to success.
                if (baseResponseBean.getFlag() == 0) {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                } else {
                    mModelCallBack.success(tag,data);
                }
                break;
        }
    }

    public void getEarlyWarning() {
        // This request tag must equal the case label in callBack, or the reply is dropped.
        HbhRequest.getInst().getTaskRequest(this).getEarlyWarning("odm/alarmCountEarlyWarningActivity",getUserid(),getToken());
    }
}
