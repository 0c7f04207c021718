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
    public void getVerifyCodePic(String tag, String path) {
        // The caller picks the tag, but callBack only forwards
        // "sp/getVerifyCodePicrefreshInstallActivity"; any other tag is dropped.
        HbhRequest.getInst().getUserRequest(this).getVerifyCodePic(tag, path);
    }

    /**
     * 获取安装验证码
     *
     * @param pic  图片验证码
     * @param code
     */
    public void getConf(String orderId, String phone, String pic, String code) {
        HbhRequest.getInst().getTaskRequest(this).sendConf(orderId, getUserid(), getToken(), phone, pic, code);
    }

    /**
     * 验证码安装
     */
    public void codeIns(String orderId, String phone, String key, String code, List<String> picList) {
        HbhRequest.getInst().getTaskRequest(this).codeIns(orderId, getUserid(), getToken(), phone, key, code, picList);
    }

    /**
     * 同城安装
     */
    public void phoneIns(String orderId, String phone, String pic, String code, String lat, String lng, List<String> picList) {
        HbhRequest.getInst().getTaskRequest(this).phoneLocationIns(orderId, getUserid(), getToken(), phone, pic, code, lat, lng, picList);
    }

    /**
     * 异步上传图片
     */
    public void ossFilePathToUrl(OSS oss, String objKey, List<String> localPathList) {
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss, objKey, localPathList);
    }

    /**
     * 上传图片传id
     */
    public void insPicList(String orderId, String phone, String pic, String code, List<String> picList, int position) {
        HbhRequest.getInst().getTaskRequest(this).insPicList(orderId, getUserid(), getToken(), phone, pic, code, picList, 0);
    }

    /**
     * 重新上传图片信息
     */
    public void reuploadpicinfo(String orderId, String picType) {
        HbhRequest.getInst().getTaskRequest(this).reuploadPicInfo(REUPLOADPICINFO, getUserid(), getToken(), orderId, picType);
    }


    @Override
    public void callBack(String tag, int status, String msg, String backInfo) {
        BaseResponseBean responseBean = GsonUtils.fromJson(backInfo, BaseResponseBean.class);
        // For these tags only flag 1 is success; any other flag goes to fail with the server
        // message.
        switch (tag) {
            case REUPLOADPICINFO:
            case "odm/ins":
            case "odm/inspiclist":
                if (responseBean.getFlag() == 1) {
                    mModelCallBack.success(tag, backInfo);
                } else {
                    mModelCallBack.fail(responseBean.getMsg());
                }
                break;
            // These replies go to success whatever their flag, so the caller must judge the body
            // itself.
            case "odm/sendconf":
            case "sp/getVerifyCodePicrefreshInstallActivity":
                mModelCallBack.success(tag, backInfo);
                break;
            // Forwarded as success without looking at the parsed flag.
            case "ossPathToUrlInstallActivity":
                mModelCallBack.success(tag, backInfo);
                break;
        }
    }
}
