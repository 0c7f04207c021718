/*
 * Carries the install step of a task. It fetches a picture captcha, requests an install code,
 * installs by code or by customer phone and location, uploads photos to OSS, records the photos
 * and asks to re-upload picture info. Requests go through HbhRequest, with the user id and token
 * where the request takes them. In callBack, install and picture tags are judged by the envelope
 * flag. The code-sending, captcha and OSS tags are reported as success whatever their flag.
 */
package com.garlatia.hbhforworkers.taskmodule.model.action;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

public class InstallModel extends BaseModel {
    private static final String BASE_MODEL = "InstallModel";
    public static final String REUPLOADPICINFO = BASE_MODEL + "reuploadPicInfo";

    /**
     * 获取验证码图片
     */
    public void getVerifyCodePic(String tag, String phone) {
        // Only the tag and phone are sent, without user id or token.
        HbhRequest.getInst().getUserRequest(this).getVerifyCodePic(tag, phone);
    }

    /**
     * 获取安装验证码
     *
     * @param sendType
     * @param verifyCode  图片验证码
     */
    public void getConf(String tag, String mainOrderId, String sendType, String verifyCode) {
        // verifyCode is the picture captcha the user typed, sent with the main order id and
        // sendType.
        HbhRequest.getInst().getTaskRequest(this).sendConf(tag, getUserid(), getToken(), mainOrderId, sendType, verifyCode);
    }

    /**
     * 验证码安装
     */
    public void codeIns(String tag, String taskId, String mainOrderId, String insCode, List<String> picList) {
        HbhRequest.getInst().getTaskRequest(this).codeIns(tag, getUserid(), getToken(), taskId, mainOrderId, insCode, picList);
    }

    /**
     * 同城安装
     */
    public void phoneIns(String tag, String taskId, String mainOrderId, String lng, String lat, String custPhone, List<String> picList) {
        // The position comes from the caller here, not from TaskCache.
        HbhRequest.getInst().getTaskRequest(this).phoneLocationIns(tag, getUserid(), getToken(), taskId, mainOrderId, lng, lat, custPhone, picList);
    }

    /**
     * 异步上传图片
     */
    public void ossFilePathToUrl(OSS oss, String tag, List<String> localPathList) {
        // The OSS client is supplied by the caller and passed to requestOSS with the local file
        // paths. callBack reports the result only under "ossPathToUrlInstallActivity".
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss, tag, localPathList);
    }

    /**
     * 上传图片传id
     */
    public void insPicList(String tag, String taskId, String mainOrderId, String picType, List<String> picList, int position) {
        HbhRequest.getInst().getTaskRequest(this).insPicList(tag, getUserid(), getToken(), taskId, mainOrderId, picType, picList, 0);
    }

    /**
     * 重新上传图片信息
     */
    public void reuploadpicinfo(String taskId, String mainOrderId) {
        // Uses the fixed tag REUPLOADPICINFO, which callBack checks by flag.
        HbhRequest.getInst().getTaskRequest(this).reuploadPicInfo(REUPLOADPICINFO, getUserid(), getToken(), taskId, mainOrderId);
    }


    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Parsed up front, though the send-code, captcha and OSS cases below never read it.
        BaseResponseBean responseBean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            case REUPLOADPICINFO:
            case "odm/ins":
            case "odm/inspiclist":
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, data);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
            // These tags skip the flag check, so success is called even when the server reports
            // failure and the caller must inspect data itself.
            case "odm/sendconf":
            case "sp/getVerifyCodePicrefreshInstallActivity":
                mModelCallBack.success(tag, data);
                break;
            case "ossPathToUrlInstallActivity":
                mModelCallBack.success(tag, data);
                break;
        }
    }
}
