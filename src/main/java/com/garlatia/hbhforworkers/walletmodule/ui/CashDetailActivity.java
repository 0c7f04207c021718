/*
 * Shows the detail of one wallet bill entry. initData reads the IncomeListItemBean passed in the
 * intent and asks CashDetailPresenter to load the detail for its finNo. refreshView then draws
 * whatever FinanceDetail is in the public financeDetail field, so that field must be filled before
 * refreshView is called. The bill type picks the title and decides whether the withdrawal status
 * block is shown. Clicks go through one listener that drops repeated taps, reports the click
 * through UmengUtil, and then either closes the screen or opens the customer service screen.
 */
package com.garlatia.hbhforworkers.walletmodule.ui;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.FinanceDetail;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.IncomeListItemBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.MyServiceActivity;
import com.garlatia.hbhforworkers.walletmodule.presenter.CashDetailPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class CashDetailActivity extends BaseActivity<CashDetailActivity, CashDetailPresenter> implements
        View.OnClickListener {

    /**
     * Tag sent with every click report in onClick.
     */
    public final String TAG = "CashDetailActivity";

    private TextView mTitleName;
    private ImageView mBtnBack;

    private TextView mMoney;
    private TextView mContent;
    private LinearLayout mLayoutStatus;
    private TextView mStatus;
    private TextView mFailureReason;
    private TextView tvHelp;
    /**
     * Bill item received from the caller; only its finNo is used, as the key of the detail
     * request.
     */
    private IncomeListItemBean itemBean;

    /**
     * Public and assigned outside this class; refreshView reads it without a check, so it must be
     * non-null before refreshView runs.
     */
    public FinanceDetail financeDetail;

    @Override
    protected void initView() {
        mTitleName = (TextView) genericFindViewById(R.id.tv_titlename);
        mBtnBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);

        mMoney = (TextView) genericFindViewById(R.id.cashDetail_tv_money);
        mContent = (TextView) genericFindViewById(R.id.cashDetail_tv_content);
        mStatus = (TextView) genericFindViewById(R.id.cashDetail_tv_status);
        tvHelp = (TextView) genericFindViewById(R.id.cashDetail_tv_help);
        mLayoutStatus = (LinearLayout) genericFindViewById(R.id.cashDetail_ll_status);
        mFailureReason = (TextView) genericFindViewById(R.id.cashDetail_tv_cashFailureReason);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        tvHelp.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extra key must match the one used by the screen that opens this one, and the cast
        // assumes the extra holds an IncomeListItemBean.
        itemBean = (IncomeListItemBean) getIntent().getSerializableExtra("IncomeListItemBean");
        // Starts the detail load for this bill, handing the presenter a fixed label string
        // together with the bill number.
        presenter.financeDetail2("stm/finDetail2CashDetailActivity",itemBean.finNo);
    }

    @Override
    protected CashDetailPresenter createPresenter() {
        return new CashDetailPresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        // No event codes are handled, so every bus event is ignored even though the screen
        // registers for the bus.
        switch (eventCenter.getEventCode()) {

        }
    }

    public void refreshView() {
        SpannableStringBuilder span;
        // Default title, kept only when the type matches none of the cases below.
        mTitleName.setText("账单详情");
        // The money value is turned into a Double before StringUtils formats it for display.
        mMoney.setText(StringUtils.getDecimalNum(Double.valueOf(financeDetail.getMoney())));
        List<String> info = financeDetail.getInfo();
        // The text starts with a newline and each info line is followed by one, so lines a and b
        // become newline, a, newline, b, newline, and an empty list gives a single newline.
        StringBuffer sb = new StringBuffer();
        sb.append("\n");
        for (String in : info) {
            sb.append(in);
            sb.append("\n");
        }
        mContent.setText(sb.toString());
        // Type 0 is a withdrawal bill, 1 income and 2 expense; only withdrawals show the status
        // block, and the other two hide it.
        switch (financeDetail.getType()) {
            case 0: //账单详情-提现账单
                mTitleName.setText("收支详情");
                mLayoutStatus.setVisibility(View.VISIBLE);
                // The status text is matched exactly. The failure text is shown in red and the
                // success text in blue. Any other value is replaced with a fixed processing
                // message in blue.
                if (financeDetail.getWithDrawStatus().equals("提现失败")) {
                    span = CommonUtil.getDialogSpanString("提现状态：",
                            financeDetail.getWithDrawStatus(),
                            "",
                            Color.parseColor("#ff4444"));
                    // The failure reason view is made visible only when a non-empty reason exists;
                    // otherwise it keeps the visibility set in the layout.
                    if (!CheckUtil.isEmpty(financeDetail.getDrawFailureReason())) {
                        mFailureReason.setText(financeDetail.getDrawFailureReason());
                        mFailureReason.setVisibility(View.VISIBLE);
                    }
                } else if (financeDetail.getWithDrawStatus().equals("提现成功")) {
                    span = CommonUtil.getDialogSpanString("提现状态：",
                            financeDetail.getWithDrawStatus(),
                            "",
                            Color.parseColor("#38acff"));
                } else {
                    span = CommonUtil.getDialogSpanString("提现状态：",
                            "提现处理中...",
                            "",
                            Color.parseColor("#38acff"));
                }
                mStatus.setText(span);
                break;
            case 1:
                mTitleName.setText("收入详情");
                mLayoutStatus.setVisibility(View.GONE);
                break;
            case 2:
                mTitleName.setText("支出详情");
                mLayoutStatus.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onClick(View view) {
        /**
         * 防止双击
         */
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this, TAG, view);
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.cashDetail_tv_help:
                startActivity(MyServiceActivity.class);
                break;
        }
    }


    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_cash_detail;
    }
}
