/*
 * A form for submitting a work ticket. It needs a problem type chosen from a spinner that
 * WorkReasonRequest fills, a non-blank description and a related order; up to IMAGE_MAX photos are
 * optional. When the screen is opened with an orderInList extra, that order becomes the related
 * order and the controls for changing it are hidden. Camera and album results add paths to
 * ImgPathList, and updateImgContainer redraws the thumbnail slots from that list. commitClick
 * checks the fields and disables the button; workCommit then runs 500 ms later on the UI thread
 * and sends AppWorkRequest. On success, commitSuccess opens the detail screen and closes this one;
 * on failure, commitFialure makes the button usable again.
 */
package com.garlatia.hbhforworkers.activity.work;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.widget.imagepicker.ImagePickerActivity;
import com.garlatia.hbhforworkers.activity.order.OrderSearchActivity_;
import com.garlatia.hbhforworkers.adapter.order.ReasonListAdapter;
import com.garlatia.hbhforworkers.entity.order.FailureReason;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.entity.work.WorkInList;
import com.garlatia.hbhforworkers.imageloader.HBHImageLoader;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.other.WorkReasonRequest;
import com.garlatia.hbhforworkers.request.work.AppWorkRequest;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * @des 提交工单界面
 */
@EActivity(R.layout.activity_work_commit)
public class WorkCommitActivity extends BaseActivity {
	@Extra("orderInList")
	OrderInList orderInList;

	@ViewById(R.id.img_after_add)
	ImageView addImgAfter;

	@ViewById(R.id.workCommit_s_spinner)
	Spinner spinner;

	@ViewById(R.id.workCommit_tv_relevanceOrder)
	TextView tvRelevanceOrder;

	@ViewById(R.id.workCommit_et_content)
	EditText etContent;

	@ViewById(R.id.workCommit_btn_relevanceOrder)
	Button releOrderBtn;

	@ViewById(R.id.workCommit_btn_commit)
	Button btnCommit;

	@ViewById(R.id.workCommit_ib_deleteRelevanceOrder)
	ImageButton ibDelete;

	@ViewById(R.id.llt_install_after_imgs)
	LinearLayout llInstallAfterImgS;

	// 关联订单
	OrderInList releOrderInList;
	Dialog mPhotoDialog;
	ReasonListAdapter adapter;
	FailureReason selectReason;
	List<FailureReason> reasons;
	String currentImgPath;
	ArrayList<String> ImgPathList;

	public static final int REQUEST_CODE_RELE_ORDER = 100;

	@ViewById(R.id.tv_titlename)
	void setTitleName(TextView mTitleName) {
		mTitleName.setText("提交工单");
	}

	@ViewById(R.id.btn_title_bank)
	void setBtnBank(Button mBtnBack) {
		mBtnBack.setVisibility(View.VISIBLE);
	}

	@ViewById(R.id.workCommit_tv_label1)
	void initLabel1(TextView tvLabel1) {
		// With an empty first part, the result is an orange "*" followed by the label text,
		// marking the field as required.
		SpannableStringBuilder span = Tools.getDialogSpanString("", "*", "问题类型", getResources().getColor(R.color.orange));
		tvLabel1.setText(span);
	}

	@ViewById(R.id.workCommit_tv_label2)
	void initLabel12(TextView tvLabel2) {
		SpannableStringBuilder span = Tools.getDialogSpanString("", "*", "问题描述", getResources().getColor(R.color.orange));
		tvLabel2.setText(span);
	}

	@Click(R.id.img_after_add)
	void addImageAfterClick() {
		showSetImgDialog();
	}

	// 关联订单
	@Click(R.id.workCommit_btn_relevanceOrder)
	void relevanceOrderClick(Button btn) {
		Bundle params = new Bundle();
		// The current selection, which may be null, is passed to the search screen. Its reply
		// comes back through releOrderResult under REQUEST_CODE_RELE_ORDER.
		params.putSerializable("orderInList", releOrderInList);
		startActivityForResult(OrderSearchActivity_.class, params, REQUEST_CODE_RELE_ORDER);
	}

	@Click(R.id.workCommit_ib_deleteRelevanceOrder)
	void deleteClick() {
		releOrderInList = null;
		tvRelevanceOrder.setText("");
		ibDelete.setVisibility(View.GONE);
	}

	@Click(R.id.workCommit_btn_commit)
	void commitClick() {
		// The checks run in order: type, then trimmed description, then related order. The first
		// one that fails shows a toast and stops. A description of only spaces counts as empty.
		// Photos are optional, so ImgPathList may still be null when it is passed on.
		selectReason = (FailureReason) spinner.getSelectedItem();
		if (selectReason == null) {
			toastIfActive("请选择问题类型");
		} else if (JsonUtil.isEmpty(etContent.getText().toString().trim())) {
			toastIfActive("请输入问题描述");
		} else if (releOrderInList == null) {
			toastIfActive("请选择关联订单");
		} else {
			showProgressView();
			// The button stays grey and unclickable until commitFialure turns it back on or
			// commitSuccess finishes the activity, so a second tap cannot send a duplicate ticket.
			btnCommit.setBackgroundResource(R.drawable.btn_gray);
			btnCommit.setClickable(false);
			workCommit(selectReason.getReasonId(), etContent.getText().toString().trim(), ImgPathList,
					releOrderInList.getMainOrderNo(), "1");
		}
	}

	@AfterViews
	void AfterViews() {
		getWorkReason();
		if (orderInList != null) {
			releOrderInList = orderInList;
			tvRelevanceOrder.setText(orderInList.getMainOrderNo());
			// Hiding both the delete and the search buttons locks the related order to the one
			// passed in.
			ibDelete.setVisibility(View.GONE);
			releOrderBtn.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取提交工单问题列表
	 */
	void getWorkReason() {
		WorkReasonRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

			public void result(int flag, String msg, ResultBean resultbean) {
				// On any other flag the spinner is left without an adapter. getSelectedItem then
				// returns null, and commitClick stops with the "choose a problem type" toast.
				if (flag == Constants.FLAG_SUCCESS) {
					reasons = resultbean.getFailureReasonList();
					adapter = new ReasonListAdapter(getApplicationContext(), reasons);
					spinner.setAdapter(adapter);
				}
			}

		});
		WorkReasonRequest.getInstance().workReasonRequest(getApplicationContext());
	}

	@OnActivityResult(REQUEST_CODE_RELE_ORDER)
	void releOrderResult(int resultCode, Intent data) {
		// If the user cancels, the earlier selection is kept. A newly chosen order shows the
		// delete button so the choice can be cleared.
		if (resultCode == RESULT_OK) {
			releOrderInList = (OrderInList) data.getSerializableExtra("orderInList");
			tvRelevanceOrder.setText(releOrderInList.getMainOrderNo());
			ibDelete.setVisibility(View.VISIBLE);
		}
	}

	// 安装后
	void updateImgContainer() {
		// This walks the first IMAGE_MAX children of llInstallAfterImgS, so the layout must hold
		// at least that many slots. Slot i is shown with path i while i is less than the list
		// size, and hidden otherwise. Each slot's ImageHolder is cached in its tag on first use.
		// For example, with three photos, slots 0 to 2 are visible. Pressing delete on slot 1
		// removes the second path, and the redraw shifts the third photo into slot 1 and hides
		// slot 2. If the list is null, nothing is changed.
		final int totalCount = IMAGE_MAX;
		if (ImgPathList != null) {
			for (int i = 0; i < totalCount; i++) {
				View view = llInstallAfterImgS.getChildAt(i);
				if (i < ImgPathList.size()) {
					view.setVisibility(View.VISIBLE);
					ImageHolder holder;
					if (view.getTag() == null) {
						holder = ImageHolder.findAndCacheViews(view);
					} else {
						holder = (ImageHolder) view.getTag();
					}
					holder.delete.setVisibility(View.VISIBLE);
					// The delete button carries its slot index, so the shared listener below knows
					// which path to remove. The index is set again on every redraw, so it stays
					// correct after earlier photos are removed.
					holder.delete.setTag(i);
					HBHImageLoader.getInstance().displayUploadImg(ImgPathList.get(i), holder.image);
					holder.image.setOnClickListener(new imageOnclickListener(ImgPathList, 0, i));
					holder.delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							int i = (int) v.getTag();
							ImgPathList.remove(i);
							updateImgContainer();
						}
					});
				} else {
					view.setVisibility(View.GONE);
				}
			}
			// 显示加号按钮
			if (ImgPathList.size() < IMAGE_MAX) {
				addImgAfter.setVisibility(View.VISIBLE);
			} else {
				addImgAfter.setVisibility(View.GONE);
			}
		}
	}

	// 上传照片
	void showSetImgDialog() {
		// The dialog is built once and reused on later taps, so its listener keeps referring to
		// this activity.
		if (mPhotoDialog == null) {
			mPhotoDialog = DialogFactory.getSetPictureDialog(WorkCommitActivity.this, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.dialog_camera:
						// A new target file is created for each capture, and its path is kept in
						// currentImgPath so cameraRequest can add it once the camera returns. The
						// output location is only passed to the camera when Tools.hasSdcard() is
						// true.
						currentImgPath = UrlUtils.getOrderImgFile();
						Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
						if (Tools.hasSdcard()) {
							intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(currentImgPath)));
						}
						startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
						dismissDialog(mPhotoDialog);
						break;
					case R.id.dialog_album:
						Intent intent = new Intent(WorkCommitActivity.this, ImagePickerActivity.class);
						// The picker is told how many slots are left. For example, with two photos
						// already chosen it gets IMAGE_MAX minus 2, or the full IMAGE_MAX when the
						// list is still null.
						int imgCount = IMAGE_MAX - (ImgPathList == null ? 0 : ImgPathList.size());
						intent.putExtra("imgCount", imgCount);	
						intent.putExtra("typeActivity", 331);
						startActivityForResult(intent, IMAGE_REQUEST_CODE);
						dismissDialog(mPhotoDialog);
						break;
					case R.id.dialog_bg:
						dismissDialog(mPhotoDialog);
						break;
					case R.id.dialog_cancel:
						dismissDialog(mPhotoDialog);
						break;
					}
				}
			});
		}
		mPhotoDialog.show();
	}

	@OnActivityResult(CAMERA_REQUEST_CODE)
	void cameraRequest(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (ImgPathList == null) {
				ImgPathList = new ArrayList<String>();
			}
			// currentImgPath is cleared after it is added, so the path cannot be added a second
			// time.
			ImgPathList.add(currentImgPath);
			updateImgContainer();
			currentImgPath = null;
		}
	}

	@OnActivityResult(IMAGE_REQUEST_CODE)
	void imageRequest(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The picker returns its paths under "imageList", and they are added after any photos
			// already chosen. Because the picker was given the remaining count, the total is meant
			// to stay within IMAGE_MAX.
			ArrayList<String> imgList = data.getStringArrayListExtra("imageList");
			if (ImgPathList == null) {
				ImgPathList = new ArrayList<String>();
			}
			ImgPathList.addAll(imgList);
			updateImgContainer();
		}
	}

	/**
	 * 提交工单
	 */
	@UiThread(delay = 500)
	void workCommit(String type, String content, List<String> uploadImgList, String relaNo, String relaType) {
		// Without a network, the failure path runs straight away and the button is turned back on.
		// Otherwise the listener is set on the shared AppWorkRequest instance before sending. On
		// success, a WorkInList is built from the returned appId with status 1.
		if (!NetworkUtil.isNetworkAvaliable(getApplication())) {
			commitFialure("当前网络不可用");
		} else {
			AppWorkRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

				public void result(int flag, String msg, ResultBean resultbean) {
					if (flag == Constants.FLAG_SUCCESS) {
						WorkInList workInList = new WorkInList();
						workInList.setAppId(resultbean.getAppId());
						workInList.setStatus(1);
						commitSuccess(workInList);
					} else {
						commitFialure(msg);
					}
				}
			});
			AppWorkRequest.getInstance().appWorkRequest(getApplicationContext(), type, content, uploadImgList, relaNo,
					relaType);
		}
	}

	@UiThread
	void commitFialure(String msg) {
		// This undoes what commitClick did before sending: the button is orange and clickable
		// again, and the progress view is removed.
		btnCommit.setBackgroundResource(R.drawable.btn_orange);
		btnCommit.setClickable(true);
		toastIfActive(msg);
		dismissProgressView();
	}

	@UiThread
	void commitSuccess(WorkInList workInList) {
		// The new ticket is handed to the detail screen. Calling finish means Back does not return
		// to a form that has already been submitted.
		Bundle params = new Bundle();
		params.putSerializable("workInList", workInList);
		startActivity(WorkDetailActivity_.class, params);
		dismissProgressView();
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
