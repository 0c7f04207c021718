/*
 * Backs the wallet screen. On initialize it asks the model for the worker's authentication status.
 * Later answers arrive in success, where each tag stores wallet data on the activity, keeps the
 * tips text, or opens a dialog. Three dialogs are managed here: bank-card change, bind card and
 * wallet rules. Each show method dismisses any earlier instance of its dialog before building a
 * new one. Wallet data and tips are fetched only when the activity calls myWallet or myWalletTips.
 */
package com.garlatia.hbhforworkers.walletmodule.presenter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.MyWalletTips;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.authentication.response.WorkAuthStatus;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.walletmodule.model.MyWalletModel;
import com.garlatia.hbhforworkers.walletmodule.ui.BankCardActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.BindCardActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

/**
 * 描述：我的钱包的presenter
 */
public class MyWalletPresenter extends Presenter<MyWalletActivity, MyWalletModel> implements ModelCallBack {

    private DialogFactory dialogFactory = new DialogFactory();
    private Dialog bindCardDialog; // 绑定银行卡的dialog
    private Dialog walletWarnDialog; // 钱包规则提醒的dialog
    private Dialog changeBankDialog; //更换银行卡的Dialog
    /**
     * Replaced by the status reply; it starts as an empty object so it is non-null before that
     * reply arrives.
     */
    public WorkAuthStatus mWorkAuthStatus = new WorkAuthStatus();

    private String content;
    /**
     * Filled by the tips reply and shown by showWalletWarn; both stay null until that reply
     * arrives.
     */
    private String title;

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        getWorkerAuthStatus();
    }

    /**
     * Dispatches model replies by tag. The tips dialog opens only when GlobalCache reports it has
     * not been shown before. Wallet data is broadcast via postEvent and stored on the activity
     * before refreshView runs. An authentication status of "3" together with bankHadUpdate "1"
     * opens the bank-card change dialog.
     */
    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }

        switch (tag) {
            case "stm/walletTips":
                MyWalletTips tips = (MyWalletTips) data;
                content = tips.content;
                title = tips.title;
                if (GlobalCache.getInstance().isFirstShowWalletWarn()) showWalletWarn();
                break;
            case "stm/mywallet":
                MyWalletResponse myWalletResponse = (MyWalletResponse) data;
                postEvent("stm/mywallet", myWalletResponse); // 将我的钱包的信息发送出去
                getView().mMyWalletResponse = myWalletResponse;
                getView().refreshView(); // 刷新界面
                break;
            case "sp/workerAuthStatusMyWalletActivity":
                mWorkAuthStatus = (WorkAuthStatus) data;
                if ("3".equals(mWorkAuthStatus.autonymStatus) && "1".equals(mWorkAuthStatus.bankHadUpdate)) {
                    showChangeBankDialog();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    /**
     * Builds a two-button warning: the left button just closes it, and the right one closes it and
     * opens BankCardActivity. Any earlier instance is dismissed first so only one stays on screen.
     */
    public void showChangeBankDialog() {
        DialogFactory.dismissDialog(changeBankDialog);
        changeBankDialog = null;
        changeBankDialog = DialogFactory.getNomalTowButtonDialog(
                getView(),
                "安全提醒",
                "认证姓名和银行卡户名不一致,请立即更换银行卡,若未更换将无法提现",
                "立即更换",
                "稍后更换",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(changeBankDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                DialogFactory.dismissDialog(changeBankDialog);
                                getView().startActivity(BankCardActivity.class);
                                break;
                        }
                    }
                });
        changeBankDialog.show();
    }

    @Override
    protected MyWalletModel createModel() {
        return new MyWalletModel();
    }

    public void myWallet() {
        model.myWallet();
    }

    public void myWalletTips() {
        model.myWalletTips();
    }

    /* 展示绑定银行卡的dialog */
    public void showBindCardDialog() {
        DialogFactory.dismissDialog(bindCardDialog);
        bindCardDialog = dialogFactory.getBindCardDialog(getView(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_left_twobtn_dialog: // 取消
                        DialogFactory.dismissDialog(bindCardDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog: // 立即绑定
                        Bundle bundle = new Bundle();
                        bundle.putString("request_from", "MyWalletActivity"); //标记是从那个界面起来的
                        bundle.putSerializable("wallet", getView().mMyWalletResponse);
                        getView().startActivityForResult(BindCardActivity.class, bundle, 3000);
                        DialogFactory.dismissDialog(bindCardDialog);
                        break;
                }
            }
        });

        bindCardDialog.show();
    }

    /**
     * Uses the title and content from the last tips reply; only the left button is handled, and it
     * closes the dialog.
     */
    public void showWalletWarn() {
        DialogFactory.dismissDialog(walletWarnDialog);
        walletWarnDialog = dialogFactory.getWalletWarnDialog(getView(),
                title, content,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog: // 关闭
                                DialogFactory.dismissDialog(walletWarnDialog);
                                break;
                        }
                    }
                });
        walletWarnDialog.show();
    }

    /**
     * 是否完成了取现绑定
     */
    public void getWorkerAuthStatus() {
        model.getWorkerAuthStatus("sp/workerAuthStatusMyWalletActivity");
    }
}
