/*
 * Fetches the problem-type code list, uploads images through OSS and submits a work order with
 * appWork2. Each result returns through callBack and is told apart by its tag.
 */
package com.garlatia.hbhforworkers.workmodule.model;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

public class WorkCommitModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            // The code list and the submission both require flag 1; on any other flag, only the
            // server message reaches fail.
            case "base/codelist":
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            case "wpm/appwork2":
                if (baseResponseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(baseResponseBean.getMsg());
                }
                break;
            // The upload result is forwarded as it is, with no flag check.
            case "WorkCommitActivityRequestOSS":
                mModelCallBack.success(tag,data);
        }
    }

    /**
     * 获取工单问题分类
     */
    public void getWorkReasons(String tag) {
        // This is the same code-list request as in SelectProblemTypeModel. It goes through the
        // user request, not the work request, and has no login check.
        HbhRequest.getInst().getUserRequest(this).workReason(tag, getUserid(), getToken());
    }

    /**
     * 提交工单
     */
    public void appWork2(String tag, String content, String type, String relaNo,
                         String relaType, List<String> imgList, String isFeedback) {
        // Any isFeedback other than "1", including null or empty, is sent as "0".
        if (!CheckUtil.isEmpty(isFeedback) && "1".equals(isFeedback))
            HbhRequest.getInst().getWorkRequest(this).appWork2(tag, getUserid(), getToken(), content,
                    type, relaNo, relaType, imgList, "1");
        else
            HbhRequest.getInst().getWorkRequest(this).appWork2(tag, getUserid(), getToken(), content,
                    type, relaNo, relaType, imgList, "0");

    }

    /**
     * 请求oss
     */
    public void requestOSS(OSS oss, String tag, List<String> paths) {
        // callBack forwards the upload result only under the tag "WorkCommitActivityRequestOSS",
        // so other tags reach no callback.
        HbhRequest.getInst().getWorkRequest(this).requestOSS(oss, tag, paths);
    }
}
