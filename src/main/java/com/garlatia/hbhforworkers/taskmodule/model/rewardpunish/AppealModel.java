/*
 * Backs an appeal form with three requests: turning OSS paths into URLs, fetching appeal reasons
 * and submitting the appeal. The first two go through the user request and the submission through
 * the task request, each with this model as listener. All replies therefore meet in callBack,
 * which routes them by tag.
 */
package com.garlatia.hbhforworkers.taskmodule.model.rewardpunish;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

public class AppealModel extends BaseModel {

    public AppealModel() {

    }

    public void ossFilePathToUrl(OSS oss, String tagName, List<String> ossBasePaths) {
        HbhRequest.getInst().
                getUserRequest(this).
                requestOSS(oss, tagName, ossBasePaths);
    }

    /**
     * The user id and token are added here. The caller supplies the reward or punishment id, the
     * reason, the remark and the pictures string.
     */
    public void appeal(String tagName, String rewardPunishId, String reason, String remark, String pics) {
        HbhRequest.getInst().
                getTaskRequest(this).
                appealRequest(tagName, getUserid(), getToken(), rewardPunishId, reason, remark, pics);
    }

    /**
     * Only the tag, user id and token are sent; no filter is passed.
     */
    public void getAppealReason(String tagName) {
        HbhRequest.getInst().
                getUserRequest(this).
                appealReason(tagName, getUserid(), getToken());
    }

    /**
     * "ossPathToUrlAppealActivity" always reports success with the raw data, and its flag is
     * never checked.
     */
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case "wkm/appeal":
            // The submission and the code list share one flag check: flag 1 passes the raw data
            // on, and any other value passes the server message.
            case "base/codelist":
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "ossPathToUrlAppealActivity":
                mModelCallBack.success(tag, data);
                break;
        }
    }
}
