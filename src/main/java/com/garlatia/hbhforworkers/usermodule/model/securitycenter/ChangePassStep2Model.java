/*
 * Submits a new password in the second step of a password change and, when the reply flag is 1,
 * caches that password in GlobalCache. chgPassOK stores the password, checks that a user id and
 * token exist, and only then sends the request. callBack handles a single tag and drops all
 * others.
 */
package com.garlatia.hbhforworkers.usermodule.model.securitycenter;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class ChangePassStep2Model extends BaseModel {
    private String mNewPass;
    
    public void chgPassOK(String tagS, String newPass) {
        mNewPass = newPass;
        String userid = getUserid();
        String token = getToken();
        // An empty id or token reports fail at once and sends nothing.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).chgPassOK(tagS, userid, token, newPass);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "sp/chgPassOKChangePassStep2Activity":
                // On any flag other than 1 the cached password stays unchanged and the server
                // message goes to fail.
                if(baseResponseBean.getFlag() ==1) {
                    GlobalCache.getInstance().setPassWord(mNewPass);
                    mModelCallBack.success(tag, data); }else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
        }
    }
}
