/*
 * Decides where the app goes at launch. checkFirstOpenApp posts the guide event on first launch;
 * otherwise getCurrentUser restores the request base URL from the cached address. With a cached
 * user and login info, it waits 500 ms and then requests user info. The model answers through
 * success and fail, keyed by tag. A user-info result with flag 1 or FLAG_NONET starts two welcome
 * config requests; any other flag, or any failure, posts the login event. Config results are
 * forwarded as events, and the open switch is also stored in GlobalCache.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.Welcome;

import android.os.Handler;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseRequest;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeParams;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.SwitchIp;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.Welcome.WelcomeModel;
import com.garlatia.hbhforworkers.usermodule.ui.Welcome.WelcomeActivity;

/**
 * WelcomeActivity presenter
 */
public class WelcomePresenter extends Presenter<WelcomeActivity, WelcomeModel> implements ModelCallBack {
    private static final String TAG = "WelcomePresenter";

    public WelcomePresenter() {
        this.model = new WelcomeModel();
    }

    @Override
    protected WelcomeModel createModel() {
        return new WelcomeModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }
    @Override
    public void success(String tag, Object data) {
        // Results that arrive after the view has detached are dropped, so no event is posted for a
        // closed screen.
        if (getView() == null) return;
        switch (tag){
            case "sp/userinfoWelcomeActivity":
                // The data for this tag must be a UserInfo; any other type makes the cast throw
                // ClassCastException.
                int flag=((UserInfo)data).getFlag();
                // Flag 1 or the no-network flag keeps the user on the welcome path and fires both
                // config requests; the second one also passes a parameter key. Any other flag goes
                // straight to login.
                if (flag==1||flag==APICode.FLAG_NONET){
                    model.getWelcomeIcon("getWelcomeIcon");
                    model.getWelcomeIcon("getMSFOpen","is_open_new_tmall_ins");
                }else {
                    postEvent("openLoginActivity");
                }
                break;
            case "getWelcomeIcon":
                    postEvent("getWelcomeIcon",data);
                    // The raw JSON string is posted first, then parsed into CodeParams only so
                    // paraValue can be logged.
                    String url= GsonUtils.fromJson((String)data,CodeParams.class).paraValue;
                    LogUtil.e(TAG,"url1="+url);
                break;
            case "getMSFOpen":
                postEvent("getMSFOpen",data);
                String isopen=GsonUtils.fromJson((String)data,CodeParams.class).paraValue;
                // The parsed paraValue is kept in GlobalCache so the switch outlives this
                // presenter.
                GlobalCache.getInstance().setOpen(isopen);
                LogUtil.e(TAG,"isOpen="+isopen);
                break;
            default:
                break;
        }

    }
    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
        // Every failure, including a failed user-info request, falls back to the login screen.
        postEvent("openLoginActivity");
    }

    public void checkFirstOpenApp() {
        // On first launch only the guide event is posted, and no network work starts.
        boolean firstOpen = GlobalCache.getInstance().isFirstLogin();
        if (firstOpen) {
            postEvent("openGuideActivity");
        } else {
            getCurrentUser();
        }
    }

    public void getCurrentUser() {
        //根据缓存的地址设置请求地址
        String ip = GlobalCache.getInstance().getIp();
        // Each of the five known cached addresses selects an APICode, so the base URL comes from
        // SwitchIp. Any other cached value is used directly as the base URL, which is why the
        // empty-URL check below is needed.
        if (ip.equals("http://wapi.service.example/v2/")) {
            SwitchIp.getInstance().setCode(APICode.URL_FORMAL);
            BaseRequest.baseUrl = SwitchIp.getInstance().getBaseUrl();
        } else if (ip.equals("http://beta.service-test.example:9004/api/v2/")) {
            SwitchIp.getInstance().setCode(APICode.URL_13);
            BaseRequest.baseUrl = SwitchIp.getInstance().getBaseUrl();
        } else if (ip.equals("http://dev.service-test.example:9004/api/v2/")) {
            SwitchIp.getInstance().setCode(APICode.URL_12);
            BaseRequest.baseUrl = SwitchIp.getInstance().getBaseUrl();
        } else if (ip.equals("http://dev.service-test.example:9004/apis/v2/")) {
            SwitchIp.getInstance().setCode(APICode.URL_14);
            BaseRequest.baseUrl = SwitchIp.getInstance().getBaseUrl();
        } else if (ip.equals("http://beta.service-test.example:9004/apis/v2/")) {
            SwitchIp.getInstance().setCode(APICode.URL_15);
            BaseRequest.baseUrl = SwitchIp.getInstance().getBaseUrl();
        } else {
            BaseRequest.baseUrl = ip;
        }
        // 登陆过则延时获取用户信息,没有登陆过就进入登陆界面重新进行登陆
        if (null == GlobalCache.getInstance().getUserInfo() || CheckUtil.isEmpty(BaseRequest.baseUrl)) {
            postEvent("openLoginActivity");
            return;
        }
        // Login info is checked separately from user info; if either is missing the user must log
        // in again.
        if (null == GlobalCache.getInstance().getLoginInfo()) {
            postEvent("openLoginActivity");
        } else {
            // Handler() binds to the calling thread's Looper, so getCurrentUser must run on a
            // thread that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The activity may have been closed during the 500 ms delay, so the request is
                    // skipped then.
                    if (getView() == null) return;
                    getUserInfo();
                }
            }, 500);
        }
    }

    public void getUserInfo(){
        // The request is only made once BaseActivity.isInitOver is true; otherwise the method
        // calls itself again straight away.
        if (BaseActivity.isInitOver){
            // A cached login record with an empty token counts as logged out.
            if (CheckUtil.isEmpty(GlobalCache.getInstance().getLoginInfo().token)) {
                postEvent("openLoginActivity");
                return;
            }
            getUserInfo("sp/userinfoWelcomeActivity");
        }else{
            getUserInfo();
        }
    }

    public void getUserInfo(String tag){
        // The view is cast to BaseActivity for the model. The tag decides which success case
        // handles the reply.
        model.getUserInfo((BaseActivity) getView(), tag);
    }

}
