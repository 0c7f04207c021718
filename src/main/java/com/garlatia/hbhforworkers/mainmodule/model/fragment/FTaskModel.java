/*
 * Fetches task counts by status for the task tab and reports them as raw JSON. The request carries
 * the user type cached in GlobalCache, and callBack recognises its reply by TASK_STATUS.
 */
package com.garlatia.hbhforworkers.mainmodule.model.fragment;

import com.garlatia.hbhforworkers.basemodule.bean.BaseBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.request.TaskRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class FTaskModel extends BaseModel {
    private static final String BASE_MODEL = "BaseModel";

    /**
     * Evaluates to "BaseModeltaskStatus"; this exact string must come back as the tag for callBack
     * to handle the reply.
     */
    public static final String TASK_STATUS = BASE_MODEL + "taskStatus";

    public void getTaskStatus() {
        TaskRequest taskRequest = HbhRequest.getInst().getTaskRequest(this);
        taskRequest.taskStat(TASK_STATUS, getUserid(), getToken(), GlobalCache.getInstance().getUserInfo().userType);

    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // A null parse is reported as a processing-error fail. Otherwise success needs flag 1 and
        // passes on the unparsed data string.
        BaseBean base = GsonUtils.fromJson(data, BaseBean.class);
        if (base == null) {
            mModelCallBack.fail("数据处理异常");
            return;
        }
        switch (tag) {
            case TASK_STATUS:
                if (base.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(base.getMsg());
                }
                break;
        }
    }
}
