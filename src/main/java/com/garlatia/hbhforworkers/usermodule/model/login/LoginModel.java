/*
 * Drives login-screen network work and the caching of its results. Each public method passes a
 * request to the user request object from HbhRequest, and callBack handles the replies by
 * switching on the tag string. For login, head and profile replies, callBack stops with the
 * server's message when the flag is not 1. Otherwise it writes login data, the password, the head
 * URL or the profile into GlobalCache before calling mModelCallBack. The password-login branch
 * reads the password that passLogin stored earlier.
 */
package com.garlatia.hbhforworkers.usermodule.model.login;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.BaseModel;
import com.garlatia.hbhforworkers.basemodule.request.HbhRequest;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

public class LoginModel extends BaseModel {

    //获取验证码
    public void getLoginCode(String tag,String phone,String verifyCode){
        HbhRequest.getInst().getUserRequest(this).getLoginCode(tag,phone,verifyCode);
    }
    //验证码登录
    public void codeLogin(String tag,String phone,String code,BaseActivity activity){
        HbhRequest.getInst().getUserRequest(this).codeLogin(tag,phone,code,activity);
    }
    //密码登录
    private String passWord;
    public void passLogin(String tag,String phone,String passWord,BaseActivity activity){
        this.passWord=passWord;
        HbhRequest.getInst().getUserRequest(this).passLogin(tag,phone,passWord,activity);
    }
    //头像
    public void headImg(String tag,String phone){
        HbhRequest.getInst().getUserRequest(this).headImg(tag,phone);
    }
    //获取用户信息
    public void getUserInfo(String tag,BaseActivity activity){
        // When offline, a cached profile is returned at once, flagged APICode.FLAG_NONET so the
        // receiver can tell it from a fresh reply; with no cached profile, control falls through
        // to the credential check and the request.
        if (!NetworkUtil.isNetworkAvaliable(activity)){
            UserInfo userInfo = GlobalCache.getInstance().getUserInfo();
            if (userInfo != null){
                userInfo.setFlag(APICode.FLAG_NONET);
                mModelCallBack.success(tag, userInfo);
                return;
            }
        }
        String userid = getUserid();
        String token = getToken();
        // Unless both a user id and a token are present, no request is sent and the caller gets
        // the re-login message.
        if (CheckUtil.isEmpty(userid)||CheckUtil.isEmpty(token)){
            mModelCallBack.fail("登录异常，请退出后重新登陆");
            return;
        }
        HbhRequest.getInst().getUserRequest(this).getUserInfo(tag,userid,token,activity);
    }

    //获取图形验证码
    public void getVerifyCodePic(String tag,String phone){
        HbhRequest.getInst().getUserRequest(this).getVerifyCodePic(tag,phone);
    }


    @Override
    public void callBack(String tag, int code, String msg, String data) {
        // Parsed once for every tag; branches that need flag and msg read it, while the others
        // forward the raw JSON.
        BaseResponseBean b = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag){
            // Code and picture-captcha replies are forwarded without a flag check; a tag matching
            // no case is ignored.
            case "sp/getLoginCodeLoginActivity":
            case "sp/getVerifyCodePicrefreshLoginActivity":
                mModelCallBack.success(tag, data);
            break;
            case "sp/codeloginLoginActivity":
                if (b.getFlag()!=1){
                    mModelCallBack.fail(b.getMsg());
                    return;
                }
                // Login data is cached only when the flag is 1, and before success, so the
                // receiver can already read it.
                GlobalCache.getInstance().setLoginInfo(data);
                mModelCallBack.success(tag, data);
            break;
            case "sp/loginLoginActivity":
                if (b.getFlag()!=1){
                    mModelCallBack.fail(b.getMsg());
                    return;
                }
                GlobalCache.getInstance().setLoginInfo(data);
                GlobalCache.getInstance().setPassWord(passWord);
                mModelCallBack.success(tag, data);
            break;
            case "sp/headImg":
                if (b.getFlag()!=1){
                    mModelCallBack.fail(b.getMsg());
                    return;
                }
                // Success is reported before the head URL is cached, and the URL comes from the
                // reply's msg field.
                mModelCallBack.success(tag, data);
                GlobalCache.getInstance().setHeadUrl(b.getMsg());
            break;
            case "sp/userinfoLoginActivity":
                UserInfo userInfo = GsonUtils.fromJson(data, UserInfo.class);
                // The raw reply is saved before the flag is checked, so it is stored whether or
                // not the flag is 1.
                GlobalCache.getInstance().saveUserInfo(data);//保存用户信息返回
                if (userInfo.getFlag()!=1){
                    mModelCallBack.fail(userInfo.getMsg());
                    return;
                }
                //保存用户信息
                int isParent = userInfo.isParent;
                String parentWorkerId = userInfo.parentWorkerId;
                // The role goes into static UserInfo fields shared app-wide. isParent 0 with no
                // parent worker id is normal. 1 or 2 is headman, and 2 also sets the worker-leader
                // flag. Anything else, such as 0 with a parent id or 3, is auxiliary.
                if (isParent==0&&CheckUtil.isEmpty(parentWorkerId)){//普通用户
                    UserInfo.userType=UserInfo.USER_TYPE_NORMAL;
                    UserInfo.isWorkerLeader=false;
                }else if(isParent==1||isParent==2){//团队
                    UserInfo.userType=UserInfo.USER_TYPE_HEADMAN;
                    if (isParent==2){
                        UserInfo.isWorkerLeader=true;
                    }else{
                        UserInfo.isWorkerLeader=false;
                    }
                }else{//组员
                    UserInfo.isWorkerLeader=false;
                    UserInfo.userType=UserInfo.USER_TYPE_AUXILIARY;
                }
                //进行地址合并,然后保存用户信息
                userInfo.setTotalAddress(userInfo.province,userInfo.city,userInfo.area,userInfo.street,userInfo.addr);
                //拿到所有的用户信息进行保存
                GlobalCache.getInstance().login(userInfo);
                // The receiver gets the parsed UserInfo object, not the JSON string.
                mModelCallBack.success(tag, userInfo);
            break;
        }
    }

}
