/*
 * Shows the details of one invoice and offers two actions: resubmitting it and viewing its photo.
 * initData takes the invoice id from the "ReceiptId" extra, and ReceiptDetailPresenter holds the
 * loaded result in receiptDetailResponseBean, which the click handlers read. Resubmit opens
 * MySelfWriteReceiptActivity with the invoice model and fromActivity set to
 * "ReceiptDetailActivity", which sends that screen down its update path. Tapping the photo opens
 * LookReceiptSimpleActivity with the invoice picture URL. A "refreshReceipt" event makes the
 * presenter fetch the detail again.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.subworkermodule.presenter.ReceiptDetailPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * Views are public fields so the presenter can fill them.
 */
public class ReceiptDetailActivity extends BaseActivity<ReceiptDetailActivity, ReceiptDetailPresenter> implements View.OnClickListener {
    public ImageView mBtnBack;
    public TextView mTvTitle;
    public TextView tvResubmit;
    public TextView tvReceiptTypeHead;
    public TextView tvReceiptStatusHead;
    public TextView tvReceiptType;
    public TextView tvServiceName;
    public TextView tvAmountOfReceipt;
    public TextView tv_amount_of_receipt_title;
    public TextView tvReceiptSerial;
    public TextView tvReceiptLaunchTime;
    public TextView tvReceiptConfirmTime;
    public LinearLayout llMySelfParticular;
    public TextView tvReceiptDate;
    public TextView tvReceiptNumber;
    public TextView tvExpressageNumber;
    public ImageView ivReceiptPhoto;
    public LinearLayout llReceiptNote;
    public TextView tvReceiptNote;
    public LinearLayout llRejectReason;
    public TextView tvRejectReasonTitle;
    public TextView tvRejectReason;




    /**
     * Read from the launching intent; it is null if the caller left out the "ReceiptId" extra.
     */
    public String receiptId;    // 发票id

    @Override
    protected boolean isBindEventBusHere() {
        // Returning true subscribes this screen, so "refreshReceipt" events can reach it.
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_receipt_detail;
    }

    @Override
    protected void initView() {
        mBtnBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        tvResubmit = (TextView) genericFindViewById(R.id.tv_resubmit);
        tvReceiptTypeHead = (TextView) genericFindViewById(R.id.tv_receipt_type);
        tvReceiptStatusHead = (TextView) genericFindViewById(R.id.tv_receipt_status);
        tvReceiptType = (TextView) genericFindViewById(R.id.tv_receipt_type_receipt_detail);
        tvServiceName = (TextView) genericFindViewById(R.id.tv_service_name_receipt_detail);
        tvAmountOfReceipt = (TextView) genericFindViewById(R.id.tv_amount_of_receipt);
        tv_amount_of_receipt_title = (TextView) genericFindViewById(R.id.tv_amount_of_receipt_title);
        tvReceiptSerial = (TextView) genericFindViewById(R.id.tv_receipt_serial);
        tvReceiptLaunchTime = (TextView) genericFindViewById(R.id.tv_receipt_launch_time);
        tvReceiptConfirmTime = (TextView) genericFindViewById(R.id.tv_receipt_confirm_time);
        llMySelfParticular = (LinearLayout) genericFindViewById(R.id.ll_mySelf_particular_receipt_detail);
        tvReceiptDate = (TextView) genericFindViewById(R.id.tv_receipt_date_receipt_detail);
        tvReceiptNumber = (TextView) genericFindViewById(R.id.tv_receipt_number_receipt_detail);
        tvExpressageNumber = (TextView) genericFindViewById(R.id.tv_expressage_number_receipt_detail);
        ivReceiptPhoto = (ImageView) genericFindViewById(R.id.iv_receipt_photo_receipt_detail);
        llReceiptNote = (LinearLayout) genericFindViewById(R.id.ll_receipt_note_receipt_detail);
        tvReceiptNote = (TextView) genericFindViewById(R.id.tv_receipt_note_receipt_detail);
        llRejectReason = (LinearLayout) genericFindViewById(R.id.ll_reject_reason_receipt_detail);
        tvRejectReasonTitle = (TextView) genericFindViewById(R.id.tv_reject_reason_title_receipt_detail);
        tvRejectReason = (TextView) genericFindViewById(R.id.tv_reject_reason_receipt_detail);

    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        tvResubmit.setOnClickListener(this);
        ivReceiptPhoto.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The extra key is case-sensitive: "ReceiptId", unlike the "ReceiptDetailBean" and
        // "fromActivity" keys used elsewhere.
        receiptId = getIntent().getStringExtra("ReceiptId");
    }

    @Override
    protected ReceiptDetailPresenter createPresenter() {
        return new ReceiptDetailPresenter();
    }


    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()){
            // Asks the presenter to reload the invoice; other codes are ignored.
            case "refreshReceipt":
                presenter.getReceiptDetail();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view are ignored before logging and handling.
        if (isDoubleClick(v.getId())) return;
        UmengUtil.onEvent(this, "ReceiptDetailActivity", v);
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.tv_resubmit:
                Bundle bundle1 = new Bundle();
                // This requires the detail response to be loaded already, because getInvoiceModel
                // is called on it directly. The model goes under "ReceiptDetailBean", which is the
                // key MySelfWriteReceiptActivity reads to take the invoice id and date.
                bundle1.putSerializable("ReceiptDetailBean", presenter.receiptDetailResponseBean.getInvoiceModel());
                // MySelfWriteReceiptActivity compares this exact string to choose its update
                // request over a new submission.
                bundle1.putString("fromActivity", "ReceiptDetailActivity");
                startActivity(MySelfWriteReceiptActivity.class, bundle1);
                break;
            case R.id.iv_receipt_photo_receipt_detail://查看发票大图
                Bundle bundle2 = new Bundle();
                // The picture URL also comes from the loaded invoice model, so the same
                // loaded-data requirement applies here.
                bundle2.putSerializable("pictureUrl", presenter.receiptDetailResponseBean.getInvoiceModel().getInvoicePic());
                // Marks the detail page as the viewer's origin, just as MySelfWriteReceiptActivity
                // passes its own name.
                bundle2.putString("fromActivity", "ReceiptDetailActivity");
                startActivity(LookReceiptSimpleActivity.class, bundle2);

                break;
        }
    }
}
