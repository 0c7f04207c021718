/*
 * Requests one page of illegalStat data filtered by a status string and relays the reply.
 * getIllegalStat registers this model as listener of the task request, so the reply returns to
 * callBack for its flag check. The page size is not a parameter. It comes from TaskCode.PAGE_SIZE,
 * which is shared with the appeal list.
 */
package com.garlatia.hbhforworkers.taskmodule.model.rewardpunish;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;

public class RewardPunishModel extends BaseModel {

    public RewardPunishModel() {

    }

    /**
     * Only "wkm/illegalStat" is handled. Flag 1 sends the raw data on, and anything else sends
     * the server message.
     */
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "wkm/illegalStat":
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
     * Callers pick only the page index and the status; user id and token are added here.
     */
    public void getIllegalStat(String tagName, int pageIndex, String status) {
        HbhRequest.getInst().
                getTaskRequest(this).
                illegalStatRequest(tagName, getUserid(), getToken(), TaskCode.PAGE_SIZE, pageIndex, status);
    }

}
