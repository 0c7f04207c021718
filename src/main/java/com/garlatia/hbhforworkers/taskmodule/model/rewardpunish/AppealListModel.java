/*
 * Fetches one page of appeals filtered by a status string and relays the reply. appealList
 * registers this model with the task request. callBack handles only "wkm/appealList": flag 1 goes
 * on as success with the raw data, and anything else as failure with the server message.
 */
package com.garlatia.hbhforworkers.taskmodule.model.rewardpunish;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class AppealListModel extends BaseModel {

    public AppealListModel() {

    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "wkm/appealList":
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
        }
    }

    /**
     * TaskCode.PAGE_SIZE fixes the page size, so callers choose only the page index and the
     * status.
     */
    public void appealList(String tagName, int pageIndex, String status) {
        HbhRequest.getInst().
                getTaskRequest(this).
                appealListRequest(tagName, getUserid(), getToken(), TaskCode.PAGE_SIZE, pageIndex, status);
    }

}
