/*
 * Shows the detail of one finance record picked elsewhere and passed as the "financeModel" extra.
 * afterViews starts a request keyed by the record's type and finance number. The callback stores
 * the reply in financeDetail and calls initData. initData writes the amount and each info line,
 * and sets the title by record type. For withdrawals it also shows a coloured status line and, on
 * failure, the reason.
 */
package com.garlatia.hbhforworkers.activity.wallet;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.setting.MyServiceActivity_;
import com.garlatia.hbhforworkers.entity.bill.FinanceDetail;
import com.garlatia.hbhforworkers.entity.bill.FinanceModel;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.money.FinanceDetailRequest;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cash_detail)
public class CashDetailActivity extends BaseActivity {

    /**
     * Null until the request succeeds; initData runs only after it is set.
     */
    FinanceDetail financeDetail;
    @Extra("financeModel")
    FinanceModel financeModel;

    @ViewById(R.id.cashDetail_tv_moneyType)
    TextView mMoneyType;
    @ViewById(R.id.cashDetail_tv_money)
    TextView mMoney;
    @ViewById(R.id.cashDetail_tv_content)
    TextView mContent;
    @ViewById(R.id.cashDetail_tv_cashFailureReason)
    TextView mFailureReason;
    @ViewById(R.id.cashDetail_tv_status)
    TextView mStatus;
    @ViewById(R.id.cashDetail_ll_status)
    LinearLayout mLayoutStatus;
    @ViewById(R.id.btn_back)
    Button mBtnBack;
    @ViewById(R.id.tv_titlename)
    TextView mTitleName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @AfterViews
    void afterViews() {
        mBtnBack.setVisibility(View.VISIBLE);
        getInExpDetail();
    }

    /**
     * The title bar's right button opens the service screen.
     */
    @Click(R.id.tv_right1)
    void help() {
        startActivity(MyServiceActivity_.class);
    }

    void initData() {
        mMoneyType.setText("金额");
        mMoney.setText(financeDetail.getMoney());

        // Starts with a blank line, then writes each info entry as key directly followed by value.
        // For example {"Time:" → "10:00"} gives "\nTime:10:00\n". Line order follows the map's
        // iteration order.
        StringBuffer sb = new StringBuffer();
        Map<String, String> contentMap = financeDetail.getInfo();
        sb.append("\n");
        for (Map.Entry<String, String> entry : contentMap.entrySet()) {
            sb.append(entry.getKey()).append(entry.getValue()).append("\n");
        }
        mContent.setText(sb.toString());

        // Type 0 is shown as a withdrawal, 1 as income and 2 as expense. Any other type leaves the
        // title and status area as they were.
        switch (financeDetail.getType()) {
            case 0:
                mTitleName.setText("提现详情");
                mLayoutStatus.setVisibility(View.VISIBLE);
                SpannableStringBuilder builder;
                // The status is matched against the exact withdrawal-failed and
                // withdrawal-succeeded texts. Failure also reveals the failure reason. Success and
                // every other status each get their own highlight colour.
                if (financeDetail.getWithDrawStatus().equals("提现失败")) {
                    builder = Tools.getDialogSpanString("提现状态: ", financeDetail.getWithDrawStatus(), "", Color.parseColor("#E95354"));
                    mFailureReason.setText(financeDetail.getDrawFailureReason());
                    mFailureReason.setVisibility(View.VISIBLE);
                } else if (financeDetail.getWithDrawStatus().equals("提现成功")) {
                    builder = Tools.getDialogSpanString("提现状态: ", financeDetail.getWithDrawStatus(), "", Color.parseColor("#21AF99"));
                } else {
                    builder = Tools.getDialogSpanString("提现状态: ", financeDetail.getWithDrawStatus(), "", Color.parseColor("#FF8800"));
                }
                // The styled text from Tools pairs the "提现状态: " label with the status.
                mStatus.setText(builder);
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

    void getInExpDetail() {
        FinanceDetailRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                // On failure only the server message is toasted, so the views keep their layout
                // defaults.
                if (flag == Constants.FLAG_SUCCESS) {
                    financeDetail = resultbean.getFinanceDetail();
                    initData();
                } else {
                    toastIfActive(msg);
                }
            }
        });
        // The record is identified by the list item's type and finance number, both passed
        // straight through.
        FinanceDetailRequest.getInstance().financeDetailRequest(getApplicationContext(),
                financeModel.getType(), financeModel.getFinNo());
    }
}
