/*
 * Loads one reward or punishment record by id and relays the reply. getRewardPunishDetail sends
 * the id with the user id and token through the task request. callBack passes
 * "wkm/rewardPunishDetail" on as success with the raw data when the flag is 1, and as failure with
 * the server message otherwise.
 */
package com.garlatia.hbhforworkers.taskmodule.model.rewardpunish;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

public class RewardPunishDetailModel extends BaseModel {

    public RewardPunishDetailModel() {

    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "wkm/rewardPunishDetail":
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
        }
    }

    /**
     * idStr is passed through unchanged as a string.
     */
    public void getRewardPunishDetail(String tagName, String idStr) {
        HbhRequest.getInst().
                getTaskRequest(this).
                rewardPunishDetailRequest(tagName, getUserid(), getToken(), idStr);
    }

}
