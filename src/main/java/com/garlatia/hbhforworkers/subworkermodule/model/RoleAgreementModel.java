/*
 * Sends an intoTeam request for the stored user id and token, and callBack forwards each reply
 * tagged "wkm/intoteam" to the model callback as success.
 */
package com.garlatia.hbhforworkers.subworkermodule.model;

import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

public class RoleAgreementModel extends BaseModel {

    public void becomeNormalWorker(String tag) {
        String userid = getUserid();
        String token = getToken();
        // An empty user id or token fails with a login-error message and sends nothing.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // The caller's tag goes to the request unchanged, but callBack acts only on
        // "wkm/intoteam".
        HbhRequest.getInst().getUserRequest(this).intoTeam(tag,userid,token,"");
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag){
            // Success is reported for any response to this tag; code and error message are not
            // looked at.
            case "wkm/intoteam":
                mModelCallBack.success(tag,data);
                break;
        }
    }
}
