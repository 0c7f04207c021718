/*
 * Form for requesting an invoice issued on the worker's behalf, backed by
 * OtherWriteReceiptPresenter. The user picks an invoice type through the presenter's dialog and
 * types an amount and an optional note. Every change to the amount asks the presenter to recompute
 * the tax shown, and the note gets a live 200-character counter. Submit collects the type name and
 * service name held by the presenter, plus the trimmed amount and note, and passes them to
 * submitOtherWriteReceipt. The screen registers for EventBus, but its handler does nothing.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.OtherWriteReceiptPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * Views are public fields so the presenter can read and update them.
 */
public class OtherWriteReceiptActivity extends BaseActivity<OtherWriteReceiptActivity, OtherWriteReceiptPresenter> implements View.OnClickListener {
    public ImageView mBtnBack;
    public TextView mTvTitle;
    public TextView tvReceiptType01;
    public TextView tvReceiptType02;
    public TextView tvServiceName;
    public TextView tvTaxTitle;
    public TextView tvReceiptLimit;
    public EditText etReceiptMoney;
    public EditText etReceiptNote;
    public TextView tvReceiptNoteContentCount;
    public TextView tvReceiptNoteWarn;
    public RelativeLayout rlReceiptNoteWarn;
    public Button btnSubmit;


    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_other_wite_receipt;
    }

    @Override
    protected void initView() {
        mBtnBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        etReceiptMoney = (EditText) genericFindViewById(R.id.et_receipt_money_other_write_receipt);
        // Every change to the amount, including clearing it, triggers a tax recalculation through
        // moneyWatcher.
        etReceiptMoney.addTextChangedListener(moneyWatcher);
        tvReceiptType01 = (TextView) genericFindViewById(R.id.tv_receipt_type_other_write_receipt01);
        tvReceiptType02 = (TextView) genericFindViewById(R.id.tv_receipt_type_other_write_receipt02);
        tvReceiptLimit = (TextView) genericFindViewById(R.id.tv_receipt_limit_other_write_receipt);
        tvServiceName = (TextView) genericFindViewById(R.id.tv_service_name_other_write_receipt);
        tvTaxTitle = (TextView) genericFindViewById(R.id.tv_tax_title_other_write_receipt);
        etReceiptNote = (EditText) genericFindViewById(R.id.et_receipt_note_other_write_receipt);
        etReceiptNote.addTextChangedListener(noteWatcher);
        tvReceiptNoteContentCount = (TextView) genericFindViewById(R.id.tv_receipt_note_content_count_other_write_receipt);
        tvReceiptNoteWarn = (TextView) genericFindViewById(R.id.tv_receipt_note_warn_other_write_receipt);
        rlReceiptNoteWarn = (RelativeLayout) genericFindViewById(R.id.rl_receipt_note_warn_other_write_receipt);
        btnSubmit = (Button) genericFindViewById(R.id.btn_submit_other_write_receipt);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        // Only the first type view and the two buttons respond to taps.
        tvReceiptType01.setOnClickListener(this);
    }

    private TextWatcher moneyWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after each edit, so the tax display follows the amount one keystroke at a time.
            presenter.setTvTax();
        }
    };

    private TextWatcher noteWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Same rule as the self-issued form: the trimmed length is shown against 200, and
            // going over only raises a toast.
            int length = OtherWriteReceiptActivity.this.etReceiptNote.getText().toString().trim().length();
            if (length > 200) {
                ToastUtils.showShort("您输入的字数已经超过限制");
            }
            OtherWriteReceiptActivity.this.tvReceiptNoteContentCount.setText(length + "/200");
        }
    };

    @Override
    protected void initData() {
        mTvTitle.setText("代开发票");
    }

    @Override
    protected OtherWriteReceiptPresenter createPresenter() {
        return new OtherWriteReceiptPresenter();
    }


    @Override
    public void onClick(View v) {
        // Repeated taps on the same view are ignored before the analytics event is sent.
        if (isDoubleClick(v.getId())) return;
        UmengUtil.onEvent(this, "OtherWriteReceiptActivity", v);
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.tv_receipt_type_other_write_receipt01://选择开票方式
                presenter.showReceiptTypeListDialog(this);
                break;
            case R.id.btn_submit_other_write_receipt://申请提交
                // The type name and service name come from presenter state set by the type dialog,
                // not from the views; they stay whatever the presenter holds if no type was
                // picked.
                String receiptName = presenter.selectedReceiptTypeName;
                String serveName = presenter.serveName;
                String receiptMoney = etReceiptMoney.getText().toString().trim();
                String receiptNote = etReceiptNote.getText().toString().trim();
                // The amount and note are passed exactly as trimmed, so an empty field arrives as
                // an empty string.
                presenter.submitOtherWriteReceipt(receiptName, serveName, receiptMoney, receiptNote);
                break;
        }
    }

    /**
     * Needed to satisfy the EventBus registration that isBindEventBusHere enables; no event codes
     * are handled.
     */
    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {

    }
}
