/*
 * Requests the sorted service content list for a content type id after checking that a user id and
 * token exist. Its reply goes to fail with the server's message or to success with the raw JSON,
 * according to the parsed flag.
 */
package com.garlatia.hbhforworkers.usermodule.model.personalcenter;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class MyServiceModel extends BaseModel {


    /**
     * No tag is passed here; callBack acts only on replies tagged wpm/cmssortMyServiceActivity.
     */
    public void cmsSort(String cmsTypeid) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid)||CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).cmsSort(cmsTypeid,userid,token);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean b = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag){
            case "wpm/cmssortMyServiceActivity":
                if (b.getFlag()!=1){
                    mModelCallBack.fail(b.getMsg());
                }else{
                    mModelCallBack.success(tag,data);
                }
                break;
        }
    }
}
