/*
 * Runs a foreman withdrawal screen that shows bank and limit details from the MyWalletResponse in
 * intent extra "wallet". It also asks WithdrawForemanPresenter for withdraw info for the amount
 * typed so far whenever the soft keyboard closes. initData requests info for "0" at start, and a
 * global layout listener on the decor view calls doWithDrawInfo when the keyboard is judged
 * hidden. doWithDrawInfo caps the amount at the presenter's canWithdrawMoney. The isRun flag,
 * shared by the listener and doWithDrawInfo, limits each keyboard close to one request instead of
 * one per layout pass. Confirm sends the bank name, full card number, amount, password and remark
 * to withDraw.
 */
package com.garlatia.hbhforworkers.walletmodule.ui;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.usermodule.widget.ClearEditText;
import com.garlatia.hbhforworkers.walletmodule.presenter.WithdrawForemanPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class WithdrawForemanActivity extends BaseActivity<WithdrawForemanActivity, WithdrawForemanPresenter> implements View.OnClickListener {
    /**
     * Set true after doWithDrawInfo sends a request on the empty or whole-number path, and reset
     * false while the keyboard is judged open. While it is true, layout passes with the keyboard
     * hidden do nothing.
     */
    private boolean isRun;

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
    private String bankcardNo;
    private String subBankcardNo;
    public LinearLayout cashDetail_ll;
    public LinearLayout cashDetail_ll_success;
    public TextView tv_with_draw_info_time;
    public TextView tv_with_draw_info_money1;
    public TextView tv_with_draw_info;
    public TextView tv_with_draw_info_money2;
    public TextView tv_handling_fee;
    public TextView tv_hand_fee_info;
    public TextView tax_deduction_amount;
    public TextView drawcash_tv_actual_arrival;
    public ClearEditText drawCash_et_remark;


    @Override
    protected int setLayout() {
        return R.layout.activity_foreman_withdraw;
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
        tv_hand_fee_info = (TextView) genericFindViewById(R.id.tv_hand_fee_info);

        ivBankIcon = (ImageView) genericFindViewById(R.id.drawCash_iv_bankIcon);
        tvBankName = (TextView) genericFindViewById(R.id.drawCash_tv_bankName);
        tvBankCardNo = (TextView) genericFindViewById(R.id.drawCash_tv_bankCardNo);

        mEtDrawCash = (ClearEditText) genericFindViewById(R.id.drawCash_et_drawCash);

        mEtLoginPsw = (ClearEditText) genericFindViewById(R.id.drawCash_et_loginPsw);

        drawCash_et_remark = (ClearEditText) genericFindViewById(R.id.drawCash_et_remark);

        mBtnConfirm = (Button) genericFindViewById(R.id.drawCash_btn_confirm);

        cashDetail_ll_success = (LinearLayout) genericFindViewById(R.id.cashDetail_ll_success);
        cashDetail_ll = (LinearLayout) genericFindViewById(R.id.cashDetail_ll);
        tv_with_draw_info_time = (TextView) genericFindViewById(R.id.tv_with_draw_info_time);
        tv_with_draw_info_money1 = (TextView) genericFindViewById(R.id.tv_with_draw_info_money1);
        tv_with_draw_info = (TextView) genericFindViewById(R.id.tv_with_draw_info);
        tv_with_draw_info_money2 = (TextView) genericFindViewById(R.id.tv_with_draw_info_money2);
        tax_deduction_amount = (TextView) genericFindViewById(R.id.tax_deduction_amount);
        tv_handling_fee = (TextView) genericFindViewById(R.id.tv_handling_fee);

        drawcash_tv_actual_arrival = (TextView) genericFindViewById(R.id.drawcash_tv_actual_arrival);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        // Window layout changes reach this listener through the decor view's tree observer,
        // including those caused by the soft keyboard opening or closing.
        final View decorView = getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                // Height covered below the visible frame. For a 1920-pixel root with visible
                // bottom 1000, this is 920, above the 480 threshold, so the keyboard counts as
                // open; without a keyboard the value is small.
                int height = decorView.getRootView().getHeight() - r.bottom;
                /* 阀值设置为屏幕高度的1/4 */
                if (height > decorView.getRootView().getHeight() / 4) {
                    isRun = false;
                } else {
                    /* 隐藏键盘 */
                    if (isRun) {


                        // This keyboard close was already handled, so later layout passes skip the
                        // request.
                        return;

                    }

                    // Runs on the first hidden-keyboard pass after the keyboard was open, and,
                    // since isRun starts false, also on the first layout pass of the screen.
                    doWithDrawInfo();

                }
            }
        });
    }

    private void doWithDrawInfo() {
        try {

            String drawCash = mEtDrawCash.getText().toString().trim();
            // An empty field is sent as "0", the same request initData makes at start.
            if (CheckUtil.isEmpty(drawCash)) {
                presenter.withDrawInfo("0");
                isRun = true;
                return;
            }
            try {
                // The cap applies only once the presenter holds a withdraw-info response; before
                // that, the amount is not capped.
                if(presenter.mWithdrawinfoResponse != null){
                    // Example: typed "500" with canWithdrawMoney "300" rewrites the field to "300"
                    // and requests info for "300". This path returns without setting isRun.
                    if (Double.parseDouble(drawCash) > Double.parseDouble(presenter.mWithdrawinfoResponse.canWithdrawMoney)) {
                        mEtDrawCash.setText(presenter.mWithdrawinfoResponse.canWithdrawMoney);
                        presenter.withDrawInfo(presenter.mWithdrawinfoResponse.canWithdrawMoney);
                        return;
                    }
                }

            } catch (Exception e) {
                // If either value fails to parse, the error is logged and control falls through to
                // the whole-number request below.
                e.printStackTrace();
            }
            // Long.parseLong accepts only whole numbers. An entry like "12.5" throws, is caught by
            // the outer handler and sends no request, leaving isRun unchanged, while "0012" is
            // sent as "12".
            long moneyr = Long.parseLong(drawCash);

            presenter.withDrawInfo(moneyr + "");
            isRun = true;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        mMyWalletResponse = (MyWalletResponse) getIntent().getSerializableExtra("wallet");
        if (mMyWalletResponse != null) {
            initBank();
            // The initial info request for "0" is made only when the wallet extra is present.
            presenter.withDrawInfo("0");


        }
        mCashTime.setText(mMyWalletResponse.accountTime);

        mCouldDrawCash.setText(getString(R.string.drawCash_tv_drawCash1) + StringUtils
                .getDecimalNum(Double.valueOf(mMyWalletResponse.drawLimit)) + "元");
    }

    private void initBank() {
        Drawable bankIcon = null;
        try {
            int bankIconResId = CommonUtil.getDrawableWithResName(getApplicationContext(),
                    "bank_" + mMyWalletResponse.bank);
            // If the "bank_" plus code lookup or getDrawable throws, bankIcon stays null and the
            // icon view is cleared instead of the screen failing.
            bankIcon = this.getResources().getDrawable(bankIconResId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        bankName = mMyWalletResponse.bankName;
        bankcardNo = mMyWalletResponse.bankNo;
        // Only the last four characters are shown, e.g. "6222021234" gives "1234"; the full number
        // stays in bankcardNo for withDraw.
        subBankcardNo = bankcardNo.substring(mMyWalletResponse.bankNo.length() - 4);
        ivBankIcon.setImageDrawable(bankIcon);
        tvBankName.setText(bankName);
        tvBankCardNo.setText("尾号" + subBankcardNo + "储蓄卡");
    }

    @Override
    protected WithdrawForemanPresenter createPresenter() {
        return new WithdrawForemanPresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter e) {

    }

    @Override
    public void onClick(View v) {
        if (!isDoubleClick(v.getId())) {
            // Analytics events are reported under the tag "WithdrawActivity", the same tag the
            // worker screen uses, once isDoubleClick has filtered out repeated taps on the same
            // id.
            UmengUtil.onEvent(WithdrawForemanActivity.this, "WithdrawActivity", v);
            switch (v.getId()) {
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.drawCash_btn_confirm:

                    String drawCash = mEtDrawCash.getText().toString().trim();
                    String loginPsw = mEtLoginPsw.getText().toString().trim();
                    // The remark is not checked here; empty text is sent as an empty string with
                    // the other fields.
                    String drawMessage = drawCash_et_remark.getText().toString().trim();
                    //提现
                    presenter.withDraw(bankName, bankcardNo, drawCash, loginPsw,drawMessage);

                    break;
            }
        }
    }
}
