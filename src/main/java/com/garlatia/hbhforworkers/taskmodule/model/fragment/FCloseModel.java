/*
 * Requests one page of closed tasks and relays the server's verdict to the listener.
 * getTaskCloseList sends the request with this model as its listener, so the reply comes back
 * through callBack. callBack parses the body into BaseResponseBean and acts only on the two listed
 * tags: flag 1 passes the raw data on as success, and any other flag passes the server message on
 * as failure.
 */
package com.garlatia.hbhforworkers.taskmodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;

public class FCloseModel extends BaseModel {

    public FCloseModel() {

    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "odm/closeTaskList":
            case "odm/mainorder":
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Paging numbers go out as strings, so page 2 of size 10 is sent as "2" and "10". The location
     * is whatever TaskCache holds when this runs.
     */
    public void getTaskCloseList(String tagName, int pageIndex, int pageSize) {
        HbhRequest.getInst().
                getTaskRequest(this).
                taskCloseList(
                        tagName,
                        getUserid(),
                        getToken(),
                        TaskCache.LNG,
                        TaskCache.LAT,
                        String.valueOf(pageIndex),
                        String.valueOf(pageSize)
                );
    }
}
