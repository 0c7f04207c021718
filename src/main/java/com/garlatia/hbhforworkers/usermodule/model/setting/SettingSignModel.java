package com.garlatia.hbhforworkers.usermodule.model.setting;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;

import java.util.List;

public class SettingSignModel extends BaseModel {
    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag){
            // The upload and the save replies both pass the raw data string to success unparsed;
            // the caller tells them apart by tag.
            case "odm/workerSignImg":
            case "SettingSignActivityRequestOSS":
                mModelCallBack.success(tag,data);
                    break;

        }
    }

    /**
     * 通过OSS上传签名图片
     * @param oss
     */
    public void requestOSS(OSS oss,String tag,List<String> pathList){
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss,tag,pathList);
    }


    /**
     * 保存工人签名
     * @param url
     */
    public void saveWorkerSignImg(String url){
        String userid = getUserid();
        String wktoken = getToken();
        // Both id and token must be non-empty; otherwise nothing is sent and fail reports a login
        // error.
        if (!CheckUtil.isEmpty(userid) && !CheckUtil.isEmpty(wktoken)){

            // This tag must stay equal to the first case label in callBack, or the save reply is
            // dropped.
            HbhRequest.getInst().getUserRequest(this).saveWorkerSignImg("odm/workerSignImg", getUserid(), getToken(),url);
        }else {
            mModelCallBack.fail("登录异常，请退出后重新登陆");
        }
    }



}
