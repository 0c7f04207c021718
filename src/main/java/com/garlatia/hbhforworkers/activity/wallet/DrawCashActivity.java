/*
 * Runs the withdrawal screen for a wallet passed in as an extra. When views are ready, the
 * wallet's bank is checked: with no bound card a dialog offers the bind-card screen, whose result
 * re-runs the same check; otherwise the bank icon, name and masked card number are shown. Confirm
 * checks the amount and password, compares the password's MD5 against the user's stored hash and
 * then sends the withdrawal through the shared WithDrawRequest instance. On success the new
 * record's detail screen opens and this screen closes; on failure the confirm button is enabled
 * again.
 */
package com.garlatia.hbhforworkers.activity.wallet;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.setting.ChangePassActivity_;
import com.garlatia.hbhforworkers.activity.setting.MyServiceActivity_;
import com.garlatia.hbhforworkers.entity.bill.FinanceModel;
import com.garlatia.hbhforworkers.entity.user.Wallet;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.money.WithDrawRequest;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.utils.security.Coder;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_draw_cash)
public class DrawCashActivity extends BaseActivity {

    @ViewById(R.id.drawCash_tv_bankName)
    TextView mBankName;

    @ViewById(R.id.drawCash_tv_bankCardNo)
    TextView mBankCardNo;
    @ViewById(R.id.drawCash_iv_bankIcon)
    ImageView mBankIcon;

    @ViewById(R.id.drawCash_et_drawCash)
    EditText mDrawCash;

    @ViewById(R.id.drawCash_et_loginPsw)
    EditText mLoginPsw;

    @ViewById(R.id.drawCash_btn_confirm)
    Button mConfirm;

    @ViewById(R.id.drawCash_tv_help)
    TextView mHelp;

    /**
     * Source of every wallet value shown here (account time, draw limit, tip, bank, card number);
     * onResult replaces it after a card is bound.
     */
    @Extra("wallet")
    Wallet wallet;

    /**
     * Request code shared by the bind-card launch and onResult, so only that screen's result
     * reaches the handler.
     */
    private static final int BINDBANK_REQUEST = 3000;
    public Dialog mAuthDialog;
    public Dialog mErrorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Fills the toolbar and the wallet texts; it reads wallet, so the extra must already be
     * injected.
     */
    void init(@ViewById(R.id.toolbar_mTxtvTitle) TextView mTitleName, @ViewById(R.id.toolbar_mbtnBack) Button mBtnBack,
              @ViewById(R.id.drawCash_tv_cashTime) TextView mCashTime, @ViewById(R.id.drawCash_tv_couldDrawCash) TextView mCouldDrawCash,
              @ViewById(R.id.drawCash_tv_cashTip) TextView mCashTip) {
        mTitleName.setText("提现");
        mBtnBack.setVisibility(View.VISIBLE);

        mCashTime.setText(wallet.getAccountTime());
        mCouldDrawCash.setText(wallet.getDrawLimit());
        mCashTip.setText(wallet.getDrawCashTip());
    }

    @Click(R.id.drawCash_btn_confirm)
    void confirm() {
        String money = mDrawCash.getText().toString().trim();
        String getPsw = mLoginPsw.getText().toString().trim();

        // Holds the MD5 hex of the typed password and stays null if hashing throws.
        String password = null;
        try {
            password = Coder.md5(getPsw);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Checks run in order and stop at the first failure: empty amount, then empty password,
        // then a mismatched hash.
        if (JsonUtil.isEmpty(money)) {
            toastIfActive("请输入提现金额");
        } else if (TextUtils.isEmpty(getPsw)) {
            toastIfActive("密码不能为空");
        } else if (null != mUser.getSecurity().getPassWard() && !password.equals(mUser.getSecurity().getPassWard())) {
            showErrorDialog();
        } else {
            // Greying and disabling the button before the request blocks a second submit; only the
            // failure branch of drawCash restores it.
            mConfirm.setBackgroundResource(R.drawable.btn_gray);
            mConfirm.setClickable(false);
            drawCash(money, password);
        }
    }

    @Click(R.id.drawCash_tv_help)
    void help() {
        startActivity(MyServiceActivity_.class);
    }

    @AfterViews
    void afterView() {
        // A bank number of "0" is treated as no bound card.
        if (wallet.getBank().getmBankNameNo().equals("0")) {
            showAuthDialog();
        } else {
            initBank();
        }
    }

    @UiThread
    void initBank() {
        Drawable drawable = null;
        try {
            // The icon is found by resource name, so bank number "12" looks up "bank_12"; if the
            // lookup throws, drawable stays null.
            drawable = getResources().getDrawable(Tools.getDrawableWithResName(getApplicationContext(), "bank_" + wallet.getBank().getmBankNameNo()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null drawable clears the icon rather than keeping a stale one.
        mBankIcon.setImageDrawable(drawable);
        mBankName.setText(wallet.getBank().getmBankNameStr());

        // Keeps only the last four characters, so a card ending in 5678 shows as "尾号5678储蓄卡".
        String cardNo = wallet.getBankCardNo().substring((wallet.getBankCardNo().length() - 4));
        mBankCardNo.setText("尾号" + cardNo + "储蓄卡");
    }

    public void showAuthDialog() {

        SpannableStringBuilder spanString = null;

        if (mAuthDialog == null || spanString == null) {
            String oneText = "工人师傅，您好\n请先";
            String twoText = "绑定银行卡";
            String threeText = "才能进行提现";
            // The middle phrase is styled in the orange colour so the bind-card step stands out
            // between the two plain parts.
            spanString = Tools.getDialogSpanString(oneText, twoText, threeText, getResources().getColor(R.color.orange));
        }

        mAuthDialog = getTwoBtnDialog(mAuthDialog,
                "认证提示",
                spanString,
                "开始设置",
                "稍后设置",
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("wallet", wallet);
                        bundle.putString("request_from", "DrawCashActivity");
                        // The wallet and the caller name go to the bind-card screen; its result
                        // comes back through onResult under BINDBANK_REQUEST.
                        startActivityForResult(BindCardActivity_.class, bundle, BINDBANK_REQUEST);
                        dismissDialog(mAuthDialog);
                    }
                },
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(mAuthDialog);
                        // Declining to bind leaves the screen, since no withdrawal is possible
                        // without a card.
                        finish();
                    }
                }, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
        // Without this listener Back would only dismiss the dialog and leave an unusable form
        // open.
        mAuthDialog.setOnKeyListener(keylistener);
    }

    DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
        @Override
        public boolean onKey(DialogInterface dialog,
                             int keyCode, KeyEvent event) {
            // Acting only when the repeat count is zero makes a held Back key close the dialog and
            // the screen once.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dismissDialog(mAuthDialog);
                finish();
                return true;
            }
            // Other keys are not consumed, so the dialog handles them as usual.
            return false;
        }
    };

    public void showErrorDialog() {
        mErrorDialog = getTwoBtnDialog(mErrorDialog,
                "错误提示",
                "密码有误，请重新输入！",
                "重新输入",
                "修改密码",
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry clears the wrong password so the user types it again from empty.
                        mLoginPsw.setText("");
                        mLoginPsw.setFocusable(true);
                        dismissDialog(mErrorDialog);
                    }
                },
                new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(mErrorDialog);
                        startActivity(ChangePassActivity_.class);
                    }
                }, new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
    }

    @OnActivityResult(BINDBANK_REQUEST)
    void onResult(int result, @OnActivityResult.Extra("wallet") Wallet wallet) {
        // Cancelled or failed binding leaves the screen and dialog state unchanged.
        if (result == Activity.RESULT_OK) {
            this.wallet = wallet;
            // Repeats the afterView check with the returned wallet, so a still-unbound result
            // shows the dialog again.
            if (wallet.getBank().getmBankNameNo().equals("0")) {
                showAuthDialog();
            } else {
                initBank();
            }

        }
    }

    void drawCash(String money, String pass) {
        showProgressView();
        // The listener is set on the shared request instance before sending, so this call's result
        // reaches this screen.
        WithDrawRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String message, ResultBean result) {
                if (flag == Constants.FLAG_SUCCESS) {
                    Bundle bundle = new Bundle();
                    FinanceModel financeModel = new FinanceModel();
                    // The detail screen gets only type 0 and the server's record number, from
                    // which it shows the new withdrawal.
                    financeModel.setType(0);
                    financeModel.setFinNo(result.getFinNo());
                    bundle.putSerializable("financeModel", financeModel);
                    startActivity(CashDetailActivity_.class, bundle);

                    dismissProgressView();
                    // Closing here means Back from the detail screen does not return to the
                    // filled-in form.
                    finish();
                } else {
                    // Restores the orange, clickable button that confirm disabled, so the user can
                    // retry after the toast.
                    mConfirm.setBackgroundResource(R.drawable.btn_orange);
                    mConfirm.setClickable(true);
                    toastIfActive(message);
                    dismissProgressView();
                }
            }
        });
        WithDrawRequest.getInstance().withDrawRequest(getApplicationContext(), money, pass);
    }
}
