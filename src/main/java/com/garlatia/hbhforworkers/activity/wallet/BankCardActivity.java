/*
 * Shows the card bound to the wallet passed in as the "wallet" extra: bank icon, holder name, bank
 * name and a masked card number. afterViews fills the screen through initBank. The change button
 * opens BindCardActivity with request code BINDBANK_REQUEST. onResult then either redraws the
 * screen with the returned wallet or closes it when no card is bound.
 */
package com.garlatia.hbhforworkers.activity.wallet;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.user.Wallet;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.utils.common.Tools;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_bank_card)
public class BankCardActivity extends BaseActivity {

	/**
	 * Replaced by the wallet BindCardActivity returns; initBank needs it non-null with a bank and
	 * a card number of at least four characters.
	 */
	@Extra("wallet") Wallet wallet;
	@ViewById(R.id.bank_iv_bankIcon) ImageView mIvBankIcon;// 银行图标
	@ViewById(R.id.bank_tv_name) TextView mTvName;// 银行卡持有人
	@ViewById(R.id.bank_tv_bankName) TextView mTvCardName;// 银行名称
	@ViewById(R.id.bank_tv_cardNo) TextView mTvCardNo;// 银行卡号
	@ViewById(R.id.bank_btn_changeBank) Button mChangeBank;// 更换银行卡
	/**
	 * Ties the launch in changeBank to onResult; both must use this same code.
	 */
	private final static int BINDBANK_REQUEST = 3001;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

    /**
     * Method injection: AndroidAnnotations passes in the title view once it is bound.
     */
    @ViewById(R.id.tv_titlename)
    void setTitleName(TextView mTitleName) {
        LogUtil.i("bankCard_setTitleName");
        mTitleName.setText("我的银行卡");
    }

    @ViewById(R.id.btn_back)
    void injectViews(Button mBtnBack) {
        LogUtil.i("bankCard_injectViews");
        mBtnBack.setVisibility(View.VISIBLE);
    }

	@Click(R.id.bank_btn_changeBank)
	void changeBank(){
		Bundle bundle= new Bundle();
		bundle.putSerializable("wallet", wallet);
		// BindCardActivity compares this exact string to choose where its result goes, so the two
		// must match.
		bundle.putString("request_from", "BankCardActivity");// 表明请求来自BankCardActivity
		startActivityForResult(BindCardActivity_.class, bundle, BINDBANK_REQUEST);
	}

	/**
	 * 换绑银行卡后回到此界面
	 * resultCode = RESULT_OK 时:
	 * 	  (1)钱包已绑定银行卡,刷新界面
	 *    (2)钱包为空或未绑定银行卡,回到前界面
	 */
	@OnActivityResult(BINDBANK_REQUEST)
	void onResult(int resultCode,@OnActivityResult.Extra("wallet") Wallet resultWallet){
		// Any other result code, such as the user backing out, keeps the current wallet and
		// screen.
		if (resultCode == BindCardActivity.RESULT_OK) {
			wallet = resultWallet;
			// Bank number "0" marks a wallet without a card, the same test BindCardActivity uses,
			// so there is nothing to show.
			if (wallet==null||"0".equals(wallet.getBank().getmBankNameNo())) {
				this.finish();
			}else {
				initBank();// 换绑成功，初始化界面
			}
		}
	}

	@AfterViews
	void afterViews() {
		LogUtil.i("bankCard_afterViews");
		initBank();
	}

	@UiThread
	void initBank() {
        Drawable d = null;
        try {
            // The icon resource name is built from the bank number, e.g. "3" gives "bank_3". A
            // failed lookup is caught and leaves d null, which clears the icon.
            d = getResources().getDrawable(Tools.getDrawableWithResName(getApplicationContext(), "bank_" + wallet.getBank().getmBankNameNo()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        mIvBankIcon.setImageDrawable(d);// 银行图标
		mTvName.setText(mUser.getWorkerName());// 银行卡持有人
		mTvCardName.setText(wallet.getBank().getmBankNameStr());// 银行名称
		// Keeps the last four digits, e.g. "6222020000001234" gives "1234", shown after seventeen
		// asterisks.
		String cardNo = wallet.getBankCardNo().substring(wallet.getBankCardNo().length()-4);
		mTvCardNo.setText("*****************" + cardNo);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
}
