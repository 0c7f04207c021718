/*
 * Finishes registration once a phone is bound. register checks the two password fields, hashes the
 * password with MD5 and sends it through RegisterModel. Replies then chain through success: the
 * registration reply triggers a user-info request, and the user-info reply triggers the invitation
 * list. The LoginInfo parsed from the registration reply is kept in a field and passed to the
 * user-info request. The invitation list decides the destination: InviteActivity with the inviting
 * leaders, or MainActivity marked as logged in.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.register;

import android.content.Intent;
import android.os.Bundle;

import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.LoginInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.WorkerLeaderList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.MD5;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.subworkermodule.ui.InviteActivity;
import com.garlatia.hbhforworkers.usermodule.model.register.RegisterModel;
import com.garlatia.hbhforworkers.usermodule.ui.register.RegisterActivity;

import java.io.Serializable;
import java.util.List;

public class RegisterPresenter extends Presenter<RegisterActivity, RegisterModel> implements ModelCallBack {

    /**
     * Set only by the registration branch of success, then handed to getUserInfo.
     */
    private LoginInfo loginInfo;

    public void register(String tag, String phone, String password, String passwordAgain, BaseActivity activity) {
        // checkPsw runs first, but its result is used only after both emptiness checks. The order
        // is empty password, then empty confirmation, then format error, then mismatch.
        final String pwdErr = CheckUtil.checkPsw(password);
        if (CheckUtil.isEmpty(password)) {
            ToastUtils.showShort("请填写密码");
        } else if (CheckUtil.isEmpty(passwordAgain)) {
            ToastUtils.showShort("请确认密码");
        } else if (pwdErr != null) {
            ToastUtils.showShort(pwdErr);
        } else if (!password.equals(passwordAgain)) {
            ToastUtils.showShort("两次密码输入不一致");
        } else {
            try {
                // The progress indicator is requested by posting this event. It is dismissed at
                // the invitation-list reply or in fail.
                postEvent("RegisterActivityShowProgress");
                // Only the MD5 hash is passed to the model. MD5.md5 can throw, and if it does, the
                // exception is printed and no request is sent.
                model.register(tag, phone, MD5.md5(password),activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void getInvitationList(String tag) {
        showProgressViewDialog();
        model.getInvitationList(tag);
    }

    @Override
    public void success(String tag, Object obj) {
        if (getView() == null) {
            return;
        }
        switch (tag) {
            // 注册
            case "sp/regv3RegisterActivity":
                // The registration reply is used without a flag check and goes straight on to the
                // user-info request.
                loginInfo = GsonUtils.fromJson((String) obj, LoginInfo.class);
                getUserInfo("sp/userinfoRegisterActivity", loginInfo);
                break;

            case "sp/userinfoRegisterActivity":
                // The user-info reply body is not read here; it only triggers the invitation-list
                // request.
                getInvitationList("wkm/invitationlist");
                break;

            case "wkm/invitationlist":
                dismissProgressViewDialog();
                String data = (String) obj;
                LogUtil.e("邀请我的工长----------------------:", data);
                List workerLeaderList = GsonUtils.fromJson(data, WorkerLeaderList.class).workerLeaderList;
                // A null or empty list sends the user to MainActivity. Any other list, for example
                // one with 2 entries, opens InviteActivity.
                if (workerLeaderList != null && workerLeaderList.size() > 0) {
                    LogUtil.i("有" + workerLeaderList.size() + "个工长邀请你------------------------");
                    Intent loginIntent = new Intent(getView(), InviteActivity.class);
                    Bundle bundle = new Bundle();
                    // The list travels as a Serializable under "invite_leader", inside a Bundle.
                    bundle.putSerializable("invite_leader", (Serializable) workerLeaderList);
                    loginIntent.putExtras(bundle);
                    getView().startActivity(loginIntent);
                    getView().finish();

                } else {
                    Intent loginIntent = new Intent();
                    loginIntent.setClass(getView(), MainActivity.class);
                    // The loginSuccess extra is always true on this path. Finishing closes the
                    // register screen in both branches.
                    loginIntent.putExtra("loginSuccess", true);
                    getView().startActivity(loginIntent);
                    getView().finish();
                }
                break;
        }

    }

    public void getUserInfo(String tag, LoginInfo loginInfo) {
        // The view is passed to the model as a BaseActivity along with the login info.
        model.getUserInfo((BaseActivity) getView(), tag, loginInfo);
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected RegisterModel createModel() {
        return new RegisterModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }
}
