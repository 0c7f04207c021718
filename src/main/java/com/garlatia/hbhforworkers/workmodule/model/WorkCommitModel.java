package com.garlatia.hbhforworkers.workmodule.model;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

/**
 * Handles problem reasons, OSS image upload and work submission. Results come back through
 * callBack, keyed by tag.
 */
public class WorkCommitModel extends BaseModel {
    @Override
    public void callBack(String tag, int requestId, String msg, String data) {
        // One parse serves every tag. Flag 1 is success, and anything else fails with the server
        // message.
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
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
            // The OSS result is forwarded without a flag check.
            case "WorkCommitActivityRequestOSS":
                mModelCallBack.success(tag,data);
        }
    }

    /**
     * 获取工单问题分类
     */
    public void getWorkReasons(String type) {
        HbhRequest.getInst().getUserRequest(this).workReason(type, getUserid(), getToken());
    }

    /**
     * 提交工单
     */
    public void appWork2(String workId, String workReasonId, String workContent, String relaReorderid,
                         String relaReordertype, List<String> attrs, String submitFlag) {
        // Any submitFlag other than "1", including null or empty, is sent as "0".
        if (!CheckUtil.isEmpty(submitFlag) && "1".equals(submitFlag))
            HbhRequest.getInst().getWorkRequest(this).appWork2(workId, getUserid(), getToken(), workReasonId,
                    workContent, relaReorderid, relaReordertype, attrs, "1");
        else
            HbhRequest.getInst().getWorkRequest(this).appWork2(workId, getUserid(), getToken(), workReasonId,
                    workContent, relaReorderid, relaReordertype, attrs, "0");

    }

    /**
     * 请求oss
     */
    public void requestOSS(OSS oss, String bucketName, List<String> imgUrlList) {
        HbhRequest.getInst().getWorkRequest(this).requestOSS(oss, bucketName, imgUrlList);
    }
}
