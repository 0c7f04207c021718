/*
 * Sends a work-order reply and image uploads through the work request. Each response string goes
 * straight to mModelCallBack.success, and no flag is read.
 */
package com.garlatia.hbhforworkers.workmodule.model;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.List;

public class ReplyWorkOrderModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Responses under any other tag are dropped, so no callback fires for them.
        switch (tag) {
            case "wpm/replywork":
                mModelCallBack.success(tag, data);
                break;
            case "ReplyWorkOrderRequestOSS":
                mModelCallBack.success(tag,data);
                break;
        }
    }

    /**
     * 请求oss
     */
    public void requestOSS(OSS oss, String tag, List<String> paths) {
        // The OSS client, tag and paths are passed through unchanged; callBack forwards the result
        // only under the tag "ReplyWorkOrderRequestOSS".
        HbhRequest.getInst().getWorkRequest(this).requestOSS(oss, tag, paths);
    }

    /**
     * 回复工单
     */
    public void replyWork2(String tag, String replyContent, String appId, List<String> imgList) {
        String userid = getUserid();
        String token = getToken();
        // If the user id or token is empty, the reply is never sent, and fail receives a login
        // error instead.
        if (CheckUtil.isEmpty(userid) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getWorkRequest(this).replyWork2(tag, userid, token, replyContent, appId, imgList);
    }
}
