/*
 * Handles image uploads to OSS and the registering of an image URL as the user's head picture or
 * work-card picture. requestOSS sends the upload with no credential check, and callBack forwards
 * its reply raw. uploadHead2 and uploadWorkCardImg each need both a user id and a token. For their
 * replies, callBack parses a UserHead and fails with its message unless the flag is 1. Otherwise
 * it caches the returned URL in GlobalCache and passes only that URL to success.
 */
package com.garlatia.hbhforworkers.usermodule.model.personalcenter;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserHead;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;

import java.util.List;

public class ChangeHeadModel extends BaseModel {

    public void requestOSS(OSS oss, String tag, List<String> mImagePathList){
        HbhRequest.getInst().getUserRequest(this).requestOSS(oss,tag,mImagePathList);
    }


    public void uploadHead2(String tag,String headUrl){
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid)||CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).uploadHead2(tag,userid,token,headUrl);
    }

    //工牌照
    public void uploadWorkCardImg(String tag, String imgUrl){
        String userid = getUserid();
        String token = getToken();
        if (CheckUtil.isEmpty(userid)||CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).uploadWorkCardImg(tag,userid,token,imgUrl);

    }


    @Override
    public void callBack(String tag, int code, String msg, String data) {
        switch (tag){
            case "sp/head2":
                // The head-picture reply carries the new URL in headUrl; it is cached before
                // success, so readers of GlobalCache see it at once.
                UserHead userHead = GsonUtils.fromJson(data, UserHead.class);
                if (userHead.getFlag()!=1){
                    mModelCallBack.fail(userHead.getMsg());
                    return;
                }
                String headUrl = userHead.headUrl;
                GlobalCache.getInstance().setHeadUrl(headUrl);
                mModelCallBack.success(tag,headUrl);
                break;
            case "sp/workCardImg":
                // The work-card reply uses the same UserHead type and its headUrl field, but the
                // URL is stored as the card image URL.
                UserHead userHead1 = GsonUtils.fromJson(data, UserHead.class);
                if (userHead1.getFlag()!=1){
                    mModelCallBack.fail(userHead1.getMsg());
                    return;
                }
                String cardImgUrl = userHead1.headUrl;
                GlobalCache.getInstance().setCardImgHeadUrl(cardImgUrl);
                mModelCallBack.success(tag,cardImgUrl);
                break;
            // The OSS upload reply is passed on unparsed.
            case "ChangeHeadActivityRequestOSS":
                    mModelCallBack.success(tag, data);
                break;
        }
    }

}
