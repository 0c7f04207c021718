/*
 * Uploads sign-off photos to OSS and submits the signed image URL against a to-do task for uniform
 * sign-off. submitTmallUniformSign passes getUserid and getToken straight through. The OSS reply
 * is forwarded raw, while the submit reply is judged by its numeric code.
 */
package com.garlatia.hbhforworkers.usermodule.model.personalcenter;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;

import java.util.List;

public class SignPhotoModel extends BaseModel {
    private static final String BASE_MODEL = "SignPhotoModel";

    public void requestOSS(OSS oss, String tag, List<String> mImagePathList){
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss,tag,mImagePathList);
    }

    //提交天猫工服签收
    public void submitTmallUniformSign(String tag, String todoTaskId, String signImgUrl){
        HbhRequest.getInst().getUserRequest(this).submitTmallUniformSign(tag,getUserid(),getToken(),todoTaskId,signImgUrl);
    }

    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag){
            case "SignPhotoActivityRequestOSS":
                // Whatever the upload returns is passed on without parsing.
                mModelCallBack.success(tag, data);
            break;
            case "odm/submitTmallUniformSign":
                // This reply is judged by code, not by a parsed flag; on any other code the
                // msg string goes to fail.
                if (code==1){
                    mModelCallBack.success(tag, data);
                }else{
                    mModelCallBack.fail(msg);
                }
            break;
        }
    }
}
