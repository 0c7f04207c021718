/*
 * Shows a withdrawal screen. It fills in the bank and limit details from the MyWalletResponse
 * passed in the launching intent under "wallet". On confirm, it hands the bank name, the full card
 * number, the entered amount and the login password to WithdrawPresenter.withDraw. initView binds
 * the views, initEvent makes this activity the click listener for the back and confirm buttons,
 * and initData reads the intent and fills the labels, so the views must be bound before either of
 * the others runs. initBank sets bankName and bankcardNo, and onClick later sends both.
 */
package com.garlatia.hbhforworkers.walletmodule.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.usermodule.widget.ClearEditText;
import com.garlatia.hbhforworkers.walletmodule.presenter.WithdrawPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class WithdrawActivity extends BaseActivity<WithdrawActivity, WithdrawPresenter> implements View.OnClickListener {

    /**
     * Wallet data read from the intent in initData. initBank and the labels take bank, bankName,
     * bankNo, accountTime, drawLimit and feeTip from it.
     */
    public MyWalletResponse mMyWalletResponse;
    //BaseTitle
    public ImageView mBtnBack;
    public TextView tvTitle;

    public TextView mCashTime;//到账时间

    public TextView mCouldDrawCash;//可提现金额

    public TextView mCashTip;

    private ImageView ivBankIcon;//银行
    public TextView tvBankName;//银行名称
    public TextView tvBankCardNo;//储蓄卡尾号

    public ClearEditText mEtDrawCash;//提现金额 输入框
    public ClearEditText mEtLoginPsw;//登录密码 输入框

    public Button mBtnConfirm;
    private String bankName;
    /**
     * Full card number from the wallet response. It goes unchanged to the presenter on confirm,
     * while only its last four characters are shown.
     */
    private String bankcardNo;
    private String subBankcardNo;
    public LinearLayout cashDetail_ll;
    public LinearLayout cashDetail_ll_success;
    public TextView tv_with_draw_info_time;
    public TextView tv_with_draw_info_money1;
    public TextView tv_with_draw_info;
    public TextView tv_with_draw_info_money2;


    @Override
    protected int setLayout() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initView() {

        //BaseTitle
        mBtnBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);

        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        tvTitle.setText("提现");

        mCashTime = (TextView) genericFindViewById(R.id.drawCash_tv_cashTime);

        mCouldDrawCash = (TextView) genericFindViewById(R.id.drawCash_tv_couldDrawCash);

        mCashTip = (TextView) genericFindViewById(R.id.drawCash_tv_cashTip);

        ivBankIcon = (ImageView) genericFindViewById(R.id.drawCash_iv_bankIcon);
        tvBankName = (TextView) genericFindViewById(R.id.drawCash_tv_bankName);
        tvBankCardNo = (TextView) genericFindViewById(R.id.drawCash_tv_bankCardNo);

        mEtDrawCash = (ClearEditText) genericFindViewById(R.id.drawCash_et_drawCash);

        mEtLoginPsw = (ClearEditText) genericFindViewById(R.id.drawCash_et_loginPsw);

        mBtnConfirm = (Button) genericFindViewById(R.id.drawCash_btn_confirm);

        cashDetail_ll_success = (LinearLayout) genericFindViewById(R.id.cashDetail_ll_success);
        cashDetail_ll = (LinearLayout) genericFindViewById(R.id.cashDetail_ll);
        tv_with_draw_info_time = (TextView) genericFindViewById(R.id.tv_with_draw_info_time);
        tv_with_draw_info_money1 = (TextView) genericFindViewById(R.id.tv_with_draw_info_money1);
        tv_with_draw_info = (TextView) genericFindViewById(R.id.tv_with_draw_info);
        tv_with_draw_info_money2 = (TextView) genericFindViewById(R.id.tv_with_draw_info_money2);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extra is read as Serializable and cast, so the launching code must put a
        // MyWalletResponse under the key "wallet".
        mMyWalletResponse = (MyWalletResponse) getIntent().getSerializableExtra("wallet");
        if (mMyWalletResponse != null) {
            initBank();


        }
        mCashTime.setText(mMyWalletResponse.accountTime);

        // drawLimit is parsed with Double.valueOf and reformatted by StringUtils.getDecimalNum.
        // Text that is not a number throws NumberFormatException here.
        mCouldDrawCash.setText(StringUtils.getDecimalNum(Double.valueOf(mMyWalletResponse.drawLimit)));

        mCashTip.setText(mMyWalletResponse.feeTip);
    }

    private void initBank() {
        // bankIcon stays null when the name lookup or getDrawable throws, and
        // setImageDrawable(null) then leaves the icon empty instead of failing the screen.
        Drawable bankIcon = null;
        try {
            // The resource is looked up by name, built as "bank_" plus the wallet's bank code, so
            // a bank gets an icon only if a drawable with exactly that name exists.
            int bankIconResId = CommonUtil.getDrawableWithResName(getApplicationContext(),
                    "bank_" + mMyWalletResponse.bank);
            bankIcon = this.getResources().getDrawable(bankIconResId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bankName = mMyWalletResponse.bankName;
        bankcardNo = mMyWalletResponse.bankNo;
        // Keeps the last four characters: bankNo "6222021234" has length 10, and substring(6)
        // gives "1234".
        subBankcardNo = bankcardNo.substring(mMyWalletResponse.bankNo.length() - 4);
        ivBankIcon.setImageDrawable(bankIcon);
        tvBankName.setText(bankName);
        tvBankCardNo.setText("尾号" + subBankcardNo + "储蓄卡");
    }

    @Override
    protected WithdrawPresenter createPresenter() {
        return new WithdrawPresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter e) {

    }

    @Override
    public void onClick(View v) {
        // Taps that isDoubleClick flags for the same view id are dropped before analytics and
        // before any action, so a quick second tap on confirm sends no second request.
        if (!isDoubleClick(v.getId())) {
            UmengUtil.onEvent(WithdrawActivity.this, "WithdrawActivity", v);
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.drawCash_btn_confirm:

                    // Amount and password are only trimmed; this activity passes them on without
                    // further checks.
                    String drawCash = mEtDrawCash.getText().toString().trim();
                    String loginPsw = mEtLoginPsw.getText().toString().trim();
                    //提现
                    presenter.withDraw(bankName, bankcardNo, drawCash, loginPsw);

                    break;
            }
        }
    }
}
