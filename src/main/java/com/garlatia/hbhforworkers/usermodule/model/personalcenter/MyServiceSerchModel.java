/*
 * Searches service content by keyword within a content type id, after checking for a user id and a
 * token. callBack calls fail with the server's message unless the parsed flag is 1, and otherwise
 * passes the raw JSON to success.
 */
package com.garlatia.hbhforworkers.usermodule.model.personalcenter;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class MyServiceSerchModel extends BaseModel {


    public void cmsSearch(String serverkey,String cmsTypeid) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid)||CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // The argument order differs from this method's own: keyword first, then user id and
        // token, then the type id.
        HbhRequest.getInst().getUserRequest(this).cmsSearch(serverkey,userid,token,cmsTypeid);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean b = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "wpm/cmssearchMyServiceSerchActivity":
                if (b.getFlag() != 1) {
                    mModelCallBack.fail(b.getMsg());
                } else {
                    mModelCallBack.success(tag, data);
                }
                break;
        }
    }
}
