/*
 * Saves face-sign data for a task and uploads local files to OSS, both with this model as
 * listener. callBack reports every reply under the two listed tags as success with the raw data.
 * No flag is parsed, so the listener has to judge the content itself.
 */
package com.garlatia.hbhforworkers.taskmodule.model.signatureorder;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.List;

public class SignatureOrderModel extends BaseModel {
    public SignatureOrderModel() {

    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag) {
            case "odm/saveFaceSign":
            case "SignatureOrderActivityRequestOSS":
                mModelCallBack.success(tag,data);
                break;
        }
    }


    /**
     * 保存面签信息
     */
    public void saveFaceSign(String taskId,String type,String  option,String imgUrl) {

        String userId = getUserid();
        String token = getToken();

        // A missing user id or token fails at once with a message asking the user to log out and
        // log in again. No request is sent in that case.
        if (CheckUtil.isEmpty(userId) || CheckUtil.isEmpty(token)) {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().
                getTaskRequest(this).
                saveFaceSign(
                        "odm/saveFaceSign",
                        getUserid(),
                        getToken(),
                        taskId,
                        type,
                        option,
                        imgUrl
                );

    }

    /**
     * callBack forwards the upload reply only when tagName is "SignatureOrderActivityRequestOSS";
     * under any other tag it is dropped.
     */
    public void requestOSS(OSS oss, String tagName, List<String> localPathList) {
        HbhRequest.getInst().
                getUserRequest(this).
                requestOSS(oss,tagName,localPathList);
    }
}
