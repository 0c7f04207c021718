/*
 * Screen for submitting a new work order with a problem type, note text counted against 200
 * characters, images and an optional related order. Launch extras give the main order number, task
 * step and feedback flag. EventBus events later replace the chosen reason or the related task and
 * show or hide the progress dialog. The views and collected values are public fields, image
 * results from the camera or gallery go to WorkCommitPresenter, and initEvent attaches no
 * listeners here.
 */
package com.garlatia.hbhforworkers.workmodule.ui;

import android.content.Intent;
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
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.EmojiFilter2;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemReasonModel;
import com.garlatia.hbhforworkers.workmodule.presenter.WorkCommitPresenter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 提交工单
 */
public class WorkCommitActivity extends BaseActivity<WorkCommitActivity, WorkCommitPresenter> {

	/**
	 * Event codes for the progress dialog. Senders must use these exact strings to reach the cases
	 * in onEventMainThread.
	 */
	public static final String WorkCommitShowProgress = "WorkCommitActivityShowProgress";
	public static final String WorkCommitDismissProgress = "WorkCommitActivityDismissProgress";

	public String mainOrderNo;
	//是否是回访工单
	public String isFeedback;
	public int step;
	public List<String> imgList;
	/**
	 * Stays null until a reason event arrives, so null means no problem type has been chosen.
	 */
	public ItemReasonModel workReason = null;
	public EditText etNoteContent;
	public TextView tvTitle;
	public RecyclerView rvImg;
	public Button btnCommit;
	public TextView tvNoteContentCount;
	public ImageView btnBack;
	public RelativeLayout rlSelectProblemType;//问题类型
	public TextView tvProblemType;
	public RelativeLayout rlRelevanceOrder;//关联工单
	public TextView tvRelevanceOrder;
	public RelativeLayout rlWarnWorkCommit;//关联工单warn
	public ImageView ivDeleteWarnWorkCommit;//删除warn

	@Override
	protected void initView() {
		tvTitle = genericFindViewById(R.id.tv_titlename);
		rlSelectProblemType = genericFindViewById(R.id.rl_select_problem_type);
		tvNoteContentCount = genericFindViewById(R.id.tv_note_content_count);
		tvProblemType = genericFindViewById(R.id.tv_select_problem_type);
		btnBack = genericFindViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		//关联工单UI
		tvRelevanceOrder = genericFindViewById(R.id.tv_relevanceOrder);
		rlRelevanceOrder = genericFindViewById(R.id.rl_relevanceOrder);
		//补充内容
		etNoteContent = genericFindViewById(R.id.et_note_content);
		etNoteContent.addTextChangedListener(watcher);
		// setFilters replaces any filters already set on the field with just the emoji filter.
		etNoteContent.setFilters(new InputFilter[]{new EmojiFilter2()});
		//列表
		rvImg = genericFindViewById(R.id.recyclerView_img);
		//提交btn
		btnCommit = genericFindViewById(R.id.btn_commit);
		//关联工单
		rlWarnWorkCommit = genericFindViewById(R.id.rl_warn_work_commit);
		ivDeleteWarnWorkCommit = genericFindViewById(R.id.iv_delete_warn_work_commit);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initData() {
		tvTitle.setText("提交工单");
		btnBack.setVisibility(View.VISIBLE);
		mainOrderNo = StringUtils.getStringWithWord(getIntent().getStringExtra("mainOrderNo"), "");
		// step falls back to -1 when the extra is missing; a later task event overwrites it.
		step = getIntent().getIntExtra("taskStep", -1);
		isFeedback = StringUtils.getStringWithWord(getIntent().getStringExtra("isFeedback "), "0");
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	@Override
	public void onEventMainThread(EventCenter eventCenter) {
		switch (eventCenter.getEventCode()) {
			case "getWorkResonWorkCommitActivity":
				// The event data is cast without a check, so the sender must pass an
				// ItemReasonModel with this code.
				workReason = (ItemReasonModel) eventCenter.getData();
				tvProblemType.setText(workReason.getReason());
				break;
			case "getWorkTaskInfoWorkCommitActivity":
				// Selecting a related task replaces both the main order number and the step from
				// its TaskInfo. initRelaNo is called only after both fields are updated, so it
				// sees the new values.
				TaskInfo taskInfo = (TaskInfo) eventCenter.getData();
				mainOrderNo = taskInfo.getMainOrderNo();
				step = taskInfo.getStep();
				presenter.initRelaNo();
				break;
			case WorkCommitActivity.WorkCommitShowProgress:
				showProgressViewDialog();
				break;
			case WorkCommitActivity.WorkCommitDismissProgress:
				dismissProgressViewDialog();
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
			String content = etNoteContent.getText().toString().trim();
			int contentLength = content.length();
			// Only warns: input past 200 is kept, and the counter shows e.g. 210/200.
			if (contentLength > 200) {
				ToastUtils.showShort("您输入的字数已经超过限制");
			}
			tvNoteContentCount.setText(contentLength + "/200");
		}
	};

	@Override
	protected boolean isBindEventBusHere() {
		return true;
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_work_commit;
	}

	@Override
	protected WorkCommitPresenter createPresenter() {
		return new WorkCommitPresenter();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled or failed results return before the request code is examined.
		if (resultCode != RESULT_OK) return;
		switch (requestCode) {
			case TaskCode.CAMERA_REQUEST_CODE://处理拍照
				presenter.updateCameraImg();
				break;
			case TaskCode.IMAGE_REQUEST_CODE://处理选择的图片集
				// Gallery paths are appended to presenter.imgPathList rather than replacing it,
				// and updateImgList runs even when no paths came back. The returned list is also
				// kept in imgList.
				imgList = data.getStringArrayListExtra("imageList");
				if (imgList != null && imgList.size() > 0) {
					presenter.imgPathList.addAll(imgList);
				}
				presenter.updateImgList();
				break;
		}
	}
}
