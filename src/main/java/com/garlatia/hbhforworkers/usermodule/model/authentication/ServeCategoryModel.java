/*
 * Loads the second-level product classes a worker can serve and submits the chosen categories as a
 * JSON string. Each request method checks that userid and token are present before sending and
 * reports fail otherwise. callBack treats both tags the same way: flag 1 passes the raw reply text
 * to success, and any other flag gives fail with the server message.
 */
package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class ServeCategoryModel extends BaseModel {
    public ServeCategoryModel() {

    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag) {
            case "sp/secondProductClass":
                BaseResponseBean baseResponseBeanCategory = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (baseResponseBeanCategory.getFlag() == 1) {
                    // The category list is not parsed into a bean here; the receiver gets the JSON
                    // string.
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
            case "sp/submitWorkerTypeServeCategoryActivity":
                BaseResponseBean baseResponseBeanCategorySubmit = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (baseResponseBeanCategorySubmit.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty userid or token ends in fail with a fixed re-login message, and no request is sent.
     */
    public void getServeCategory(String url) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getServeCategory(url, userid, token);
    }

    public void submitServeCategory(String url, String jsonData) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        // Only userid goes with jsonData; the token is checked for emptiness but is not sent.
        HbhRequest.getInst().getUserRequest(this).submitServeCategory(url, jsonData, userid);
    }
}
