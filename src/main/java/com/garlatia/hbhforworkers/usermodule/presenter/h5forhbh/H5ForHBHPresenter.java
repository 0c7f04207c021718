/*
 * Presenter behind an in-app web page. It loads page addresses fetched by the model into the
 * view's web view, exposes app actions to page scripts through named bridge handlers, and runs the
 * share and post-registration flows. Each request carries a tag, and its result returns through
 * success, whose switch picks the follow-up by that tag, or through fail. Registration from the
 * page chains two requests, user info then the invitation list, before opening InviteActivity or
 * MainActivity. Sharing runs openShare, then showShareDialog, then getShareInfo with a
 * base/getShortUrl tag, then the matching shareUtil call.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.h5forhbh;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.HjtUrlBean;
import com.garlatia.hbhforworkers.basemodule.bean.fromh5.NeedShowHjtLFDialogBean;
import com.garlatia.hbhforworkers.basemodule.bean.fromh5.ShareTypeBean;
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
import com.garlatia.hbhforworkers.usermodule.model.h5forhbh.H5ForHBHModel;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.jsbridge.BridgeHandler;
import com.garlatia.hbhforworkers.widget.jsbridge.CallBackFunction;
import com.tencent.tauth.Tencent;

import java.io.Serializable;
import java.util.List;

public class H5ForHBHPresenter extends Presenter<H5ForHBHActivity, H5ForHBHModel> implements ModelCallBack {
    /**
     * Only one share dialog is held; showShareDialog dismisses the previous one before replacing
     * it.
     */
    private Dialog shareDialog;
    private DialogFactory dialogFactory = new DialogFactory();
    /**
     * Replaced on each call to ShowHjtLearnFinishedDialog, after the old dialog is dismissed.
     */
    public Dialog hjtLearnFinishedDialog;

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (tag) {
            // Both learning-page tags treat flag 1 as success: the returned address goes into
            // loadUrl before loldWebView loads it. Any other flag is routed to fail, which toasts
            // the fixed message.
            case "HJTH5ForHBHActivity":
                CodeParams codeParams1 = GsonUtils.fromJson((String) data, CodeParams.class);
                if (codeParams1.getFlag() == 1) {
                    getView().loadUrl = codeParams1.paraValue;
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
            // paraValue serves as a URL prefix: the view's categoryNo, "&userid=" and the cached
            // login user id are appended straight after it.
            case "MyServiceH5ForHBHActivity":
                CodeParams codeParams2 = GsonUtils.fromJson((String) data, CodeParams.class);
                if (codeParams2.getFlag() == 1) {
                    getView().loadUrl = codeParams2.paraValue + getView().categoryNo + "&userid=" + GlobalCache.getInstance().getLoginInfo().userid;
                    getView().loldWebView();
                } else {
                    fail("获取帮助页面失败请重新打开App");
                }
                break;
            // First step after registration on the page: user info has arrived, so the invitation
            // list is requested next under its own tag.
            case "sp/userinfoH5ForHBHActivity":
                model.getInvitationList("wkm/invitationlistH5ForHBHActivity");
                break;
            // If any worker-leader invitations exist, the list goes to InviteActivity as a
            // Serializable extra; otherwise MainActivity opens with loginSuccess set to true. In
            // both cases this screen finishes.
            case "wkm/invitationlistH5ForHBHActivity":
                dismissProgressViewDialog();
                String str = (String) data;
                LogUtil.e("邀请我的工长----------------------:", str);
                WorkerLeaderList workerLeaderLists = GsonUtils.fromJson(str, WorkerLeaderList.class);
                List<?> workerLeaderLists_one = workerLeaderLists.workerLeaderList;
                if (workerLeaderLists_one != null && workerLeaderLists_one.size() > 0) {
                    LogUtil.i("有" + workerLeaderLists_one.size() + "个工长邀请你------------------------");
                    Intent intent = new Intent(getView(), InviteActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("invite_leader", (Serializable) workerLeaderLists_one);
                    intent.putExtras(bundle);
                    getView().startActivity(intent);
                    getView().finish();
                } else {
                    Intent intent = new Intent();
                    intent.setClass(getView(), MainActivity.class);
                    intent.putExtra("loginSuccess", true);
                    getView().startActivity(intent);
                    getView().finish();
                }
                break;
            // Short-URL responses. The tag suffix matches the channel code sent from
            // showShareDialog: 5 goes to SMS, 2 and 3 to the WeChat call, 4 to QQ. The two WeChat
            // tags differ only in the last shareUrlWX argument, 0 for tag 2 and 1 for tag 3.
            case "base/getShortUrl5":
                ShareInfoResponse shareInfoResponse2 = GsonUtils.fromJson((String) data, ShareInfoResponse.class);
                getView().shareUtil.shareSms(getView(), shareInfoResponse2.getContent());
                break;
            case "base/getShortUrl2":
                ShareInfoResponse shareInfoResponse3 = GsonUtils.fromJson((String) data, ShareInfoResponse.class);
                getView().shareUtil.shareUrlWX(shareInfoResponse3.getTitle(), shareInfoResponse3.getContent(),
                        shareInfoResponse3.getShortUrl(), 0);
                break;
            case "base/getShortUrl3":
                ShareInfoResponse shareInfoResponse4 = GsonUtils.fromJson((String) data, ShareInfoResponse.class);
                getView().shareUtil.shareUrlWX(shareInfoResponse4.getTitle(), shareInfoResponse4.getContent(),
                        shareInfoResponse4.getShortUrl(), 1);
                break;
            // Relies on mTencent having been created in showShareDialog before this request was
            // sent.
            case "base/getShortUrl4":
                ShareInfoResponse shareInfoResponseQQ = GsonUtils.fromJson((String) data, ShareInfoResponse.class);
                getView().shareUtil.shareQQ(getView().mTencent, shareInfoResponseQQ.getTitle(),
                        shareInfoResponseQQ.getContent(), shareInfoResponseQQ.getShortUrl());
                break;
        }
    }

    /**
     * Also receives the flag-not-1 cases from success, so their fixed text is shown the same way.
     */
    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected H5ForHBHModel createModel() {
        return new H5ForHBHModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }


    // h5注册一个句柄，h5就可以调用app的方法
    public void registerHandler() {
        // Call once wbForHbh exists; each registered name is what page scripts invoke. phoneCall
        // ignores an empty number, and closeH5 finishes the screen whatever its argument.
        getView().wbForHbh.registerHandler("phoneCall", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                if (!CheckUtil.isEmpty(s)) {
                    getView().phoneCall(s);
                }
            }
        });
        getView().wbForHbh.registerHandler("closeH5", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                getView().finish();
            }
        });
        // Ignores the page's argument and shares a fixed text followed by the current loadUrl.
        getView().wbForHbh.registerHandler("shareUrl", new BridgeHandler() {
            @Override
            public void handler(String s, CallBackFunction callBackFunction) {
                getView().shareUtil.shareText(null, null, "快来看看我的年度成就！点击链接即可查看" + getView().loadUrl,
                        "", "");
            }
        });
        // The payload is parsed before the checks. An empty payload or a null parse result shows a
        // toast instead of opening the dialog; otherwise its type is passed on to the share
        // request.
        getView().wbForHbh.registerHandler("openShare", new BridgeHandler() {
            @Override
            public void handler(String json, CallBackFunction callBackFunction) {
                ShareTypeBean shareTypeBean = GsonUtils.fromJson(json, ShareTypeBean.class);
                if (CheckUtil.isEmpty(json) || shareTypeBean == null) {
                    ToastUtils.showShort("数据有点问题,请重新进入页面");
                } else {
                    showShareDialog(shareTypeBean.getType());
                }
            }
        });
        // Stores the raw JSON as the login info, then starts the user-info request, whose success
        // continues the chain under sp/userinfoH5ForHBHActivity. Empty or unparsed input does
        // nothing.
        getView().wbForHbh.registerHandler("h5RegistSuccess", new BridgeHandler() {
            @Override
            public void handler(String registerLogin, CallBackFunction function) {
                LoginInfo loginInfo = GsonUtils.fromJson(registerLogin, LoginInfo.class);
                if (!CheckUtil.isEmpty(registerLogin) && loginInfo != null) {
                    GlobalCache.getInstance().setLoginInfo(registerLogin);
                    model.getUserInfo((BaseActivity) getView(), "sp/userinfoH5ForHBHActivity", loginInfo);
                }
            }
        });
        // Lets the page switch the learning-finished prompt on or off through the view's
        // needShowHjtLFDialog flag.
        getView().wbForHbh.registerHandler("changeNeedShowHjtLFDialog", new BridgeHandler() {
            @Override
            public void handler(String needShow, CallBackFunction function) {
                NeedShowHjtLFDialogBean needShowHjtLFDialogBean = GsonUtils.fromJson(needShow, NeedShowHjtLFDialogBean.class);
                if (!CheckUtil.isEmpty(needShow) && needShowHjtLFDialogBean != null) {
                    getView().needShowHjtLFDialog = needShowHjtLFDialogBean.isNeedShowHjtLFDialog();
                }
            }
        });
    }



    /**
     * 好家派学习完成功能弹出提示框
     */
    public void ShowHjtLearnFinishedDialog() {
        // Dismissing first keeps a single live dialog when this method is called repeatedly.
        DialogFactory.dismissDialog(hjtLearnFinishedDialog);
        hjtLearnFinishedDialog = dialogFactory.getHjtLearnFinishedDialog(getView(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel clears needShowHjtLFDialog, steps the web view back one page and closes
                // the dialog; the other button only closes it.
                switch (view.getId()) {
                    case R.id.tv_cancel_dialog:
                        getView().needShowHjtLFDialog = false;
                        getView().wbForHbh.goBack();
                        DialogFactory.dismissDialog(hjtLearnFinishedDialog);
                        break;
                    case R.id.tv_come_on_dialog:
                        DialogFactory.dismissDialog(hjtLearnFinishedDialog);
                        break;
                }
            }
        });
        hjtLearnFinishedDialog.show();
    }


    /**
     * 请求帮助页面
     *
     * @param tag
     */
    public void h5help(String tag) {
        // The result comes back through success under the caller's tag.
        model.h5help(tag);
    }

    /**
     * 将内容包装成完整的html页面，强制img和iframe的最大宽度为100%，即自适应屏幕
     *
     * @param content
     * @return
     */
    public String getHtmlData(String content) {
        // Percent-encodes four characters before wrapping. % has to go first, because done later
        // it would re-encode the escapes just added (# becomes %23, then %2523). With the order
        // shown, "50%#" becomes "50%25%23".
        content = content.replace("%", "%25");
        content = content.replace("#", "%23");
        content = content.replace("\\", "%5C");
        content = content.replace("?", "%3f");
        // Wraps the encoded content in a page whose viewport fixes the scale and whose styles cap
        // img and iframe width at the screen width.
        return "<!DOCTYPE html><html lang=\"zh-CN\"><head><meta charset=\"utf-8\"><meta http-equiv=\"X-UA-Compatible\"" +
                " content=\"IE=edge\"/><meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0, " +
                "maximum-scale=1.0, user-scalable=no\" /><title>活动消息</title> " +
                "<style>img{max-width: 100%; width:auto; height: auto;}</style>" +
                "<style>iframe{max-width: 100%; width:auto; height: auto;}</style>" +
                "</head><body>" + content + "</body></html>";
    }


    /**
     * 点击分享弹出的窗口
     */
    public void showShareDialog(final String type) {
        // Permissions are checked before the dialog appears. The tapped channel's code (2 to 5)
        // and the page's share type go to getShareInfo, and the tag chosen here decides which
        // success branch performs the share.
        getView().checkAllPermission();//访问手机权限
        DialogFactory.dismissDialog(shareDialog);
        shareDialog = dialogFactory.getShareDialog(getView(), new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                switch (v.getId()) {
                    case R.id.iv_weixin:
                        showProgressViewDialog();
                        model.getShareInfo("base/getShortUrl2", type, "2");
                        break;
                    case R.id.iv_weixin_circle:
                        showProgressViewDialog();
                        model.getShareInfo("base/getShortUrl3", type, "3");
                        break;
                    case R.id.iv_qq:
                        showProgressViewDialog();
                        // Created before the request because the base/getShortUrl4 branch in
                        // success reads getView().mTencent.
                        getView().mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getView().getApplicationContext());
                        model.getShareInfo("base/getShortUrl4", type, "4");
                        break;
                    case R.id.iv_sms:
                        showProgressViewDialog();
                        model.getShareInfo("base/getShortUrl5", type, "5");
                        break;
                }
            }
        });
        shareDialog.show();
    }

    /**
     * Both only forward the tag. The learning-page address then reaches success under that tag,
     * which has an effect only if it matches one of the success cases.
     */
    public void h5hjt(String tag){
         model.h5hjt(tag);

    }
    public  void  h5hjt2( String  tag){
          model.h5hjt2(tag);
    }
}
