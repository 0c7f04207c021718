/*
 * Drives the plain withdrawal screen. withDraw checks the amount and password, hashes the password
 * and hands the request to the model, and the answer returns through success for the stm/withdraw
 * tag or through fail. Unlike the foreman variant, it needs no earlier fee breakdown and sends no
 * remark. The confirm button is disabled while a request is pending and re-enabled on fail or on a
 * refused withdrawal.
 */
package com.garlatia.hbhforworkers.walletmodule.presenter;

import android.text.TextUtils;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.WithdrawResponse;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.MD5;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.walletmodule.model.WithdrawModel;
import com.garlatia.hbhforworkers.walletmodule.ui.WithdrawActivity;

public class WithdrawPresenter extends Presenter<WithdrawActivity, WithdrawModel> implements ModelCallBack {


    @Override
    public void success(String tag, Object data) {
        // The dialog is closed before the view check so it does not outlive a destroyed screen.
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case "stm/withdraw":
                WithdrawResponse withdrawResponse = (WithdrawResponse) data;
                // Flag 1 means accepted. Any other flag is treated as refused and shows the server
                // message.
                if (withdrawResponse.getFlag() == 1) {//成功了
                    getView().cashDetail_ll_success.setVisibility(View.VISIBLE);
                    getView().cashDetail_ll.setVisibility(View.GONE);

                    getView().tv_with_draw_info_time.setText(getView().mMyWalletResponse.accountTime);
                    getView().tv_with_draw_info_money1.setText(StringUtils.getDecimalNum(getView().mEtDrawCash.getText().toString().trim()) + "元");
                    getView().tv_with_draw_info_money2.setText(StringUtils.getDecimalNum(getView().mEtDrawCash.getText().toString().trim()));
                    // Takes the last four characters of the card number, e.g. 6222000012345678
                    // gives 5678, which needs a bankNo of at least four characters.
                    String cardNo = getView().mMyWalletResponse.bankNo.substring(getView().mMyWalletResponse.bankNo.length() - 4);
                    getView().tv_with_draw_info.setText(getView().mMyWalletResponse.bankName + "尾号为:***" + cardNo);
                } else {
                    getView().cashDetail_ll.setVisibility(View.VISIBLE);
                    getView().cashDetail_ll_success.setVisibility(View.GONE);

                    // Re-enables the button that withDraw disabled so the user can try again.
                    getView().mBtnConfirm.setBackgroundResource(R.drawable.v4x_bg_main_button_selector);
                    getView().mBtnConfirm.setClickable(true);
                    ToastUtils.showShort(withdrawResponse.getMsg());
                }
                break;
        }
    }

    @Override
    public void fail(String msg) {
        // Restores the button for any model failure. The toast is shown even when the view is
        // gone.
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
        if (getView() != null) {
            getView().mBtnConfirm.setBackgroundResource(R.drawable.v4x_bg_main_button_selector);
            getView().mBtnConfirm.setClickable(true);
        }
    }

    @Override
    protected WithdrawModel createModel() {
        return new WithdrawModel();
    }

    @Override
    public void initialize() {
        // Registers this presenter so the model's answers reach success and fail.
        model.setModelCallBack(this);
    }


    /**
     * @param bankName    银行名称
     * @param cardNo      银行卡号
     * @param money       金额
     * @param pwd 用户密码,以MD5形式提交
     */
    public void withDraw(String bankName, String cardNo, String money, String pwd) {
        String realPassword = null;
        try {
            realPassword = MD5.md5(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only the first failing check is reported. The model is called only when both the amount
        // and the password are non-empty.
        if (CheckUtil.isEmpty(money)) {
            ToastUtils.showShort("请输入提现金额");
        } else if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showShort("密码不能为空");
        } else {
            // Disabling the button before sending prevents duplicate submits while the progress
            // dialog is shown.
            getView().mBtnConfirm.setBackgroundResource(R.drawable.bg_button_light_blue);
            getView().mBtnConfirm.setClickable(false);
            model.withDraw(bankName, cardNo, money, realPassword);
            showProgressViewDialog();
        }

    }
}
