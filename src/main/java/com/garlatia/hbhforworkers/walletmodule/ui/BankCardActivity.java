/*
 * Shows the user's bound bank card, with its bank icon, name and masked number, and offers a
 * button to replace it. The change button starts BindCardActivity for a result, passing the
 * current wallet response and a request_from marker. When that returns RESULT_OK under request
 * code 3001, the returned wallet response either redraws the card through initBank or, if it has
 * no bank, closes this screen. mMyWalletResponse is the state these steps share: it is sent out on
 * change, replaced on return and read by initBank.
 */
package com.garlatia.hbhforworkers.walletmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.walletmodule.presenter.BankCardPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

public class BankCardActivity extends BaseActivity<BankCardActivity, BankCardPresenter> implements View.OnClickListener {

    private ImageView mBtnBack;
    public TextView mTitleName;
    private ImageView mIvBankIcon;
    private TextView mTvCardName;
    private TextView mTvCardNo;
    public RelativeLayout myWallet_rl_pay;
    public LinearLayout bank_ll_noBank;
    public Button mChangeBank;

    public MyWalletResponse mMyWalletResponse;

    @Override
    protected int setLayout() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void initView() {
        mTitleName = (TextView) genericFindViewById(R.id.tv_titlename);
        mBtnBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mIvBankIcon = (ImageView) genericFindViewById(R.id.bank_iv_bankIcon);
        myWallet_rl_pay = (RelativeLayout) genericFindViewById(R.id.myWallet_rl_pay);
        bank_ll_noBank = (LinearLayout) genericFindViewById(R.id.bank_ll_noBank);
        mTvCardName = (TextView) genericFindViewById(R.id.bank_tv_bankName);
        mTvCardNo = (TextView) genericFindViewById(R.id.bank_tv_cardNo);
        mChangeBank = (Button) genericFindViewById(R.id.bank_btn_changeBank);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mChangeBank.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BankCardPresenter createPresenter() {
        return new BankCardPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter){
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the result code and the 3001 request code used when starting BindCardActivity must
        // match; any other result leaves the screen unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 3001){
            mMyWalletResponse = (MyWalletResponse) data.getSerializableExtra("wallet");
            // A bank value whose string form is "0" counts as no bound card, the same test
            // BindCardActivity uses to choose between add and change labels. Either that value or
            // a null response finishes the activity instead of drawing an empty card.
            if (mMyWalletResponse != null && !"0".equals(String.valueOf(mMyWalletResponse.bank))){
                initBank();
            }else {
                finish();
            }
        }
    }
    /**
     * Precondition: mMyWalletResponse is non-null, which onActivityResult checks before calling
     * this.
     */
    public void initBank(){
        //设置银行图标
        Drawable drawable = null;
        try{
            // The icon resource is looked up by the name bank_ followed by the bank value, so bank
            // 5 gives bank_5. Any failure leaves drawable null, which clears the image view
            // instead of crashing.
            drawable = getResources().getDrawable(CommonUtil.getDrawableWithResName(getApplicationContext(),
                    "bank_"+mMyWalletResponse.bank));
        }catch (Exception e){
            e.printStackTrace();
        }

        mIvBankIcon.setImageDrawable(drawable);
        //拿银行名称
        mTvCardName.setText(mMyWalletResponse.bankName);
        //拿后四位银行卡号
        String bankNo = mMyWalletResponse.bankNo;
        // Keeps the last four characters, so "1234567890123456" gives "3456". A card number
        // shorter than four characters throws StringIndexOutOfBoundsException, and a null one
        // throws NullPointerException.
        String cardNo = bankNo.substring(bankNo.length()-4);
        mTvCardNo.setText("*** **** **** ****" + cardNo);
    }

    @Override
    public void onClick(View view) {
        // Taps that the base class's double-click check flags are dropped before anything is
        // logged or started.
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "BankCardActivity", view);
        Bundle bundle;
        switch (view.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.bank_btn_changeBank://更换银行卡
                bundle = new Bundle();
                // BindCardActivity reads these two extras in its initData, and the request code
                // 3001 must match the check in onActivityResult.
                bundle.putSerializable("wallet",mMyWalletResponse);
                bundle.putString("request_from","BankCardActivity");
                startActivityForResult(BindCardActivity.class,bundle,3001);
                break;
        }
    }
}
