/*
 * Backs an in-app web page screen: it fetches the page URL from the model, handles calls made by
 * the page's JavaScript, and runs sharing and post-registration navigation. Each model request
 * carries a string tag, and the model reports back through success or fail with that same tag, so
 * the switch in success routes each reply. Sharing runs in two steps: a click or a page call
 * requests share info under a tag such as "base/getShortUrl4", and success then maps that tag to a
 * share channel for the private doShare. The view's shareUtil, mTencent, loadUrl and categoryNo
 * are read and written here as shared state.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.h5forhbh;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.HjtUrlBean;
import com.garlatia.hbhforworkers.basemodule.bean.fromh5.ShareTypeBean;
import com.garlatia.hbhforworkers.basemodule.bean.fromh5.VideoBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.CodeParams;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.ShareInfoResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.WorkerLeaderList;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.InviteActivity;
import com.garlatia.hbhforworkers.usermodule.model.h5forhbh.H5ForHBHModel02;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.usermodule.widget.WebViewJavaScriptFunction;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.tencent.tauth.Tencent;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class H5ForHBHPresenter02 extends Presenter<H5ForHBHActivity02, H5ForHBHModel02> implements ModelCallBack, WebViewJavaScriptFunction {
    /**
     * Builds the share dialog; the dialog it returns is kept in shareDialog so it can be dismissed
     * before the next one is built.
     */
    private DialogFactory dialogFactory = new DialogFactory();
    private Dialog shareDialog;
    private String shareType;
    /**
     * Last share-info reply parsed in success; it is overwritten on every getShortUrl reply.
     */
    private ShareInfoResponse response;

    @Override
    public void success(String tag, Object data) {
        // The progress dialog is dismissed before the null-view check, so it is closed even if the
        // screen is already gone.
        dismissProgressViewDialog();
        if (getView() == null) return;
        switch (tag) {
            case "HJTH5ForHBHActivity02":
                CodeParams codeParams = GsonUtils.fromJson((String) data, CodeParams.class);
                if (codeParams.getFlag() == 1) {
                    getView().loadUrl = codeParams.paraValue;
                    getView().loldWebView();
                } else {
                    fail("获取学习页面失败请重新打开App");
                }
                break;
            case "hjt2/hjt2Address":
                HjtUrlBean hjtUrlBean = GsonUtils.fromJson((String) data, HjtUrlBean.class);
                if (hjtUrlBean.getFlag() == 1) {
                    getView().loadUrl = hjtUrlBean.getUrl();
                    getView().loldWebView();
                } else {
                    fail("获取学习页面失败请重新打开App");
                }
                break;
            case "MyServiceH5ForHBHActivity02":
                CodeParams codeParamsService = GsonUtils.fromJson((String) data, CodeParams.class);
                if (codeParamsService.getFlag() == 1) {
                    // The fetched value is used as a URL prefix that takes the category number
                    // straight after it. For example, a value ending in "?cat=", category "7" and
                    // user "u1" give "...?cat=7&userid=u1".
                    getView().loadUrl = codeParamsService.paraValue + getView().categoryNo + "&userid=" + GlobalCache.getInstance().getLoginInfo().userid;
                    getView().loldWebView();
                } else {
                    fail("获取帮助页面失败请重新打开App");
                }
                break;
            case "base/getShortUrl2":
                // Each getShortUrl tag maps to a channel code for the private doShare: 2→0 and 3→1
                // (both WeChat branches), 4→3 (QQ), 5→4 (SMS).
                response = GsonUtils.fromJson((String) data, ShareInfoResponse.class);
                doShare(response,0);
                break;
            case "base/getShortUrl3":
                response = GsonUtils.fromJson((String) data, ShareInfoResponse.class);
               doShare(response,1);
                break;
            case "base/getShortUrl4":
                response = GsonUtils.fromJson((String) data, ShareInfoResponse.class);
                doShare(response,3);
                break;
            case "base/getShortUrl5":
                response = GsonUtils.fromJson((String) data, ShareInfoResponse.class);
                doShare(response,4);
                break;
            case "sp/userinfoH5ForHBHActivity02":
                // This is step two after h5RegistSuccess: once user info is loaded, the invitation
                // list is requested, and its reply decides where the user goes next.
                model.getInvitationList("wkm/invitationlistH5ForHBHActivity02");
                break;
            case "wkm/invitationlistH5ForHBHActivity02":
                dismissProgressViewDialog();
                String liStrs = (String) data;
                LogUtil.e("邀请我的工长----------------------:",liStrs);
                List workerLeaderList = GsonUtils.fromJson(liStrs,WorkerLeaderList.class).workerLeaderList;
                // A non-empty list opens the invitation screen with the leaders attached.
                // Otherwise the main screen opens with loginSuccess set. In both cases this screen
                // finishes.
                if(workerLeaderList!=null&& workerLeaderList.size()>0){
                    LogUtil.i("有"+workerLeaderList.size()+"个工长邀请你------------------------");
                    Intent intent = new Intent(getView(), InviteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("invite_leader",(Serializable)workerLeaderList);
                    intent.putExtras(bundle);
                    getView().startActivity(intent);
                    getView().finish();
                }else{
                    Intent intent = new Intent();
                    intent.setClass(getView(), MainActivity.class);
                    intent.putExtra("loginSuccess",true);
                    getView().startActivity(intent);
                    getView().finish();
                }
                break;
        }
    }

    /**
     * Picks the share call from the channel code. 3 is QQ, 4 is SMS, and every other value (0 or
     * 1) goes to WeChat with the code passed through. For QQ and WeChat, an image URL wins over a
     * short URL. If neither is present, a server-error toast is shown.
     */
    private void doShare(ShareInfoResponse response,int postition) {
            if(postition == 3)
            {
                //QQ---------------------------------------------------------------------------
                if(!CheckUtil.isEmpty(response.getImgUrl()))
                {
                    // mTencent must already be set; the QQ click path creates it before sending
                    // the share-info request.
                    getView().shareUtil.shareQQ(getView().mTencent, response.getImgUrl());
                }
                else if(!CheckUtil.isEmpty(response.getShortUrl()))
                {
                    getView().shareUtil.shareQQ(getView().mTencent, response.getTitle(), response
                            .getContent(), response.getShortUrl());
                }
                else
                {
                    fail("服务器故障");
                }
            }
            else if(postition == 4)
            {
                //短信---------------------------------------------------------------------------
                if(!CheckUtil.isEmpty(response.getShortUrl()))
                {
                    // The short URL is only checked here; the message body sent is the content
                    // field.
                    getView().shareUtil.shareSms(getView(), response.getContent());
                }
                else
                {
                    fail("服务器故障");
                }
            }
            else
            {
                //微信和微信朋友圈---------------------------------------------------------------------
                if(!CheckUtil.isEmpty(response.getImgUrl()))
                {
                    // The channel code (0 for friends, 1 for moments) is passed straight to the
                    // share utility.
                    getView().shareUtil.sharePicture(postition, response.getImgUrl());
                }
                else if(!CheckUtil.isEmpty(response.getShortUrl()))
                {
                    getView().shareUtil.shareUrlWX(response.getTitle(), response.getContent(),response.getShortUrl(), postition);
                }
                else
                {
                    fail("服务器故障");
                }
            }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected H5ForHBHModel02 createModel() {
        return new H5ForHBHModel02();
    }

    @Override
    public void initialize() {
        // Must run before any request, or model replies have no callback to reach.
        model.setModelCallBack(this);
    }

    public void h5help(String tag) {
        model.h5help(tag);
    }

    /**
     * Wraps an HTML fragment in a full mobile page whose images and iframes are capped at the
     * screen width. The fragment is percent-escaped for %, #, \ and ?.
     */
    public String getHtmlData(String bodyHTML) {
        String head = "<!DOCTYPE html>" +
                "<html lang=\"zh-CN\">" +
                "<head>" +
                "<meta charset=\"utf-8\">" +
                "<meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\"/>" +
                "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, maximum-scale=1.0, user-scalable=no\" />" +
                "<title>活动消息</title> " +
                "<style>img{max-width: 100%; width:auto; height: auto;}</style>" +
                "<style>iframe{max-width: 100%; width:auto; height: auto;}</style>" +
                "</head>" +
                "<body>";
        // "%" must be replaced first; otherwise the "%" added by the later replacements would
        // itself become "%25". For example, "50%#" becomes "50%25%23".
        bodyHTML = bodyHTML.replace("%", "%25");
        bodyHTML = bodyHTML.replace("#", "%23");
        bodyHTML = bodyHTML.replace("\\", "%5C");
        bodyHTML = bodyHTML.replace("?", "%3f");
        return head + bodyHTML + "</body></html>";
    }


    /**
     * 显示分享窗
     *
     * @param shareType
     */
    public void showShareDialog(final String shareType) {
        // Any earlier share dialog is dismissed first, so only one is ever open and tracked.
        getView().checkAllPermission();
        DialogFactory.dismissDialog(shareDialog);
        shareDialog = dialogFactory.getShareDialog(getView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.iv_weixin://微信好友
                        showProgressViewDialog();
                        // The source codes "2" to "5" sent here are the same codes the page passes
                        // to doShare(String, String).
                        model.getShareInfo("base/getShortUrl2", shareType, "2");
                        break;
                    case R.id.iv_weixin_circle://微信朋友圈
                        showProgressViewDialog();
                        model.getShareInfo("base/getShortUrl3", shareType, "3");
                        break;
                    case R.id.iv_qq://QQ
                        showProgressViewDialog();
                        getView().mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", getView().getApplicationContext());
                        model.getShareInfo("base/getShortUrl4", shareType, "4");
                        break;
                    case R.id.iv_sms://短信
                        showProgressViewDialog();
                        model.getShareInfo("base/getShortUrl5", shareType, "5");
                        break;
                }
            }
        });
        shareDialog.show();
    }

    /**
     * Entry point for shares started by the page. The source code is shifted down by one before
     * the switch, so "2" is WeChat friends, "3" is moments, "4" is QQ and "5" is SMS. Any other
     * code does nothing, and a non-numeric code makes parseInt throw.
     */
    public void doShare(String shareType,String shareSource) {
        getView().checkAllPermission();
        switch (Integer.parseInt(shareSource) - 1) {
            case 1://微信好友
                showProgressViewDialog();
                model.getShareInfo("base/getShortUrl2", shareType, shareSource);
                break;
            case 2://微信朋友圈
                showProgressViewDialog();
                model.getShareInfo("base/getShortUrl3",shareType, shareSource);
                break;
            case 3://QQ
                showProgressViewDialog();
                // Created before the request because the QQ branch of the private doShare reads
                // mTencent when the reply arrives.
                getView().mTencent = Tencent.createInstance("YOUR_TENCENT_APP_ID", getView().getApplicationContext());
                model.getShareInfo("base/getShortUrl4",shareType, shareSource);
                break;
            case 4://短信
                showProgressViewDialog();
                model.getShareInfo("base/getShortUrl5", shareType, shareSource);
                break;
        }
    }

    public void h5hjt(String tag) {
        model.h5hjt(tag);
    }

    public void h5hjt2(String tag) {
        model.h5hjt2(tag);
    }

    @Override
    @JavascriptInterface
    public void phoneCall(String phone) {
        getView().phoneCall(phone);
    }

    @Override
    @JavascriptInterface
    public void closeH5(String type) {
        getView().finish();
    }

    @Override
    @JavascriptInterface
    public void shareUrl(String type) {
        // Shares plain text that ends with the page URL currently loaded; the type argument is not
        // used.
        getView().shareUtil.shareText(null, null, "快来看看我的年度成就！点击链接即可查看" + getView().loadUrl
                , "", "");
    }

    @Override
    @JavascriptInterface
    public void openShare(String str) {
        // An analytics event is recorded before the payload is parsed, so it counts every call,
        // even ones with bad data.
        UmengUtil.onEvent(getView().getApplicationContext(),"H5ForHBHActivity02",getView().wbForHbh);
        ShareTypeBean shareTypeBean = GsonUtils.fromJson(str, ShareTypeBean.class);
        LogUtil.e("ShareTypeBean",str.toString());
        // Shares only when the raw string is non-empty and it parses to a bean; otherwise the user
        // is asked to reopen the page.
        if (!CheckUtil.isEmpty(str) && shareTypeBean != null) {
            doShare(shareTypeBean.getType(), shareTypeBean.getSource());
        } else {
            ToastUtils.showShort("数据有点问题,请重新进入页面");
        }
    }

    @Override
    @JavascriptInterface
    public void h5RegistSuccess(String data) {
        // The raw JSON is cached as the login only when it is non-empty and parses. The user-info
        // request then starts the chain that ends in the invitation or main screen.
        LoginInfo loginInfo = GsonUtils.fromJson(data, LoginInfo.class);
        if (!CheckUtil.isEmpty(data) && loginInfo != null) {
            GlobalCache.getInstance().setLoginInfo(data);
            model.getUserInfo((BaseActivity) getView(), "sp/userinfoH5ForHBHActivity02", loginInfo);
        }
    }

    @Override
    @JavascriptInterface
    public void openVideoView(String data) {
        VideoBean videoBean = GsonUtils.fromJson(data, VideoBean.class);
        // The parsed video data goes out on the default EventBus; whatever subscribes to
        // "openVideoView" handles playback.
        EventBus.getDefault().post(new EventCenter<>("openVideoView", videoBean));
    }

    @Override
    @JavascriptInterface
    public void closeVideoView(String data) {
        // The data argument is ignored; only the close event is posted.
        EventBus.getDefault().post(new EventCenter<>("closeVideoView"));
    }
}
