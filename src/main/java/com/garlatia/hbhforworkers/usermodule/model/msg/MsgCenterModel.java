/*
 * Fetches message-center statistics. msgStat checks credentials and then connectivity before
 * sending, and callBack calls fail with the server's message or success with the raw JSON,
 * depending on the parsed flag.
 */
package com.garlatia.hbhforworkers.usermodule.model.msg;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

public class MsgCenterModel extends BaseModel {


    public void msgStat(BaseActivity activity,String tag){
        String userid = getUserid();
        String token = getToken();
        // Credentials are checked before the network, so a logged-out user who is offline sees the
        // login message.
        if (CheckUtil.isEmpty(userid)||CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        if (!NetworkUtil.isNetworkAvaliable(activity)){
            mModelCallBack.fail("网络异常，请稍后重试");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).msgStat(tag,userid,token);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Parsed for every reply before the tag is matched; tags other than wpm/msgStat are
        // ignored.
        BaseResponseBean b = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag){
            case "wpm/msgStat":
                if (b.getFlag()!=1){
                    mModelCallBack.fail(b.getMsg());
                }else{
                    mModelCallBack.success(tag,data);
                }
            break;
        }
    }
}
