/*
 * Screen for adding or replacing the user's bank card, showing the holder name, a bank picker row,
 * a card number field and a login password field. initData reads the wallet extra, seeds the
 * selected bank from it, asks the presenter for the bank list, prefills existing values and
 * chooses between add and change labels. Tapping the bank row opens the presenter's bank list
 * dialog for this activity. The confirm button hands the name, bank, card number and password
 * views to the presenter's checkEmpty.
 */
package com.garlatia.hbhforworkers.walletmodule.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.BankList;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.usermodule.widget.ClearEditText;
import com.garlatia.hbhforworkers.walletmodule.presenter.BindCardPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BindCardActivity extends BaseActivity<BindCardActivity, BindCardPresenter> implements View.OnClickListener {

    private ImageView mBtnBack;
    private TextView mTitleName;
    private TextView mBtnName;
    public RelativeLayout mRlBankName;
    public TextView mTvBankName;
    public ClearEditText etBankCardNo;
    public Button btnConfirm;
    private ClearEditText etLoginPsw;

    /**
     * Caller marker taken from the request_from extra, which BankCardActivity sets to
     * "BankCardActivity".
     */
    public String requestFrom;
    private UserInfo userInfo;
    public MyWalletResponse mMyWalletResponse;
    /**
     * Both start non-null, so code that reads them before the bank list arrives sees an empty
     * selection and an empty list rather than null.
     */
    public BankList selectedBank = new BankList();
    public List<BankList> bankLists = new ArrayList<>();

    @Override
    protected int setLayout() {
        return R.layout.activity_bind_card;
    }

    @Override
    protected void initView() {
        mTitleName = (TextView) genericFindViewById(R.id.tv_titlename);
        mBtnBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mBtnName = (TextView) genericFindViewById(R.id.bind_et_name);
        mRlBankName = (RelativeLayout) genericFindViewById(R.id.bind_rl_bankName);
        mTvBankName = (TextView) genericFindViewById(R.id.bind_tv_bankName);
        btnConfirm = (Button) genericFindViewById(R.id.bind_btn_confirm);
        etBankCardNo = (ClearEditText) genericFindViewById(R.id.bind_et_bankCardNo);
        etLoginPsw = (ClearEditText) genericFindViewById(R.id.bind_et_loginPsw);
    }

    @Override
    protected void initEvent() {
        mRlBankName.setOnClickListener(this);
        mBtnBack.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        mMyWalletResponse = (MyWalletResponse) getIntent().getSerializableExtra("wallet");
        if (mMyWalletResponse != null){
            // Concatenating with "" stores the bank value as a string and turns a null bankName
            // into the text "null".
            selectedBank.bankIcon = mMyWalletResponse.bank + "";
            selectedBank.bankName = mMyWalletResponse.bankName + "";
        }
        requestFrom = getIntent().getStringExtra("request_from");
        // The bank list is requested on every open, whether or not a wallet extra was given.
        presenter.requestBankList();
        userInfo = GlobalCache.getInstance().getUserInfo();
        if (mMyWalletResponse != null){
            if (!CheckUtil.isEmpty(mMyWalletResponse.bankName)){
                mTvBankName.setText(mMyWalletResponse.bankName);
            }
            if (!CheckUtil.isEmpty(mMyWalletResponse.bankNo)){
                etBankCardNo.setText(mMyWalletResponse.bankNo);
            }
        }
        // With no wallet, or a wallet whose bank is "0", no card is bound yet, so the add labels
        // are used; otherwise the screen offers a replacement.
        if (mMyWalletResponse != null && !String.valueOf(mMyWalletResponse.bank).equals("0")){
            mTitleName.setText("更换银行卡");
            btnConfirm.setText("立即更换");
        }else {
            mTitleName.setText("添加银行卡");
            btnConfirm.setText("立即添加");
        }
        // userInfo comes from GlobalCache and is dereferenced without a null check, so a cached
        // user must exist before this screen opens. When the name is empty, the name view keeps
        // its layout text.
        if (!CheckUtil.isEmpty(userInfo.name)){
            mBtnName.setText(userInfo.name);
        }
    }

    @Override
    protected BindCardPresenter createPresenter() {
        return new BindCardPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter){
        switch (eventCenter.getEventCode()){
        }
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "BindCardActivity", v);
        switch (v.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.bind_rl_bankName://选择银行
                presenter.showBankListDialog(this);
                break;
            case R.id.bind_btn_confirm://立即绑定
                // The views themselves are passed, not their text, so the presenter reads whatever
                // input is present at the moment of the tap.
                presenter.checkEmpty(btnConfirm,mBtnName,mTvBankName,etBankCardNo,etLoginPsw);
                break;
        }
    }
}
