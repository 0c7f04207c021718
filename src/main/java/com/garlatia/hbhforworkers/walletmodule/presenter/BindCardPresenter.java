/*
 * Drives the bind-card form: it fetches the bank list, lets the user pick a bank from a wheel
 * dialog, checks the form, and sends the bind request with the password MD5-hashed. Shared state
 * lives on the activity (bankLists, selectedBank, mMyWalletResponse, btnConfirm), and the
 * presenter reads and writes it from both the dialog and the model callbacks. The confirm button
 * is disabled when the request is sent and re-enabled when a reply fails. After a successful bind,
 * the wallet object is patched locally and returned as the result to whichever screen opened the
 * form.
 */
package com.garlatia.hbhforworkers.walletmodule.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.MD5;
import com.garlatia.hbhforworkers.basemodule.utils.RegIDCard;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.walletmodule.model.BindCardModel;
import com.garlatia.hbhforworkers.walletmodule.ui.BankCardActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.BindCardActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.MyWalletActivity;
import com.garlatia.hbhforworkers.widget.BankWheelView;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.List;

public class BindCardPresenter extends Presenter<BindCardActivity, BindCardModel> implements ModelCallBack {
    private Dialog mBankListDialog;//银行列表dialog
    /**
     * Set only when the dialog is first built; until then, bank-list replies are stored on the
     * activity only.
     */
    private BankWheelView bwv;//用于选择银行

    @Override
    protected BindCardModel createModel() {
        return new BindCardModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
    }

    public void requestBankList() {
        model.requestBankList();
    }

    /**
     * Checks run in a fixed order and only the first failing one is shown as a toast; the card
     * number must be non-empty and pass RegIDCard.isNumeric. Only when every check passes is the
     * button dimmed and made unclickable, so a second tap cannot send a duplicate bind. The
     * request is then sent with trimmed values.
     */
    public void checkEmpty(Button btnConfirm, TextView tv_realName, TextView tv_bankName, EditText etBankCardNo, EditText etPassword) {
        GlobalCache.getInstance().getPassWord();
        String md5Pwd = null;
        try {
            // The password is hashed before any check runs, so an empty field is hashed too; the
            // hash is used only once every check has passed.
            md5Pwd = MD5.md5(etPassword.getText().toString().trim());

        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(tv_bankName.getText().toString().trim())) {
            ToastUtils.showShort("请选择银行");
        } else if (TextUtils.isEmpty(tv_realName.getText().toString().trim())) {
            ToastUtils.showShort("请先进行实名认证再绑定银行卡");
        } else if (TextUtils.isEmpty(etBankCardNo.getText().toString().trim())) {
            ToastUtils.showShort("请输入卡号");
        } else if (!RegIDCard.isNumeric(etBankCardNo.getText().toString().trim())) {
            ToastUtils.showShort("卡号必须为数字");
        } else if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            ToastUtils.showShort("请输入密码");
        } else {
            //请求接口将银行卡号和所需的数据 传给后台
            btnConfirm.setBackgroundResource(R.drawable.bg_button_light_blue);
            //设置为不可点击状态
            btnConfirm.setClickable(false);
            // The real-name text is sent as the card holder, and the hashed password is sent
            // instead of the typed one.
            bankBind(tv_bankName.getText().toString().trim(),
                    tv_realName.getText().toString().trim(),
                    etBankCardNo.getText().toString().trim(), md5Pwd);
        }
    }

    //绑定银行卡网络请求
    public void bankBind(String bankName, String bankUser, String bankNo, String payPassword) {
        //显示进度条
        showProgressViewDialog();
        model.bankBind(bankName, bankUser, bankNo, payPassword);
    }


    /**
     * 底部选择银行dialog
     *
     * @param context
     */
    public void showBankListDialog(Context context) {

        // Any open instance is closed first. The dialog and its wheel are built once and reused on
        // later calls.
        DialogFactory.dismissDialog(mBankListDialog);
        if (mBankListDialog == null) {
            mBankListDialog = DialogFactory.getBankListDialog(context, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.dialog_finish) {

                        setSelectedBankView();

                    } else if (v.getId() == R.id.tv_left_twobtn_dialog) {
                        DialogFactory.dismissDialog(mBankListDialog);
                    }

                }
            });
            bwv = (BankWheelView) mBankListDialog.findViewById(R.id.wheel_view_wv);
            bwv.setOffset(2);
            bwv.setSeletion(2);
            // If the bank list has already arrived, it is loaded into the wheel now; otherwise the
            // base/codelist reply fills the wheel once it exists, so either arrival order works.
            if (getView().bankLists != null && getView().bankLists.size() > 0) {
                bwv.setItems(getView().bankLists);
            }
        }
        mBankListDialog.show();
    }

    private void setSelectedBankView() {

        // success later reads selectedBank for the bank name and bankIcon, so the bind result
        // depends on the user having confirmed a choice here.
        getView().selectedBank = bwv.getSeletedItem();
        getView().mTvBankName.setText(getView().selectedBank.bankName);
        DialogFactory.dismissDialog(mBankListDialog);
    }

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case "stm/bankbindwithp":
                //成功绑定了银行卡 结束当前界面
                BaseResponseBean baseResponseBean = GsonUtils.fromJson((String) data, BaseResponseBean.class);
                // A flag of 1 is the only value treated as a successful bind; any other value
                // keeps the form open.
                if (baseResponseBean.getFlag() == 1) { //绑定成功
                    postEvent(tag, data);
                    //给bankCard新的赋值
                    getView().mMyWalletResponse.bankNo = getView().etBankCardNo.getText().toString().trim();
                    getView().mMyWalletResponse.bank = Integer.parseInt(getView().selectedBank.bankIcon);
                    getView().mMyWalletResponse.bankName = getView().selectedBank.bankName;
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wallet", getView().mMyWalletResponse);
                    // requestFrom picks which caller gets the result; any other value finishes the
                    // screen without setting one.
                    if ("MyWalletActivity".equals(getView().requestFrom)) {
                        getView().setResult(Activity.RESULT_OK, MyWalletActivity.class, bundle);
                    } else if ("BankCardActivity".equals(getView().requestFrom)) {
                        getView().setResult(Activity.RESULT_OK, BankCardActivity.class, bundle);
                    }
                    getView().finish();
                } else {
                    // The button is restored so the user can correct the form and retry, and the
                    // server's message is shown.
                    getView().btnConfirm.setBackgroundResource(R.drawable.v4x_bg_main_button_selector);
                    //设置为可点击状态
                    getView().btnConfirm.setClickable(true);
                    ToastUtils.showShort(baseResponseBean.getMsg());
                    return;
                }
                break;
            case "base/codelist":
                // The raw list is passed to the wheel unchanged. The wheel is updated only if it
                // has already been built and the list is not empty.
                List bankLists = (List) data;
                LogUtil.e("银行列表Presenter =", bankLists.size() + "");
                getView().bankLists = bankLists;
                if (bwv != null && bankLists.size() > 0) {
                    bwv.setItems(getView().bankLists);
                }
                break;
        }
    }


    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
        // fail is shared by every request of this model, so a failed bank-list request also
        // re-enables the button and posts the bind event, here without data.
        if (getView() != null) {
            getView().btnConfirm.setBackgroundResource(R.drawable.v4x_bg_main_button_selector);
            getView().btnConfirm.setClickable(true);
        }
        postEvent("stm/bankbindwithp");
    }
}
