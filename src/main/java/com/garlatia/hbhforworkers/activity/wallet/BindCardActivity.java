/*
 * Binds a new bank card or replaces the current one. The worker picks a bank from a wheel dialog
 * filled with a server list, then enters a card number and the login password. The password is
 * checked against the stored MD5 hash before anything is sent. On a successful bind request the
 * new bank and card are already written into the wallet. The wallet then goes back as the "wallet"
 * result to whichever caller "request_from" names. The bank list, the wheel and both dialogs are
 * kept in fields and reused across taps.
 */
package com.garlatia.hbhforworkers.activity.wallet;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.setting.ChangePassActivity_;
import com.garlatia.hbhforworkers.entity.user.Bank;
import com.garlatia.hbhforworkers.entity.user.Wallet;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.money.BankBindRequest;
import com.garlatia.hbhforworkers.request.other.BankListRequest;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.utils.common.RegIDCard;
import com.garlatia.hbhforworkers.utils.list.ListUtil;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.security.Coder;
import com.garlatia.hbhforworkers.wheel.BankWheelView;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bind_card)
public class BindCardActivity extends BaseActivity {

    @Extra("wallet")
    Wallet wallet;
    /**
     * bindCard compares this with "DrawCashActivity" and "BankCardActivity". With any other value
     * it finishes without setting a result.
     */
    @Extra("request_from")
    String requestFrom;// 来自DrawCashActivity或BankCardActivity
    @ViewById(R.id.bind_tv_alert)
    TextView mAlert;
    @ViewById(R.id.bind_et_bankCardNo)
    EditText mBankCardNo;// 银行卡号
    @ViewById(R.id.bind_et_loginPsw)
    EditText mLoginPsw;// 登录密码
    @ViewById(R.id.bind_tv_bankName)
    TextView mBankName;// 银行
    @ViewById(R.id.bind_btn_confirm)
    Button mConfirm;// 绑定
    /**
     * Null until getBankList succeeds; bankName uses its emptiness to decide whether to fetch
     * again.
     */
    public List<Bank> bankList;//银行列表
    public BankWheelView bwv;
    public Dialog mBankListDialog;
    /**
     * Null means no bank chosen, and confirm refuses to proceed. It is preset from the wallet when
     * changing an existing card.
     */
    public Bank selectedBank;
    public Dialog mErrorDialog;

    /**
     * The title depends on whether the wallet already holds a bank (number not "0"). In change
     * mode the current bank is preselected, so confirm passes without choosing again.
     */
    void init(@ViewById(R.id.tv_titlename) TextView mTitleName, @ViewById(R.id.btn_back) Button mBtnBack,
            @ViewById(2131624166) TextView mName) {
        if (wallet != null && !wallet.getBank().getmBankNameNo().equals("0"))
        {
            mTitleName.setText("更换银行卡");
            selectedBank = wallet.getBank();
        } else {
            mTitleName.setText("绑定银行卡");
        }
        mBtnBack.setVisibility(View.VISIBLE);
        mName.setText(mUser.getWorkerName());
    }

    @Click(R.id.bind_rl_bankName)
    void bankName() {
        // The first tap fetches the list and opens the dialog from the callback; later taps reuse
        // the cached list.
        if (ListUtil.isEmpty(bankList)){
            getBankList();
        } else {
            showBankListDialog();
        }
    }

    @Click(R.id.bind_btn_confirm)
    void confirm() {
        String getPsw = mLoginPsw.getText().toString().trim();
        String psw = null;
        try {
            // The MD5 hash is used both for the local check and for the request. If hashing
            // throws, psw stays null.
            psw = Coder.md5(getPsw);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checks run in order: bank chosen, card number present, numeric, password present,
        // password matches. The first failure shows its message and stops.
        if (null == selectedBank) {
            toastIfActive("请选择银行");
        } else if (TextUtils.isEmpty(mBankCardNo.getText().toString().trim())) {
            toastIfActive("请输入卡号");
        } else if (!RegIDCard.isNumeric(mBankCardNo.getText().toString().trim())) {
            toastIfActive("卡号必须为数字");
        } else if (TextUtils.isEmpty(mLoginPsw.getText().toString().trim())) {
            toastIfActive("请输入密码");
        } else if (mUser.getSecurity().getPassWard() != null && !psw.equals(mUser.getSecurity().getPassWard())) {
            showErrorDialog();
        } else {
            // The wallet is updated before the request, so the copy sent back on success carries
            // the new bank and card.
            wallet.setBankCardNo(mBankCardNo.getText().toString().trim());
            wallet.getBank().setmBankNameNo(selectedBank.getmBankNameNo());
            wallet.getBank().setmBankNameStr(selectedBank.getmBankNameStr());

            // Greys out and disables the button while the request is pending, blocking repeat
            // submissions. The failure branch restores it.
            mConfirm.setBackgroundResource(R.drawable.btn_gray);
            mConfirm.setClickable(false);
            bindCard(wallet.getBank().getmBankNameStr(), wallet.getBankCardNo(), psw);
        }
    }

    void bindCard(String bankName, String bankCardNo, String psw) {
        showProgressView();
        // The listener is set on the shared request instance before sending, and it reads wallet
        // and requestFrom when the reply arrives.
        BankBindRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("wallet", wallet);
                    if ("DrawCashActivity".equals(requestFrom)) {
                        // The bundle carries the updated wallet under "wallet", the key
                        // BankCardActivity.onResult reads.
                        BindCardActivity.this.setResult(RESULT_OK, DrawCashActivity_.class, bundle);
                    } else if ("BankCardActivity".equals(requestFrom)) {
                        BindCardActivity.this.setResult(RESULT_OK, BankCardActivity_.class, bundle);
                    }
                    finish();
                } else {
                    mConfirm.setBackgroundResource(R.drawable.btn_orange);
                    mConfirm.setClickable(true);
                    toastIfActive(msg);
                }
                // Runs after both branches, so the progress view closes on success and on failure.
                dismissProgressView();
            }
        });
        BankBindRequest.getInstance().bankBindRequest(getApplicationContext(), bankName, bankCardNo, psw);
    }

    public void showErrorDialog() {
        // The first button clears the password field for a retry. The second opens the password
        // change screen. The third listener does nothing.
        mErrorDialog = getTwoBtnDialog(mErrorDialog, "错误提示", "密码有误，请重新输入！", "重新输入", "修改密码",
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        mLoginPsw.setText("");
                        mLoginPsw.setFocusable(true);
                        dismissDialog(mErrorDialog);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismissDialog(mErrorDialog);
                        startActivity(ChangePassActivity_.class);
                    }
                }, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                    }
                });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void getBankList(){
        // On success the fetched list is stored and the dialog opens at once; on failure only the
        // server message is shown.
        BankListRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if(flag == Constants.FLAG_SUCCESS){
                    bankList = resultbean.getBankList();
                    showBankListDialog();
                }else{
                    toastIfActive(msg);
                }
            }
        });
        BankListRequest.getInstance().bankListRequest(getApplicationContext());
    }

    private void showBankListDialog(){
        // The dialog and wheel are built once, and the wheel gets bankList only at that moment.
        if (mBankListDialog == null) {
            mBankListDialog = DialogFactory.getBankListDialog(BindCardActivity.this,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A background tap closes the dialog unchanged; the finish button
                            // commits the wheel's current item.
                            switch (v.getId()){
                                case R.id.dialog_bg:
                                    dismissBankListDialog();
                                    break;
                                case R.id.dialog_finish:
                                    showSelectedBank();// 显示选择的银行
                                    break;
                            }
                        }
                    });
            bwv = (BankWheelView) mBankListDialog.findViewById(R.id.wheel_view_wv);
            bwv.setOffset(1);
            bwv.setItems(bankList);
        }
        mBankListDialog.show();
    }

    @UiThread
    void showSelectedBank() {
        // Takes the wheel's current item as the choice and shows its name on the form.
        selectedBank = bwv.getSeletedItem();
        mBankName.setText(selectedBank.getmBankNameStr());
        dismissBankListDialog();
    }

    public void dismissBankListDialog() {
        // Does nothing when the dialog was never built or is already closed.
        if (null != mBankListDialog && mBankListDialog.isShowing())
            mBankListDialog.dismiss();
    }


}
