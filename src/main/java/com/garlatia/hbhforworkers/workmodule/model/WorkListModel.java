/*
 * Fetches one page of the work-order list. The raw response is forwarded when the flag is 1;
 * otherwise the server message goes to fail.
 */
package com.garlatia.hbhforworkers.workmodule.model;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.workmodule.WorkCode;

public class WorkListModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "wpm/worklist":
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;

        }
    }

    /**
     * 获取工单列表
     */
    public void getWorkList(String tag, int page) {
        // Page 3 is sent as "3". WorkCode.PAGE_SIZE is read at each call, so a change to that
        // non-final field applies to the next request.
        HbhRequest.getInst().getWorkRequest(this).workList(tag, getUserid(), getToken(), String.valueOf(page), WorkCode.PAGE_SIZE);
    }
}
