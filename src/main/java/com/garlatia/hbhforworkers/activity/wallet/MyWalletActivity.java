/*
 * Shows the worker's wallet balance and leads to the withdrawal, transaction and bank card
 * screens. Each onResume calls getMoney, which sets a listener on the shared WalletRequest
 * instance and then sends the request. The listener replaces mUser with the user in the response
 * and calls init, which fills in the balance and turns the withdraw button on or off. The click
 * handlers read mUser.getWallet() and pass it to the next screen as a Serializable extra under
 * KEY_WALLET. Withdrawal also depends on the isAuth flag: when it is zero, a dialog points the
 * worker to identity verification instead.
 */
package com.garlatia.hbhforworkers.activity.wallet;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.setting.MyServiceActivity_;
import com.garlatia.hbhforworkers.activity.worker.AuthActivity_;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.money.WalletRequest;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @des 我的钱包
 */
@EActivity(R.layout.activity_my_wallet)
public class MyWalletActivity extends BaseActivity {
	@ViewById(R.id.myWallet_btn_drawCash)
	Button mBtnDrawCash;
	@ViewById(R.id.myWallet_rl_bindBankCard)
	RelativeLayout mBindBankCard;
	@ViewById(R.id.myWallet_tv_money)
	TextView mTvMoney;
	@ViewById(R.id.myWallet_rl_pay)
	RelativeLayout mRlPay;
	Dialog cashWarnDialog;
	public static final String KEY_WALLET = "wallet";
	public Dialog authDialog;
	@ViewById(R.id.tv_titlename)
	void setTitleName(TextView mTitleName) {
		LogUtil.i("myWallet_setTitleName");
		mTitleName.setText("钱包");
	}

	@ViewById(R.id.btn_title_bank)
	void setBtnBank(Button mBtnBack) {
		LogUtil.i("myWallet_setBtnBank");
		mBtnBack.setVisibility(View.VISIBLE);
	}

	@ViewById(R.id.ib_title_help)
	void setBtnHelp(ImageButton mBtnHelp) {
		mBtnHelp.setVisibility(View.VISIBLE);
	}

	@Click(R.id.ib_title_help)
	void btnWalletHelp() {
		startActivity(MyServiceActivity_.class);
	}
	public static final String KEY_REQUEST_FROM = "request_from";
	@Click(R.id.myWallet_btn_drawCash)
	void drawCash() {
		// An isAuth value of 0 means the worker has not passed identity verification, so the
		// dialog is shown instead. Any other value opens the withdrawal screen with the current
		// wallet.
		if (mUser.getWallet().getIsAuth() == 0) {
			showAuthDialog();
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable(KEY_WALLET, mUser.getWallet());
			startActivity(DrawCashActivity_.class, bundle);
		}

	}

	@Click(R.id.myWallet_rl_pay)
	void pay() {
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_WALLET, mUser.getWallet());
		startActivity(IncomeExpensesActivity_.class, bundle);
	}

	@Click(R.id.myWallet_rl_bindBankCard)
	void bindBankCard() {
		// A bank name number of the string "0" is treated as "no card bound yet". In that case the
		// bind screen opens for a result and is tagged with KEY_REQUEST_FROM; otherwise the
		// already-bound card screen opens.
		if ("0".equals(mUser.getWallet().getBank().getmBankNameNo())) {
			Bundle bundle = new Bundle();
			bundle.putSerializable(KEY_WALLET, mUser.getWallet());
			bundle.putString(KEY_REQUEST_FROM,"BankCardActivity");
			startActivityForResult(BindCardActivity_.class, bundle);
		} else {
			Bundle bundle = new Bundle();
			bundle.putSerializable(KEY_WALLET, mUser.getWallet());
			startActivity(BankCardActivity_.class, bundle);
		}
	}

	/**
	 * Nothing is loaded here. The data is fetched in onResume, which runs after the views are
	 * injected, so the balance is fetched again each time the screen comes back into view.
	 */
	@AfterViews
	void afterViews() {
		LogUtil.i("myWallet_afterViews");
	}

	/**
	 * This needs mUser to be refreshed first, so it is only called from the getMoney callback.
	 * When canDraw is 1, the button is orange and clickable. Otherwise Tools.getOtherFee builds a
	 * two-style label, "提现" followed by drawDayInfo in parentheses, and the button turns grey and
	 * unclickable.
	 */
	void init() {
		mTvMoney.setText(mUser.getWallet().getMoney());
		if (mUser.getWallet().getCanDraw() == 1) {
			mBtnDrawCash.setText("提现");
			mBtnDrawCash.setBackgroundResource(R.drawable.btn_orange);
			mBtnDrawCash.setClickable(true);
		} else {
			SpannableStringBuilder span = Tools.getOtherFee(getApplicationContext(), R.style.Large, "提现",
					R.style.Smaller, "(" + mUser.getWallet().getDrawDayInfo() + ")");
			mBtnDrawCash.setText(span);
			mBtnDrawCash.setBackgroundResource(R.drawable.btn_gray);
			mBtnDrawCash.setClickable(false);
		}
	}

	void getMoney() {
		// The request object is a shared instance holding one listener, so the listener is set
		// again on every call, just before the request is sent. That way the callback updates this
		// activity. Any flag other than success or error only shows msg as a toast.
		WalletRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
			@Override
			public void result(int flag, String msg, ResultBean resultbean) {
				if (flag == Constants.FLAG_SUCCESS || flag == Constants.FLAG_ERROR) {
					mUser = resultbean.getUser();
					init();
				} else {
					toastIfActive(msg);
				}
			}
		});
		WalletRequest.getInstance().walletRequest(getApplicationContext());
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogUtil.i("myWallet_onResume");
		// Reloading on every resume means that coming back from withdrawal or card binding shows
		// the updated balance and button state.
		getMoney();
	}
	/**
	 * 取现警告
	 */
	public void showCashWarnDialog() {
		// The dialog returned is stored back into cashWarnDialog so that the confirm button's
		// listener dismisses that same instance.
		cashWarnDialog = getOneBtnDialog(cashWarnDialog, "温馨提示",
				"您的账户已被限制提现，请联系客服处理或致电400-123-4567", "确定", new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissDialog(cashWarnDialog);
					}
				}, null);

	}
	/**
	 * The middle phrase of the message is set in the colour #FF8800 by Tools.getDialogSpanString.
	 * The first button opens identity verification and closes the dialog; the second only closes
	 * it.
	 */
	public void showAuthDialog() {
		String tipStr1 = "工人师傅,您好\n您需要先通过";
		String tipStr2 = "实名认证";
		String tipStr3 = "才能进行提现";
		int tipColor = Color.parseColor("#FF8800");
		SpannableStringBuilder tipsStr = null;
		if (authDialog == null || tipsStr == null) {
			tipsStr = Tools.getDialogSpanString(tipStr1, tipStr2, tipStr3, tipColor);
		}
		authDialog = getTwoBtnDialog(authDialog, "认证提示", tipsStr, "开始认证", "稍后认证",
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						startActivity(AuthActivity_.class);
						dismissDialog(authDialog);
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dismissDialog(authDialog);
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
		LogUtil.i("myWallet_onCreate");
	}
}
