/*
 * Loads and shows a worker's authentication state. initialize() starts a chain of requests: auth
 * status, then service category, then base info, then service area. Each success case fires the
 * next request before it handles its own data. The progress dialog opens at the start and closes
 * when area info arrives or on any failure. Status codes "1" to "4" set the text and icon of four
 * rows. For category and area, statuses "2" and "3" copy number lists into view fields. Street
 * numbers are mirrored into the application-wide selectedStreetNos. User info, loaded separately
 * through getUserInfo, picks the warning text.
 */
package com.garlatia.hbhforworkers.usermodule.presenter.authentication;

import android.app.Dialog;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.H8hApplication;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.BaseAuthInfoResponse;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.ServeCategoryAuthInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.StreetBean;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkAuthStatus;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkerAreaInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.model.authentication.AuthCenterModel;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.AuthCenterActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.BankCardActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * AuthCenterActivity presenter
 */
public class AuthCenterPresenter extends Presenter<AuthCenterActivity, AuthCenterModel>
        implements ModelCallBack {
    private static final String TAG = "AuthCenterActivity";

    /**
     * This starts as an empty object so the null checks hold before the first reply. It is
     * replaced by the status reply, and the category and area cases read it, so the status request
     * has to finish first.
     */
    public WorkAuthStatus mWorkAuthStatus = new WorkAuthStatus();

    /**
     * Set when the base-info reply arrives and null until then; this class only stores it.
     */
    public BaseAuthInfoResponse baseAuthInfoResponse;

    private Dialog changeBankDialog;   // 更换银行卡弹窗提示
    private ArrayList<String> selectedAreaNos;
    @Override
    public void success(String tag, Object data) {
        // Replies that arrive after the activity has gone are ignored, which also stops the
        // request chain.
        if (getView() == null) return;

        switch (tag) {
            case "sp/workerAuthStatusAuthCenterActivity":
                // The next request goes out before mWorkAuthStatus is replaced. The category case
                // reads that field when its own reply comes back.
                getServeCategoryAuthInfo();// 获取服务品类认证信息
                mWorkAuthStatus = (WorkAuthStatus) data;
                initTvAuthStatus();  // 根据状态显示
                break;
            case "sp/workerTypeInfoAuthCenterActivity":
                getBaseAuthInfo();
                ServeCategoryAuthInfo serveCategoryAuthInfo = (ServeCategoryAuthInfo) data;
                // Lists are filled only for status "2" or "3"; "1" and unknown values leave the
                // view's lists as they were.
                if (mWorkAuthStatus != null && !CheckUtil.isEmpty(mWorkAuthStatus.typeStatus) && serveCategoryAuthInfo != null) {
                    switch (mWorkAuthStatus.typeStatus) {
                        case "1":
                            break;
                        case "2":// 审核中
                            // The cast makes the not-yet-approved list the view's list itself, and
                            // approved entries are appended to it. For example, 2 pending plus 3
                            // approved gives 5 entries.
                            getView().seconList = (ArrayList) serveCategoryAuthInfo.noAuthSecondProductClassNoList;
                            if (serveCategoryAuthInfo.okSecondProductClassNoList != null && serveCategoryAuthInfo.okSecondProductClassNoList.size() > 0)
                                getView().seconList.addAll(serveCategoryAuthInfo.okSecondProductClassNoList);
                            getView().list = (ArrayList) serveCategoryAuthInfo.noAuthThirdProductClassNoList;
                            if (serveCategoryAuthInfo.okThirdProductClassNoList != null && serveCategoryAuthInfo.okThirdProductClassNoList.size() > 0)
                                getView().list.addAll(serveCategoryAuthInfo.okThirdProductClassNoList);
                            break;
                        case "3":// 已完成
                            // A completed status shows only the approved numbers.
                            getView().seconList = (ArrayList) serveCategoryAuthInfo.okSecondProductClassNoList;
                            getView().list = (ArrayList) serveCategoryAuthInfo.okThirdProductClassNoList;
                            break;
                    }
                }

                break;
            case "sp/workerAddrInfoAuthCenterActivity":
                // The area request is the last link of the chain.
                getServeAreaAuthInfo();
                baseAuthInfoResponse = (BaseAuthInfoResponse) data;
                break;
            case "sp/workerAreaInfoAuthCenterActivity":
                // The area reply ends the chain, so the dialog from getWorkerAuthStatus is closed
                // here.
                dismissProgressViewDialog();// 先关闭对话框
                WorkerAreaInfo workerAreaInfo = (WorkerAreaInfo) data;
                if (mWorkAuthStatus != null && !CheckUtil.isEmpty(mWorkAuthStatus.addrStatus) && workerAreaInfo != null) {
                    switch (mWorkAuthStatus.addrStatus) {
                        case "1":
                            break;
                        case "2":// 审核中
                            // The same merge as for categories: pending streets first, then
                            // approved ones.
                            getView().streetList = (ArrayList) workerAreaInfo.getNoAuthWorkerStreetNoList();
                            if (workerAreaInfo.getOkWorkerStreetNoList() != null && workerAreaInfo.getOkWorkerStreetNoList().size() > 0)
                                getView().streetList.addAll(workerAreaInfo.getOkWorkerStreetNoList());
                            // The shared selection is cleared before filling, so it matches this
                            // street list exactly rather than growing on every load.
                            H8hApplication.getInstance().selectedStreetNos.clear();
                            H8hApplication.getInstance().selectedStreetNos.addAll(getSelectedStreetNos(getView().streetList));
                            break;
                        case "3":// 已完成
                            // Only the completed status sets areaList; status "2" leaves it
                            // untouched.
                            getView().areaList = (ArrayList) workerAreaInfo.getOkWorkerAreaNoList();
                            getView().streetList = (ArrayList) workerAreaInfo.getOkWorkerStreetNoList();
                            H8hApplication.getInstance().selectedStreetNos.clear();
                            H8hApplication.getInstance().selectedStreetNos.addAll(getSelectedStreetNos(getView().streetList));
                            break;
                    }
                }

                break;
            case "sp/userinfoAuthCenterActivity":
                getView().userInfo = (UserInfo) data;
                // Writing the check as "3".equals means a null newStatus picks the second text and
                // does not throw.
                if ("3".equals(getView().userInfo.newStatus)) {
                    getView().tvWarn.setText("\u606d\u559c,\u60a8\u5df2\u5b8c\u6210\u4e2a\u4eba\u8ba4\u8bc1!");
                } else {
                    getView().tvWarn.setText("\u4e2a\u4eba\u8ba4\u8bc1\u5c06\u4f1a\u5f71\u54cd\u60a8\u7684\u63a5\u5355\uff0c\u8bf7\u5c3d\u5feb\u5b8c\u8ba4\u8bc1\uff01");
                }
                break;
            default:
                break;
        }

    }

    /**
     * With the tag "sp/userinfoAuthCenterActivity", the reply stores the user and sets the warning
     * text.
     */
    public void getUserInfo(String tag) {
        model.getUserInfo((BaseActivity) getView(), tag);
    }

    /** 注释
     * desc: 根据状态设置认证文字
     */
    private void initTvAuthStatus() {
        // All four rows use the same mapping. "1" and "2" hide the icon and set text only, "3"
        // shows the finish icon, and "4" shows the warning icon. Empty or unknown codes leave the
        // row unchanged.
        if (mWorkAuthStatus != null && !CheckUtil.isEmpty(mWorkAuthStatus.autonymStatus)) {// 判空
            switch (mWorkAuthStatus.autonymStatus) {
                case "1":
                    getView().ivNameAuth.setVisibility(View.GONE);
                    getView().tvNameAuth.setText("\u672a\u5b8c\u6210");
                    break;
                case "2":
                    getView().ivNameAuth.setVisibility(View.GONE);
                    getView().tvNameAuth.setText("\u5ba1\u6838\u4e2d");
                    break;
                case "3":
                    getView().tvNameAuth.setText("\u5df2\u5b8c\u6210");
                    getView().ivNameAuth.setVisibility(View.VISIBLE);
                    getView().ivNameAuth.setImageResource(R.drawable.ico_auth_finish);
                    // The bank-change prompt appears only for a completed name auth whose
                    // bankHadUpdate is "1".
                    if ("1".equals(mWorkAuthStatus.bankHadUpdate)) {
                        showChangeBankDialog();// 更换银行卡弹窗提示
                    }
                    break;
                case "4":
                    getView().tvNameAuth.setText("\u672a\u901a\u8fc7");
                    getView().ivNameAuth.setVisibility(View.VISIBLE);
                    getView().ivNameAuth.setImageResource(R.drawable.ico_auth_warn);
                    break;
            }
        }
        // Base-info row, with the same code-to-display mapping as the name row.
        if (mWorkAuthStatus != null && !CheckUtil.isEmpty(mWorkAuthStatus.baseInfoStatus)) {
            switch (mWorkAuthStatus.baseInfoStatus) {
                case "1":
                    getView().ivBaseInfo.setVisibility(View.GONE);
                    getView().tvBaseInfo.setText("\u672a\u5b8c\u6210");
                    break;
                case "2":
                    getView().ivBaseInfo.setVisibility(View.GONE);
                    getView().tvBaseInfo.setText("\u5ba1\u6838\u4e2d");
                    break;
                case "3":
                    getView().tvBaseInfo.setText("\u5df2\u5b8c\u6210");
                    getView().ivBaseInfo.setVisibility(View.VISIBLE);
                    getView().ivBaseInfo.setImageResource(R.drawable.ico_auth_finish);
                    break;
                case "4":
                    getView().tvBaseInfo.setText("\u672a\u901a\u8fc7");
                    getView().ivBaseInfo.setVisibility(View.VISIBLE);
                    getView().ivBaseInfo.setImageResource(R.drawable.ico_auth_warn);
                    break;
            }
        }
        // Service-category row, driven by typeStatus, which also controls which category lists are
        // copied.
        if (mWorkAuthStatus != null && !CheckUtil.isEmpty(mWorkAuthStatus.typeStatus)) {
            switch (mWorkAuthStatus.typeStatus) {
                case "1":
                    getView().ivServeCategory.setVisibility(View.GONE);
                    getView().tvServeCategory.setText("\u672a\u5b8c\u6210");
                    break;
                case "2":
                    getView().ivServeCategory.setVisibility(View.GONE);
                    getView().tvServeCategory.setText("\u5ba1\u6838\u4e2d");
                    break;
                case "3":
                    getView().tvServeCategory.setText("\u5df2\u5b8c\u6210");
                    getView().ivServeCategory.setVisibility(View.VISIBLE);
                    getView().ivServeCategory.setImageResource(R.drawable.ico_auth_finish);
                    break;
                case "4":
                    getView().tvServeCategory.setText("\u672a\u901a\u8fc7");
                    getView().ivServeCategory.setVisibility(View.VISIBLE);
                    getView().ivServeCategory.setImageResource(R.drawable.ico_auth_warn);
                    break;
            }
        }
        // Service-area row, driven by addrStatus, which also controls which street lists are
        // copied.
        if (mWorkAuthStatus != null && !CheckUtil.isEmpty(mWorkAuthStatus.addrStatus)) {
            switch (mWorkAuthStatus.addrStatus) {
                case "1":
                    getView().ivServeArea.setVisibility(View.GONE);
                    getView().tvServeArea.setText("\u672a\u5b8c\u6210");
                    break;
                case "2":
                    getView().ivServeArea.setVisibility(View.GONE);
                    getView().tvServeArea.setText("\u5ba1\u6838\u4e2d");
                    break;
                case "3":
                    getView().tvServeArea.setText("\u5df2\u5b8c\u6210");
                    getView().ivServeArea.setVisibility(View.VISIBLE);
                    getView().ivServeArea.setImageResource(R.drawable.ico_auth_finish);
                    break;
                case "4":
                    getView().tvServeArea.setText("\u672a\u901a\u8fc7");
                    getView().ivServeArea.setVisibility(View.VISIBLE);
                    getView().ivServeArea.setImageResource(R.drawable.ico_auth_warn);
                    break;
            }
        }
    }

    @Override
    public void fail(String msg) {
        // A failure anywhere stops the chain, because the next request is only sent from success.
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    protected AuthCenterModel createModel() {
        return new AuthCenterModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // Opening the screen starts the whole request chain at once.
        requestNet();
    }

    public void requestNet() {
        // 获取个人认证状态
        getWorkerAuthStatus();
    }

    public void getWorkerAuthStatus() {
        // The dialog opened here is closed by the area case or by fail.
        showProgressViewDialog();
        model.getWorkerAuthStatus("sp/workerAuthStatusAuthCenterActivity");
    }

    /** 注释
     * desc: 获取服务品类认证信息
     */
    public void getServeCategoryAuthInfo() {
        model.getServeCategoryAuthInfo("sp/workerTypeInfoAuthCenterActivity");
    }

    /** 注释
     * desc: 获取服务区域认证信息
     */
    public void getServeAreaAuthInfo() {
        model.getServeAreaAuthInfo("sp/workerAreaInfoAuthCenterActivity");
    }

    /** 注释
     * desc: 基本信息认证信息
     */
    public void getBaseAuthInfo() {
        model.getBaseAuthInfo("sp/workerAddrInfoAuthCenterActivity");
    }

    private void showChangeBankDialog() {
        // Any earlier dialog is dismissed before a new one is built, so repeated status replies
        // don't stack prompts.
        DialogFactory.dismissDialog(changeBankDialog);
        changeBankDialog = DialogFactory.getNomalTowButtonDialog(getView(),
                "\u5b89\u5168\u63d0\u9192", "\u8ba4\u8bc1\u59d3\u540d\u548c\u94f6\u884c\u5361\u6237\u540d\u4e0d\u4e00\u81f4,\u8bf7\u7acb\u5373\u66f4\u6362\u94f6\u884c\u5361,\u82e5\u672a\u66f4\u6362\u5c06\u65e0\u6cd5\u63d0\u73b0",
                "\u7acb\u5373\u66f4\u6362", "\u7a0d\u540e\u66f4\u6362", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int id = v.getId();
                        // A tap seen as a repeated click is only logged as an analytics event,
                        // named TAG plus the view id, and is otherwise ignored.
                        if (isDoubleClick(id)) {
                            MobclickAgent.onEvent(getView(), TAG + v.getId());
                            return;
                        }
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog: // 取消
                                DialogFactory.dismissDialog(changeBankDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog: // 立即更换银行卡
                                // The bank card screen opens first, and then the prompt is closed.
                                getView().startActivity(BankCardActivity.class);
                                DialogFactory.dismissDialog(changeBankDialog);
                                break;
                        }
                    }
                });
        changeBankDialog.show();
    }

    /** 注释
     * desc: 获取选择的街道Id
     */
    public ArrayList<String> getSelectedStreetNos(ArrayList<StreetBean> streetList) {
        // Each StreetBean is mapped to its street number in list order. An empty list gives an
        // empty result, and a null list throws NullPointerException on size().
        ArrayList<String> selectedStreetNos = new ArrayList<>();
        for (int i = 0; i < streetList.size(); i++) {
            selectedStreetNos.add(streetList.get(i).getStreetNo());
        }
        return selectedStreetNos;
    }

}
