/*
 * Shows the wallet: the withdrawable amount, a withdraw button, and rows that lead to the income
 * and expense list, the bank card screen and receipt management. Each onResume asks
 * MyWalletPresenter to reload the wallet. refreshView draws the public mMyWalletResponse field, so
 * that field must be set before refreshView runs, and onActivityResult can also replace it from a
 * returned intent. The withdraw click checks conditions in a fixed order: the name-mismatch state
 * in the presenter's auth data, then loaded wallet data, then a bound bank card, then whether
 * drawing is allowed. Only then does it pick the foreman or the normal withdraw screen.
 */
package com.garlatia.hbhforworkers.walletmodule.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.ui.ReceiptManageActivity;
import com.garlatia.hbhforworkers.walletmodule.presenter.MyWalletPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class MyWalletActivity extends BaseActivity<MyWalletActivity, MyWalletPresenter> implements
        View.OnClickListener {

    private ImageView mBack;
    private TextView title;
    private TextView tvMyWalletReceiptManage;
    private TextView myWallet_tv_remaind;

    private ImageView ivWalletWarn;
    private TextView money;
    private Button mBtnDrawCash;

    private RelativeLayout scheduleInterest;
    private RelativeLayout bindBank;
    private RelativeLayout receiptManage;
    /**
     * Latest wallet data. It is public so it can be set from outside, and it is passed to the next
     * screens under the key wallet.
     */
    public MyWalletResponse mMyWalletResponse;

    /**
     * Intent key constants; KEY_WALLET has the same value as the wallet literal used in the
     * bundles and result data here.
     */
    public static final String KEY_REQUEST_FROM = "request_from";
    public static final String KEY_WALLET = "wallet";

    @Override
    protected void initView() {
        mBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBack.setVisibility(View.VISIBLE);
        title = (TextView) genericFindViewById(R.id.tv_titlename);
        title.setText("我的钱包");
        tvMyWalletReceiptManage = (TextView) genericFindViewById(R.id.tv_myWallet_receiptManage);

        ivWalletWarn = (ImageView) genericFindViewById(R.id.myWallet_iv_warn);

        money = (TextView) genericFindViewById(R.id.myWallet_tv_money);
        myWallet_tv_remaind = (TextView) genericFindViewById(R.id.myWallet_tv_remaind);
        mBtnDrawCash = (Button) genericFindViewById(R.id.myWallet_btn_drawCash);

        scheduleInterest = (RelativeLayout) genericFindViewById(R.id.myWallet_rl_pay);
        bindBank = (RelativeLayout) genericFindViewById(R.id.myWallet_rl_bindBankCard);
        receiptManage = (RelativeLayout) genericFindViewById(R.id.myWallet_rl_receiptManage);
    }

    @Override
    protected void initEvent() {
        mBack.setOnClickListener(this);
        ivWalletWarn.setOnClickListener(this);
        mBtnDrawCash.setOnClickListener(this);
        scheduleInterest.setOnClickListener(this);
        bindBank.setOnClickListener(this);
        receiptManage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Loads the wallet tips; the wallet data itself is reloaded in onResume.
        presenter.myWalletTips();
        GlobalCache.getInstance().getUserInfo();
        // The receipt row appears only when the static UserInfo.isWorkerLeader flag is set, and
        // its amount text is cleared at the same time.
        if (UserInfo.isWorkerLeader) {
            receiptManage.setVisibility(View.VISIBLE);
            tvMyWalletReceiptManage.setText(""); //隐藏金额
        }
    }

    @Override
    protected MyWalletPresenter createPresenter() {
        return new MyWalletPresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        // No event codes are handled, so bus events have no effect on this screen.
        switch (eventCenter.getEventCode()) {

        }
    }

    public void refreshView() {
        // The large amount shows drawLimit, converted to a Double before formatting; moneyStr
        // fills the line below it.
        money.setText(StringUtils.getDecimalNum(Double.valueOf(mMyWalletResponse.drawLimit)));
        myWallet_tv_remaind.setText(mMyWalletResponse.moneyStr);
        // A canDraw value of 1 gives the main button background and any other value gives the
        // light blue one. The label is the same either way, and the click handler makes the real
        // decision.
        if (mMyWalletResponse.canDraw == 1) {
            mBtnDrawCash.setText("提现");
            mBtnDrawCash.setBackgroundResource(R.drawable.v4x_bg_main_button_selector);
        } else {
            StringUtils.getOtherFee(getApplicationContext(), R.style.Large, "提现", R
                    .style.Smaller, "(" + mMyWalletResponse.drawDayInfo + ")");
            mBtnDrawCash.setText("提现");
            mBtnDrawCash.setBackgroundResource(R.drawable.bg_button_light_blue);
        }
        tvMyWalletReceiptManage.setText("本月需开票" + mMyWalletResponse.canInvoicedMoney + "元");
    }

    @Override
    public void onClick(View view) {
        /**
         * 防止双击
         */
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "MyWalletActivity", view);
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.myWallet_btn_drawCash:
                //姓名和银行卡户名不一致时点击提现给予提示
                if ("3".equals(presenter.mWorkAuthStatus.autonymStatus) &&
                        "1".equals(presenter.mWorkAuthStatus.bankHadUpdate)) {
                    ToastUtils.showShort("姓名和银行卡户名不一致，请立即更换银行卡");
                    return;
                }
                // Nothing happens while no wallet data has been set.
                if (mMyWalletResponse == null) {
                    return;
                }

                // bank is compared as text: 0 opens the bind-card dialog, and any other value goes
                // on to the draw check.
                switch (String.valueOf(mMyWalletResponse.bank)) {
                    case "0":
                        presenter.showBindCardDialog();
                        break;
                    default:
                        // When drawing is allowed, the wallet is passed to the withdraw screen
                        // chosen by the static UserInfo.userType; otherwise drawDayInfo is shown
                        // as a toast.
                        if (mMyWalletResponse.canDraw == 1) {
                            Bundle b = new Bundle();
                            b.putSerializable("wallet", mMyWalletResponse);
                            GlobalCache.getInstance().getUserInfo();
                            if (UserInfo.userType == UserInfo.USER_TYPE_HEADMAN) {//工头提现
                                startActivity(WithdrawForemanActivity.class, b);
                            } else {
                                startActivity(WithdrawActivity.class, b);
                            }
                        } else {
                            ToastUtils.showShort(mMyWalletResponse.drawDayInfo);
                        }
                        break;
                }


                break;
            case R.id.myWallet_rl_pay:
                // The wallet is passed on under the key wallet, which IncomeExpensesActivity
                // reads.
                Bundle b = new Bundle();
                b.putSerializable("wallet", mMyWalletResponse);
                startActivity(IncomeExpensesActivity.class, b);
                break;
            case R.id.myWallet_rl_bindBankCard:
                b = new Bundle();
                b.putSerializable("wallet", mMyWalletResponse);
                startActivity(BankCardActivity.class, b);
                break;
            case R.id.myWallet_rl_receiptManage:
                startActivity(ReceiptManageActivity.class);
                break;
            case R.id.myWallet_iv_warn:
                presenter.showWalletWarn();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the wallet each time the screen comes back, so values changed on other screens
        // show up.
        presenter.myWallet();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3000 with RESULT_OK is handled; the returned wallet replaces the
        // current one and the view is redrawn at once.
        if (resultCode == RESULT_OK && requestCode == 3000) {
            mMyWalletResponse = (MyWalletResponse) data.getSerializableExtra("wallet");
            refreshView();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_my_wallet;
    }
}
