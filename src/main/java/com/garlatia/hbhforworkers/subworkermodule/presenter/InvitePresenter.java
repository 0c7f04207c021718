/*
 * Joins a team by invite code and then refreshes the user's info. intoTeam shows progress and
 * sends the code; a join reply with flag 1 shows a toast and requests user info under its own tag.
 * The user-info reply either closes the screen or opens MainActivity. A failure at any step shows
 * its message as a toast through fail.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.content.Intent;

import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.interfaceConfig.APICode;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.model.InviteModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.InviteActivity;

public class InvitePresenter extends Presenter<InviteActivity, InviteModel> implements ModelCallBack {
    @Override
    protected InviteModel createModel() {
        return new InviteModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    @Override
    public void success(String tag, Object data) {
        if (getView() == null)
            return;
        dismissProgressViewDialog();
        switch (tag) {
            case "wkm/intoteamInviteActivity":
                BaseResponseBean invitationResponseBean = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                // Flag 1 means the join succeeded; any other flag shows the server's message.
                if (invitationResponseBean.getFlag() == 1) {
                    // 加入成功
                    LogUtil.i("msg:" + invitationResponseBean.getMsg() + "  " + "flag:" + invitationResponseBean.getFlag() + "  " + "InvitePresenter" + "---------------------------");
                    ToastUtils.showShort("恭喜你加入成功");
                    // No progress dialog is shown for this second request, and the earlier one was
                    // already dismissed above.
                    this.getUserInfo("sp/userinfoInviteActivity");
                }else {
                    fail(invitationResponseBean.getMsg());
                }
                break;
            case "sp/userinfoInviteActivity":
                // This tag carries a UserInfo object, not a JSON string, so it is cast directly.
                UserInfo userInfo = (UserInfo) data;
                int flag = userInfo.getFlag();
                // Both flag 1 and FLAG_NONET leave the screen. If it was opened from MainActivity
                // it simply finishes; otherwise it launches MainActivity, with the loginSuccess
                // extra only for flag 1.
                if (flag == 1) {
                    if (getView().isFromMain) {
                        getView().finish();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(getView(), MainActivity.class);
                        intent.putExtra("loginSuccess", true);
                        getView().startActivity(intent);
                        getView().finish();
                    }
                } else if (flag == APICode.FLAG_NONET) {
                    if (getView().isFromMain) {
                        getView().finish();
                    } else {
                        getView().startActivity(MainActivity.class);
                        getView().finish();
                    }
                } else {
                    // Any other flag keeps the user on this screen and shows the message.
                    this.fail(userInfo.getMsg());
                }
                break;
        }

    }

    @Override
    public void fail(String msg) {
        this.dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    public void intoTeam(String tag, String inviteCode) {
        showProgressViewDialog();
        // The caller chooses the tag; success reacts only to "wkm/intoteamInviteActivity".
        model.intoTeam(tag, inviteCode);
    }

    public void getUserInfo(String tag) {
        model.getUserInfo((BaseActivity) getView(), tag);
    }
}
