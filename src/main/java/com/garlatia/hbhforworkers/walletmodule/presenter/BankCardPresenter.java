/*
 * Loads the worker's wallet as soon as the presenter is initialized, then fills the bank card
 * screen from it. initialize registers this presenter as the model's callback before sending the
 * request, so the reply reaches success. success forwards the wallet as an event, stores it on the
 * activity, and then shows either the empty-card layout or the bound-card layout.
 */
package com.garlatia.hbhforworkers.walletmodule.presenter;

import android.view.View;

import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.walletmodule.model.BankCardModel;
import com.garlatia.hbhforworkers.walletmodule.ui.BankCardActivity;

public class BankCardPresenter extends Presenter<BankCardActivity, BankCardModel> implements ModelCallBack {

    @Override
    protected BankCardModel createModel() {
        return new BankCardModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        myWallet();
    }

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case "stm/mywalletBankCardActivity":
                MyWalletResponse myWalletResponse = (MyWalletResponse) data;
                postEvent("stm/mywallet", myWalletResponse);  //传给个人中心
                // The wallet has to be stored before initView runs, because initView reads its
                // bank field to choose which layout to show.
                getView().mMyWalletResponse = myWalletResponse;
                //初始化界面
                initView();
                break;
        }
    }

    private void initView() {
        // String.valueOf lets the bank field be compared with "0" whatever its type. Only that
        // exact value shows the add-card layout; any other value shows the card view and loads its
        // data.
        if ("0".equals(String.valueOf(getView().mMyWalletResponse.bank))) {  //未绑定
            getView().bank_ll_noBank.setVisibility(View.VISIBLE);
            getView().mChangeBank.setText("添加银行卡");
        } else {
            getView().myWallet_rl_pay.setVisibility(View.VISIBLE);
            getView().mChangeBank.setText("更换银行卡");
            //加载卡数据
            getView().initBank();
        }
        getView().mTitleName.setText("我的银行卡");
    }

    public void myWallet() {
        model.myWallet();
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }
}
