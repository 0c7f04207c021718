/*
 * Searches tasks by keyword around the coordinates held in TaskCache, one page at a time with
 * TaskCode.PAGE_SIZE, and reports the raw search response.
 */
package com.garlatia.hbhforworkers.workmodule.model;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class WorkTaskSearchModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "odm/searchorder":
                // Unlike the other work models here, only flag 0 counts as failure. Any other flag
                // value, not only 1, is passed to success.
                if (baseResponseBean.getFlag() == 0) {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                } else {
                    mModelCallBack.success(tag, data);
                }
                break;
        }
    }

    /**
     * 根据关键字获取任务列表
     */
    public void getTaskListByKey(String tag, String key, int page) {
        // Longitude is passed before latitude. Both are read from TaskCache's static fields at
        // call time, so the search uses whatever location is stored then.
        HbhRequest.getInst().getTaskRequest(this).searchTask(tag, getUserid(), getToken(), key, TaskCache.LNG, TaskCache.LAT, String.valueOf(page), TaskCode.PAGE_SIZE,false);
    }
}
