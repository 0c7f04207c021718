/*
 * Loads every serve area open to the worker and submits the chosen area ids. Both request methods
 * stop with fail when userid or token is empty, and otherwise pass the url through the user
 * request with this model as receiver. In callBack, a flag-1 list reply becomes a WorkerAreaAll,
 * and a flag-1 submit reply passes its raw JSON to success. Any other flag goes to fail with the
 * server message.
 */
package com.garlatia.hbhforworkers.usermodule.model.authentication;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkerAreaAll;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

public class ServeAreaModel extends BaseModel {
    public ServeAreaModel() {

    }

    /**
     * The reply goes to the area-list case of callBack, which delivers a WorkerAreaAll only on
     * flag 1.
     */
    public void getAllServeArea(String url) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getAllServeArea(url, userid, token);
    }

    /**
     * areaServeIds is passed on as given; an empty list is not rejected here.
     */
    public void submitServeArea(String url, List<String> areaServeIds) {
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).submitServeArea(url, areaServeIds, userid, token);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag) {
            case "sp/listWorkerAddrServeAreaActivity":
                BaseResponseBean baseResponseBeanArea = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (baseResponseBeanArea.getFlag() == 1) {
                    // The same JSON is parsed a second time into the typed bean, only after the
                    // flag check passes.
                    WorkerAreaAll workerAreaAll = GsonUtils.fromJson(data, WorkerAreaAll.class);
                    mModelCallBack.success(tag, workerAreaAll);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
            case "sp/submitWorkerServerAddrServeAreaActivity":
                BaseResponseBean baseResponseBeanAreaSubmit = GsonUtils.fromJson(data, BaseResponseBean.class);
                if (baseResponseBeanAreaSubmit.getFlag() == 1) {
                    // Success gets the raw reply string, so the receiver sees the whole JSON.
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(GsonUtils.fromJson(data, BaseResponseBean.class).getMsg());
                }
                break;
            default:
                break;
        }
    }
}
