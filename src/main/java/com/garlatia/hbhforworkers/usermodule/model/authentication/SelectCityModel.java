/*
 * Fetches the list of all cities for city selection. getAllCity sends the request only when both
 * userid and token are present and reports fail otherwise. callBack handles the single wkm/allCity
 * tag: a flag-1 reply becomes an AllCityResponseBean, and any other flag ends in fail with the
 * server message.
 */
package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.AllCityResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class SelectCityModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag) {
            case "wkm/allCity":
                BaseResponseBean baseResponseBeanAllCity = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (baseResponseBeanAllCity.getFlag() == 1) {
                    // Once the flag is known to be 1, the body is parsed a second time, now into
                    // AllCityResponseBean.
                    AllCityResponseBean allCityResponseBean = GsonUtils.fromJson(data, AllCityResponseBean.class);
                    mModelCallBack.success(tag, allCityResponseBean);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
            default:
                break;
        }
    }

    public void getAllCity(String url) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            // An if/else is used here instead of an early return; the effect is the same, and no
            // request goes out.
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        } else {
            HbhRequest.getInst().getUserRequest(this).getAllCity(url, userid, token);
        }
    }
}
