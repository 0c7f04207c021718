/*
 * Screen for adding follow-up text and images to an existing work order. BaseActivity runs setup
 * through initView, initEvent and initData, and the views and appId sit in public fields. Commit
 * hands off to the presenter's replyWork2, and back finishes the screen. The progress dialog is
 * shown and hidden by EventBus events carrying the two codes below, and camera or gallery results
 * are passed on to the presenter's image list.
 */
package com.garlatia.hbhforworkers.workmodule.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.workmodule.presenter.ReplyWorkOrderPresenter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 补充内容
 */
public class ReplyWorkOrderActivity extends BaseActivity<ReplyWorkOrderActivity, ReplyWorkOrderPresenter> implements View.OnClickListener {

	/**
	 * Other classes post these codes through EventCenter to show or hide this screen's progress
	 * dialog. The values must match the cases in onEventMainThread.
	 */
	public static final String ReplyWorkOrderShowProgress = "ReplyWorkOrderActivityShowProgress";
	public static final String ReplyWorkOrderDismissProgress = "ReplyWorkOrderActivityDismissProgress";

	public EditText etContent;
	public RecyclerView replyWorkOrderAddImg;
	private TextView tvNoteContentCount;
	private ImageView btnBack;
	public TextView tvTitle;
	public Button btnCommit;
	public String appId;

	@Override
	protected void initView() {
		//内容输入框
		etContent = genericFindViewById(R.id.workDetail_et_content);
		//图片列表
		replyWorkOrderAddImg = genericFindViewById(R.id.reply_workorder_rcv_newImg);
		// The watcher is a field set up when the instance is built, so it already exists when
		// initView attaches it.
		etContent.addTextChangedListener(watcher);
		tvNoteContentCount = genericFindViewById(R.id.tv_note_content_count);
		btnBack = genericFindViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		tvTitle = genericFindViewById(R.id.tv_titlename);
		btnCommit = genericFindViewById(R.id.workDetail_btn_commit);
	}

	@Override
	protected void initEvent() {
		btnBack.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tvTitle.setText("补充内容");
		// appId comes from the launching Intent and stays null when the extra is absent.
		appId = getIntent().getStringExtra("appId");
	}

	@Override
	protected ReplyWorkOrderPresenter createPresenter() {
		return new ReplyWorkOrderPresenter();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onEventMainThread(EventCenter eventCenter) {
		switch (eventCenter.getEventCode()) {
			case ReplyWorkOrderShowProgress:
				showProgressViewDialog();
				break;
			case ReplyWorkOrderDismissProgress:
				dismissProgressViewDialog();
				break;
		}
	}

	@Override
	protected boolean isBindEventBusHere() {
		return true;
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_reply_work_order;
	}

	@Override
	public void onClick(View v) {
		// When isDoubleClick reports true for this view id, the tap is dropped before the
		// analytics event or the action.
		if (isDoubleClick(v.getId())) return;
		UmengUtil.onEvent(this, "ReplyWorkOrderActivity", v);
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
			case R.id.workDetail_btn_commit:
				presenter.replyWork2();
				break;
		}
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
			String content = etContent.getText().toString().trim();
			int contentLength = content.length();
			// The text is not cut. Past 200 trimmed characters, each edit only shows a toast, and
			// the counter can read above the limit, e.g. 205/200.
			if (contentLength > 200) {
				ToastUtils.showShort("您输入的字数已经超过限制");
			}
			tvNoteContentCount.setText(contentLength + "/200");
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ArrayList<String> imageList;
		// A camera result only tells the presenter to load the captured image. A gallery result
		// adds the returned paths to presenter.imgPathList and then refreshes, and it refreshes
		// even when no paths came back.
		switch (requestCode) {
			case TaskCode.CAMERA_REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					presenter.updateCameraImg();
				}
				break;
			case TaskCode.IMAGE_REQUEST_CODE:
				if (resultCode == RESULT_OK) {
					imageList = data.getStringArrayListExtra("imageList");
					if (imageList != null && imageList.size() > 0) {
						presenter.imgPathList.addAll(imageList);
					}
					presenter.updateImgList();
				}
				break;
		}
	}
}
