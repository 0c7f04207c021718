/*
 * Form for applying for a price change of the type passed as "priceChangeTypeItem". The title and
 * picture warning come from that model, the note field counts trimmed characters against 200, and
 * images from the camera or picker are handed to the presenter's list. Progress-dialog events are
 * handled on the main thread.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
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
import com.garlatia.hbhforworkers.basemodule.utils.EmojiFilter2;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.SubmitPriceChangePresenter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.money.ItemSelectPriceChangeTypeModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <h2>申请调价</h2>
 */
public class SubmitPriceChangeActivity extends BaseActivity<SubmitPriceChangeActivity, SubmitPriceChangePresenter> {

    public ImageView btnBack;
    public TextView tvTitle;
    public TextView tvNoteContentCount;
    public RelativeLayout rlWarnSubmitPriceChange;
    public EditText etNoteContent;
    public RecyclerView rvImg;
    public TextView tvLookUploadPictureStandard;
    public Button btnCommit;
    public TextView tvWarnUploadPicture;
    public ImageView ivDeleteWarnSubmitPriceChange;

    /**
     * Required intent extra: initData dereferences it and its getPriceChangeTypeItem() without a
     * null check.
     */
    public ItemSelectPriceChangeTypeModel itemModel;

    @Override
    protected int setLayout() {
        return R.layout.activity_submit_price_change;
    }

    @Override
    protected void initView() {
        tvTitle = genericFindViewById(R.id.tv_titlename);
        btnBack = genericFindViewById(R.id.btn_back);
        btnBack.setVisibility(View.VISIBLE);
        tvNoteContentCount = genericFindViewById(R.id.tv_note_content_count);
        rlWarnSubmitPriceChange = genericFindViewById(R.id.rl_warn_submit_price_change);
        ivDeleteWarnSubmitPriceChange = genericFindViewById(R.id.iv_delete_warn_submit_price_change);
        etNoteContent = genericFindViewById(R.id.et_note_content);
        etNoteContent.addTextChangedListener(watcher);
        // setFilters replaces the whole filter array, so EmojiFilter2 is the only input filter;
        // the 200 limit is not enforced by truncation.
        etNoteContent.setFilters(new InputFilter[]{new EmojiFilter2()});
        rvImg = genericFindViewById(R.id.recyclerView_img);
        tvLookUploadPictureStandard = genericFindViewById(R.id.tv_look_upload_picture_standard);
        //给TextView设置下划线
        tvLookUploadPictureStandard.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvLookUploadPictureStandard.getPaint().setAntiAlias(true);
        btnCommit = genericFindViewById(R.id.btn_commit);
        tvWarnUploadPicture = genericFindViewById(R.id.tv_warn_upload_picture);
    }

    @Override
    protected void initData() {
        itemModel = (ItemSelectPriceChangeTypeModel) getIntent().getSerializableExtra("priceChangeTypeItem");
        tvTitle.setText("申请" + StringUtils.getStringWithWord(itemModel.getTypeName(), ""));
        tvWarnUploadPicture.setText(StringUtils.getStringWithWord(itemModel.getPriceChangeTypeItem().getConfirmMethod(), ""));
    }

    @Override
    protected void initEvent() {
    }

    /**
     * Last image list returned by the picker; its entries are also copied into
     * presenter.imgPathList.
     */
    public List<String> imgList;
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Counted after trim, so surrounding spaces are ignored, e.g. "  ab " shows "2/200".
            int length = etNoteContent.getText().toString().trim().length();
            // Past 200 the user only gets a toast; the text stays in the field.
            if (length > 200) {
                ToastUtils.showShort("您输入的字数已经超过限制");
            }
            tvNoteContentCount.setText(length + "/" + 200);
        }
    };

    @Override
    protected SubmitPriceChangePresenter createPresenter() {
        return new SubmitPriceChangePresenter();
    }

    /**
     * 更新进度条弹窗
     */
    public static final String SubmitPriceChangeShowProgress = "SubmitPriceChangeActivityShowProgress";
    /**
     * 干掉进度条弹窗
     */
    public static final String SubmitPriceChangeDismissProgress = "SubmitPriceChangeActivityDismissProgress";

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case SubmitPriceChangeShowProgress:
                showProgressViewDialog();
                break;
            case SubmitPriceChangeDismissProgress:
                dismissProgressViewDialog();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case TaskCode.CAMERA_REQUEST_CODE:
                // The presenter takes the captured photo itself; nothing from data is read here.
                presenter.updateCameraImg();
                break;
            case TaskCode.IMAGE_REQUEST_CODE:
                imgList = data.getStringArrayListExtra("imageList");
                // Null or empty picker results add nothing, but updateImgList still runs so the
                // image list refreshes.
                if (imgList != null && imgList.size() > 0) {
                    presenter.imgPathList.addAll(imgList);
                }
                presenter.updateImgList();
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
