/*
 * Submits the worker's edited base information as a JSON string and passes on the server's answer.
 * submitBaseAuthInfo checks credentials and sends the data. callBack handles one tag: flag 1
 * passes the raw reply text to success, and any other flag passes the server message to fail.
 */
package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class BaseWorkerInfoChangeModel extends BaseModel {

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag) {
            case "sp/submitWorkerInfoBaseWorkerInfoChangeActivity":
                BaseResponseBean baseResponseBeanSubmitBase = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (baseResponseBeanSubmitBase.getFlag() == 1) {
                    // Success receives the raw JSON string rather than a parsed bean, so the
                    // receiver must parse it if needed.
                    mModelCallBack.success(tag,data);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
            default:
                break;
        }
    }

    public void submitBaseAuthInfo(String url, String jsonData) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // Only userid goes with the submission; the token is checked for emptiness but is not
        // passed on.
        HbhRequest.getInst().getUserRequest(this).submitBaseAuthInfo(url, jsonData, userid);
    }
}
