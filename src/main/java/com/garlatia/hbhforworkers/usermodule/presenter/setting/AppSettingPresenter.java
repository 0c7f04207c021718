/*
 * Drives the app settings screen: it checks the server for a newer version and hands the result to
 * the application's update check, shows the log-out and signature-image dialogs, and clears the
 * image disk cache. Requests go to AppSettingModel, and its results come back through success and
 * fail once initialize has registered this presenter as the model callback. Each dialog field
 * holds the last dialog of its kind, and that dialog is dismissed before a new one replaces it, so
 * only one of each kind is meant to stay open.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.setting;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.app.UPushUtil;
import com.garlatia.hbhforworkers.basemodule.app.mi.MiUtil;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Version;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SystemUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.setting.AppSettingModel;
import com.garlatia.hbhforworkers.usermodule.ui.setting.AppSettingActivity;
import com.garlatia.hbhforworkers.usermodule.ui.setting.SettingSignActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

public class AppSettingPresenter extends Presenter<AppSettingActivity, AppSettingModel> implements ModelCallBack {

    /**
     * Last log-out confirmation built by logOut, kept so that its button handler and the next
     * logOut call can dismiss it.
     */
    private Dialog logOutDialog;
    private Dialog signNameDialog;

    @Override
    public void success(String tag, Object data) {
        // Results that arrive after the screen has gone are dropped, since the branch below reads
        // and writes fields of the view.
        if (getView() == null) return;
        switch (tag) {
            case "base/chkverAppSettingActivity"://版本更新

                Version version = (Version) data;
                // The server's update type is copied onto the view as received, and checkUpdate
                // below also gets the whole Version object.
                getView().updateType = version.UpdateType;
                // IsNeedUpdate is set to 1 only when the server code is non-empty, differs from
                // the current code, and the current code sorts before it by compareVersionCodes,
                // comparing dot-separated parts numerically. For example, current "2.1.0" against server
                // "2.2.0" gives 1. An equal or empty server code gives 2.
                if (!CheckUtil.isEmpty(version.VersionCode) && !getView().currentVersionNumber.equals(version.VersionCode) && compareVersionCodes(getView().currentVersionNumber, version.VersionCode) < 0) {
                    version.IsNeedUpdate = 1;//1 app有最新版本需要更新处理
                } else {
                    version.IsNeedUpdate = 2;//2 app无最新版本需要更新处理
                }
                // The update decision is made above and written into IsNeedUpdate, and the
                // application's checkUpdate then receives the activity, true and that Version.
                getView().app.checkUpdate(getView(), true, version);

                break;

        }
    }

    @Override
    public void fail(String msg) {
        // Any model failure closes the progress dialog and shows the given message as a short
        // toast.
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected AppSettingModel createModel() {
        return new AppSettingModel();
    }

    @Override
    public void initialize() {
        // Model results reach success and fail through this registration.
        model.setModelCallBack(this);
    }

    /**
     * 退出登录
     */
    public void logOut() {
        // Closing the previous dialog first keeps repeated calls from stacking several
        // confirmations.
        DialogFactory.dismissDialog(logOutDialog);
        logOutDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示", "点击“是”后将退出APP，是否继续退出？", "否", "是",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                // Push is detached before the cache is cleared. One device type
                                // unsets its push account through MiUtil, and every other type
                                // stops push for the user id read from the view's login info.
                                if (SystemUtil.getSystem() == SystemUtil.SysType.XiaoMi) {
                                    MiUtil.getInstance(H8hApplication.getInstance()).unsetPushAccount();
                                } else {
                                    UPushUtil.getInstance(H8hApplication.getInstance()).stopPush(getView().loginInfo.userid);
                                }
                                // The application's selected street numbers are cleared along with
                                // the session, so the next login starts with an empty selection.
                                H8hApplication.getInstance().selectedStreetNos.clear();
                                GlobalCache.getInstance().logout();
                                getView().clossAppOpenLogin();
                                DialogFactory.dismissDialog(logOutDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                // This button only closes the dialog and leaves the session as it
                                // was.
                                DialogFactory.dismissDialog(logOutDialog);
                                break;
                        }
                    }
                });
        logOutDialog.show();
    }

    /**
     * 签名图片弹框
     *
     **/
    public void showSignNameDialog() {
        DialogFactory.dismissDialog(signNameDialog);
        // The signature URL comes from the global cache, so the dialog shows whatever was last
        // stored there.
        String url = GlobalCache.getInstance().getSignNameUrl();
        signNameDialog = DialogFactory.getImgTowButtonDialog(getView(), "", url, "修改", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(signNameDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        // This button opens SettingSignActivity with fromWhere set to 0 before
                        // closing the dialog, and the other button only closes it.
                        LaunchUtil.getInstance(getView()).putExtra("fromWhere", 0).startActivity(SettingSignActivity.class);
                        DialogFactory.dismissDialog(signNameDialog);
                        break;
                }
            }
        });
        signNameDialog.show();
    }


    /**
     * 检查版本更新
     */
    public void chkVer(String action, String versionCode) {
        model.chkVer(action, versionCode);
    }

    /**
     * 清理图片磁盘缓存
     */
    public void deleteImages(TextView tv_imageSize) {
        // The size label and the toast change only when the clear call returns true. On false, the
        // shown size stays and nothing is reported.
        if (GlideUtil.clearImageDiskCache(getView())) {
            tv_imageSize.setText("");
            ToastUtils.showShort("缓存清理成功！");
        }
    }

    /**
     * Returns a negative, zero or positive value in the same way as compareTo. Missing trailing
     * parts count as 0, so "2.1" equals "2.1.0". If a part is not a whole number on either side,
     * that position is compared as text, so "2.1a" against "2.10" compares "1a" with "10"
     * character by character and comes out positive.
     */
    private static int compareVersionCodes(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                // Parts are compared as long values, so "10" sorts after "9", where text order
                // would put it first.
                c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) return c;
        }
        return 0;
    }

}
