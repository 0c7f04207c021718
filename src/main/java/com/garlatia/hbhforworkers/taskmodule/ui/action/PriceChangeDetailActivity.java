/*
 * Shows the details of one price-change application, received through the intent as a serializable
 * PriceChangeRecordItem under the key "priceChangeRecordItem". initView looks up the views and
 * underlines the contact-service text, initEvent sets the header title, and initData fills the
 * views from the record. The record's app status code decides which status label, reason text and
 * action areas appear. initData writes to the views without null checks, so the views must already
 * have been found by initView. The event bus subscription receives events but does nothing with
 * them.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.pricechange.PriceChangeRecordItem;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.PriceChangeDetailPresenter;

import org.greenrobot.eventbus.Subscribe;

public class PriceChangeDetailActivity extends BaseActivity<PriceChangeDetailActivity, PriceChangeDetailPresenter> {

    public TextView tvTitle;
    public TextView tvPriceChangeDetailTitle;
    public TextView tvDescribe;
    public RecyclerView rvImg;
    public TextView tvApplyTime;
    public TextView tvStatus;
    public TextView tvReason;
    public RelativeLayout rlCancel;
    public LinearLayout llContactCustomService;
    public TextView tvContactCustomService;

    /**
     * Record read from the intent in initData. If the extra is missing it stays null, and every
     * view keeps its layout defaults.
     */
    public PriceChangeRecordItem priceChangeRecordItem;

    @Override
    protected int setLayout() {
        return R.layout.activity_price_change_detail;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        tvPriceChangeDetailTitle = (TextView) genericFindViewById(R.id.tv_title_price_change_detail);
        tvDescribe = (TextView) genericFindViewById(R.id.tv_describe_price_change_detail);
        rvImg = (RecyclerView) genericFindViewById(R.id.recyclerView_picture_price_change_detail);
        tvApplyTime = (TextView) genericFindViewById(R.id.tv_price_change_apply_time);
        tvStatus = (TextView) genericFindViewById(R.id.tv_price_change_apply_status);
        tvReason = (TextView) genericFindViewById(R.id.tv_reason_price_change_detail);
        rlCancel = (RelativeLayout) genericFindViewById(R.id.rl_cancel_price_change_detail);
        llContactCustomService = (LinearLayout) genericFindViewById(R.id.ll_contact_custom_service);
        tvContactCustomService = (TextView) genericFindViewById(R.id.tv_contact_custom_service_price_change_detail);
        // setFlags replaces the whole flag set with underline only, which clears anti-aliasing;
        // the next line turns anti-aliasing back on.
        tvContactCustomService.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvContactCustomService.getPaint().setAntiAlias(true);
    }

    @Override
    protected void initEvent() {
        tvTitle.setText("调价申请");
    }

    @Override
    protected void initData() {
        priceChangeRecordItem = (PriceChangeRecordItem) getIntent().getSerializableExtra("priceChangeRecordItem");
        if (priceChangeRecordItem != null) {
            // The status is compared below only against the literals "1", "2" and "3", calling
            // equals on the literal. Any other value, such as "0", skips every branch and leaves
            // the status label at its layout default.
            String status = StringUtils.getStringWithWord(priceChangeRecordItem.getAppStatus(), "");
            tvPriceChangeDetailTitle.setText(StringUtils.getStringWithWord(priceChangeRecordItem.getTitle(), ""));
            tvDescribe.setText(StringUtils.getStringWithWord(priceChangeRecordItem.getRemark(), ""));
            tvApplyTime.setText("调价申请时间：" + StringUtils.getStringWithWord(priceChangeRecordItem.getAppTime(), ""));
            // "1" labels the record as in progress and reveals the cancel area. The reason and
            // contact-service areas are not touched here.
            if ("1".equals(status)) {
                tvStatus.setText("处理中");
                rlCancel.setVisibility(View.VISIBLE);
            } else if ("2".equals(status)) {
                if (!CheckUtil.isEmpty(priceChangeRecordItem.getApprReason())) {
                    tvReason.setVisibility(View.VISIBLE);
                    tvReason.setText(StringUtils.getStringWithWord(priceChangeRecordItem.getApprReason(), ""));
                } else {
                    tvReason.setVisibility(View.GONE);
                }
                llContactCustomService.setVisibility(View.VISIBLE);
                tvStatus.setText("已通过");
            } else if ("3".equals(status)) {
                llContactCustomService.setVisibility(View.VISIBLE);
                tvStatus.setText("已驳回");
                tvStatus.setTextColor(Color.parseColor("#ff4444"));
                tvStatus.setBackgroundResource(R.drawable.bg_price_change_record_tv_status_red);
                if (!CheckUtil.isEmpty(priceChangeRecordItem.getApprReason())) {
                    tvReason.setVisibility(View.VISIBLE);
                    tvReason.setText(StringUtils.getStringWithWord(priceChangeRecordItem.getApprReason(), ""));
                } else {
                    tvReason.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected PriceChangeDetailPresenter createPresenter() {
        return new PriceChangeDetailPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {

    }
}
