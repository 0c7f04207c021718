/*
 * Lets a worker record an invoice they issued themselves (type, amount, date, invoice number,
 * express tracking number, photo and note) and hand it to MySelfWriteReceiptPresenter for
 * submission. BaseActivity drives the setup through setLayout, initView, initEvent and initData,
 * and the presenter works with this activity's public fields. Photo results from the camera or
 * album fill imgPathList and pictureUrl, and the delete icon clears them. On submit, the oss
 * object and imgPathList go either to an update request or to a new submission, depending on
 * whether the screen was opened from ReceiptDetailActivity. In that case the intent also carries a
 * ReceiptDetailBean, whose id and date seed the form before presenter.initDate runs.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.ReceiptDetailBean;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.MySelfWriteReceiptPresenter;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Views and form state are public fields so the presenter can read and change them directly.
 */
public class MySelfWriteReceiptActivity extends BaseActivity<MySelfWriteReceiptActivity, MySelfWriteReceiptPresenter> implements View.OnClickListener {
    /**
     * When an EventCenter with this code reaches onEventMainThread, the progress dialog is shown;
     * the next constant dismisses it.
     */
    public static final String MySelfWriteReceiptShowProgress = "MySelfWriteReceiptActivityShowProgress";
    public static final String MySelfWriteReceiptDismissProgress = "MySelfWriteReceiptActivityDismissProgress";

    public ImageView mBtnBack;
    public TextView mTvTitle;
    public TextView tvReceiptType01;
    public TextView tvReceiptType02;
    public ImageView iv_receipt_tips;


    public TextView tvServiceName;
    public EditText etReceiptMoney;
    public RelativeLayout rlReceiptDate;
    public TextView tvReceiptDate;
    public EditText etReceiptNumber;
    public EditText etExpressageNumber;
    public ImageView ivAddReceiptPhoto;
    public ImageView ivReceiptPhoto;
    public ImageView ivDeleteReceiptPhoto;
    public EditText etReceiptNote;
    public TextView tvReceiptNoteContentCount;
    public Button btnSubmit;

    public String receiptId;              //发票id
    /**
     * Grows with each camera or album result and is emptied only by the delete icon, so two photos
     * taken in a row without deleting leave two paths here.
     */
    public ArrayList<String> imgPathList = new ArrayList<>(); //保存图片路径的集合
    public String fromActivity;          //从哪个页面跳过来的
    /**
     * Set to true when the user removes the photo; nothing in this class sets it back to false.
     */
    public boolean wantReviseReceiptPhoto = false;        //是否想要移除发票照片
    public ReceiptDetailBean receiptDetailBean;        //从详情页重新提交时传入的发票数据
    /**
     * Saved and restored with the instance state, so onActivityResult can still find the camera's
     * file if the activity was recreated while the camera was open.
     */
    public String currentImgPath; //照相返回拿到图片地址
    public String pictureUrl; //显示发票图片的url

    //发票收件人及邮寄地址
    public TextView tv_address_name;

    public TextView tv_address_tel;
    public TextView tv_address_content;

    /**
     * Returning true opts this screen into the EventBus registration that onEventMainThread
     * depends on.
     */
    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_my_self_write_receit;
    }

    @Override
    protected void initView() {
        mBtnBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        tvReceiptType01 = (TextView) genericFindViewById(R.id.tv_receipt_type_mySelf_write_receipt01);
        tvReceiptType02 = (TextView) genericFindViewById(R.id.tv_receipt_type_mySelf_write_receipt02);

        tvServiceName = (TextView) genericFindViewById(R.id.tv_service_name_mySelf_write_receipt);
        etReceiptMoney = (EditText) genericFindViewById(R.id.et_receipt_money_mySelf_write_receipt);
        rlReceiptDate = (RelativeLayout) genericFindViewById(R.id.rl_receipt_date_mySelf_write_receipt);
        tvReceiptDate = (TextView) genericFindViewById(R.id.tv_receipt_date_mySelf_write_receipt);
        etReceiptNumber = (EditText) genericFindViewById(R.id.et_receipt_number_mySelf_write_receipt);
        etExpressageNumber = (EditText) genericFindViewById(R.id.et_expressage_number_mySelf_write_receipt);
        ivAddReceiptPhoto = (ImageView) genericFindViewById(R.id.iv_add_receipt_photo_mySelf_write_receipt);//显示加号的image
        ivReceiptPhoto = (ImageView) genericFindViewById(R.id.iv_receipt_photo_mySelf_write_receipt);//显示发票的image
        ivDeleteReceiptPhoto = (ImageView) genericFindViewById(R.id.iv_delete_receipt_photo);
        etReceiptNote = (EditText) genericFindViewById(R.id.et_receipt_note_mySelf_write_receipt);
        // The note counter updates on every edit through this watcher.
        etReceiptNote.addTextChangedListener(watcher);
        tvReceiptNoteContentCount = (TextView) genericFindViewById(R.id.tv_receipt_note_content_count_mySelf_write_receipt);
        btnSubmit = (Button) genericFindViewById(R.id.btn_submit_mySelf_write_receipt);

        tv_address_name = (TextView) genericFindViewById(R.id.tv_address_name);
        tv_address_tel = (TextView) genericFindViewById(R.id.tv_address_tel);
        tv_address_content = (TextView) genericFindViewById(R.id.tv_address_content);
        iv_receipt_tips = (ImageView) genericFindViewById(R.id.iv_receipt_tips);
        iv_receipt_tips.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        iv_receipt_tips.setOnClickListener(this);
        // Only the first type view opens the type dialog; tvReceiptType02 gets no listener here.
        tvReceiptType01.setOnClickListener(this);
        rlReceiptDate.setOnClickListener(this);
        ivAddReceiptPhoto.setOnClickListener(this);
        ivReceiptPhoto.setOnClickListener(this);
        ivDeleteReceiptPhoto.setOnClickListener(this);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counts the trimmed text and never truncates it: 205 characters raise a toast and
            // show "205/200", while trailing spaces are not counted.
            int length = MySelfWriteReceiptActivity.this.etReceiptNote.getText().toString().trim().length();
            if (length > 200) {
                ToastUtils.showShort("您输入的字数已经超过限制");
            }
            MySelfWriteReceiptActivity.this.tvReceiptNoteContentCount.setText(length + "/200");
        }
    };

    @Override
    protected void initData() {
        fromActivity = getIntent().getStringExtra("fromActivity");
        if ("ReceiptDetailActivity".equals(fromActivity)) {
            // In this branch the bean must be in the extras, because getInvoiceId is called on it
            // with no null check.
            receiptDetailBean = (ReceiptDetailBean) getIntent().getSerializableExtra("ReceiptDetailBean");
            receiptId = receiptDetailBean.getInvoiceId();
            // Set before presenter.initDate() below, so that call already sees the existing
            // invoice date.
            presenter.invoiceDate = receiptDetailBean.getInvoiceDate();
        }
        mTvTitle.setText("自开发票");
        presenter.initDate();
    }

    @Override
    protected MySelfWriteReceiptPresenter createPresenter() {
        return new MySelfWriteReceiptPresenter();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // Event codes other than the two progress codes are ignored.
        switch (eventCenter.getEventCode()) {
            case MySelfWriteReceiptShowProgress:
                showProgressViewDialog();
                break;
            case MySelfWriteReceiptDismissProgress:
                dismissProgressViewDialog();
                break;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // currentImgPath is the only state saved here; the form fields rely on the platform's own
        // view state.
        outState.putString("currentImgPath", currentImgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentImgPath = savedInstanceState.getString("currentImgPath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // This relies on currentImgPath having been set before the camera was launched; a
            // cancelled shot or an empty path leaves the form unchanged.
            case TaskCode.CAMERA_REQUEST_CODE: //拍照
                if (resultCode == RESULT_OK) {
                    if (!CheckUtil.isEmpty(currentImgPath)) {
                        // Swaps the plus button for the preview and its delete icon.
                        ivAddReceiptPhoto.setVisibility(View.GONE);
                        ivDeleteReceiptPhoto.setVisibility(View.VISIBLE);
                        ivReceiptPhoto.setVisibility(View.VISIBLE);
                        imgPathList.add(currentImgPath);
                        pictureUrl = currentImgPath;
                        GlideUtil.loadImage(pictureUrl, ivReceiptPhoto);
                    }
                }
                break;
            case TaskCode.IMAGE_REQUEST_CODE://选择相册
                if (resultCode == RESULT_OK) {
                    // The album screen returns its picks under "imageList". All picks are
                    // appended, but only the first is previewed; choosing 3 images adds 3 paths,
                    // and pictureUrl becomes the first one.
                    ArrayList<String> imageList = data.getStringArrayListExtra("imageList");
                    if (imageList != null && imageList.size() > 0) {
                        ivAddReceiptPhoto.setVisibility(View.GONE);
                        ivDeleteReceiptPhoto.setVisibility(View.VISIBLE);
                        ivReceiptPhoto.setVisibility(View.VISIBLE);
                        imgPathList.addAll(imageList);
                        pictureUrl = imageList.get(0);
                        GlideUtil.loadImage(pictureUrl, ivReceiptPhoto);
                    }
                }
                break;
        }

    }

    @Override
    public void onClick(View v) {
        // Repeated taps on the same view are dropped before any analytics or action runs.
        if (isDoubleClick(v.getId())) return;
        UmengUtil.onEvent(this, "MySelfWriteReceiptActivity", v);
        switch (v.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.btn_submit_mySelf_write_receipt:
                // A screen opened from the detail page updates the existing invoice, and any other
                // start submits a new one. Both requests send the collected photo paths along with
                // the oss object.
                if ("ReceiptDetailActivity".equals(fromActivity)) {
                    presenter.requestOSSupdate(oss, "updateMyselfWriteReceiptOss", imgPathList);
                } else {
                    presenter.requestOSSsubmit(oss, "submitMyselfWriteReceiptOSS", imgPathList);
                }
                break;
            case R.id.tv_receipt_type_mySelf_write_receipt01://选择开票方式
                presenter.showReceiptTypeListDialog(this);

                break;
            case R.id.rl_receipt_date_mySelf_write_receipt://选择开票日期
                // The date picker is owned by the presenter and is shown with the tag
                // "year_month_day".
                presenter.mDialogYearMonthDay.show(getSupportFragmentManager(), "year_month_day");
                break;
            case R.id.iv_add_receipt_photo_mySelf_write_receipt://添加发票照片
                presenter.showPhotoDialog();
                break;
            case R.id.iv_receipt_photo_mySelf_write_receipt://查看发票大图
                // Opens the large image viewer on pictureUrl and marks this screen as its origin.
                Bundle bundle2 = new Bundle();
                bundle2.putSerializable("pictureUrl", pictureUrl);
                bundle2.putString("fromActivity", "MySelfWriteReceiptActivity");
                startActivity(LookReceiptSimpleActivity.class, bundle2);
                break;
            case R.id.iv_delete_receipt_photo://移除发票照片
                // Marks the photo as removed, restores the plus button, blanks the preview
                // drawable and drops every collected path.
                wantReviseReceiptPhoto = true;
                ivDeleteReceiptPhoto.setVisibility(View.GONE);
                ivReceiptPhoto.setVisibility(View.GONE);
                ivReceiptPhoto.setImageResource(R.drawable.bg_nothing);
                ivAddReceiptPhoto.setVisibility(View.VISIBLE);
                imgPathList.clear();
                break;
            case R.id.iv_receipt_tips://显示提示框
                presenter.showReceiptAddressDialog();
                break;
        }
    }
}
