/*
 * Requests the problem-type code list. The raw response goes to success only when its flag is 1;
 * otherwise the server's message goes to fail.
 */
package com.garlatia.hbhforworkers.workmodule.model;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class SelectProblemTypeModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "base/codelist":
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
        }
    }

    /**
     * 获取工单问题分类
     */
    public void getWorkReasons(String tag) {
        // There is no login check here: the current user id and token are sent as they are, even
        // if empty.
        HbhRequest.getInst().getUserRequest(this).workReason(tag, getUserid(), getToken());
    }
}
