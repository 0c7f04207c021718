/*
 * Lets a worker report an order's installation failure. It loads failure reasons into a
 * single-select list and collects up to IMAGE_MAX photos from the camera or an image picker. On
 * commit it sends the failure report first, then uploads the photos in a separate request. Only
 * when the report succeeds and photos exist does insOrder set failureReported and call insPicList,
 * so a later commit skips the report and retries only the upload. The commit button stays greyed
 * and unclickable while a submission runs, and is restored when the report fails or no network is
 * available for the upload.
 */
package com.garlatia.hbhforworkers.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.widget.imagepicker.ImagePickerActivity;
import com.garlatia.hbhforworkers.adapter.order.ReasonListAdapter;
import com.garlatia.hbhforworkers.entity.order.FailureReason;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.imageloader.HBHImageLoader;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.order.action.InsPicListRequest;
import com.garlatia.hbhforworkers.request.order.action.InsRequest;
import com.garlatia.hbhforworkers.request.other.InstallReasonRequest;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.mainmodule.widget.ProductList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_install_failure)
public class InstallFailureActivity extends BaseActivity {

	/**
	 * Supplies the order ids and the isltf flag sent with both the failure report and the photo
	 * upload.
	 */
	@Extra("orderInList")
	OrderInList orderInList;
	
	@ViewById(R.id.installFailure_lv_reasonList)
	ProductList reasonList;

	@ViewById(R.id.llt_install_after_imgs)
	LinearLayout llInstallAfterImgS;

	@ViewById(R.id.img_after_add)
	ImageView addImgAfter;

	@ViewById(R.id.installFailure_btn_commit)
	Button btnCommit;

	/**
	 * Paths of chosen photos in display order; stays null until the first camera or album result
	 * arrives, so readers check for null first.
	 */
	ArrayList<String> ImgPathList;
	List<FailureReason> reasons;
	/**
	 * Target file for the pending camera capture, set just before launching the camera and cleared
	 * once the photo is added.
	 */
	String currentImgPath;
	/**
	 * Built lazily on the first tap and reused for later taps.
	 */
	Dialog mPhotoDialog;
	ReasonListAdapter adapter;
	/**
	 * Adapter position of the checked reason, -1 while nothing is checked; kept alongside
	 * selectReason so the previous item can be unchecked.
	 */
	int selectItem = -1;
	FailureReason selectReason;
	/**
	 * Set once the report has been accepted with photos still to upload; later commits then skip
	 * the report and only retry the upload.
	 */
	boolean failureReported;
	
	@ViewById(R.id.fragment_title) void setTitleName(TextView mTitleName){
		mTitleName.setText("提交异常");
	}
	
	@ViewById(R.id.fragment_btn_back) void setBtnBank(Button mBtnBack){
		mBtnBack.setVisibility(View.VISIBLE);

	}
	
	@ItemClick(R.id.installFailure_lv_reasonList)
	void itemSelect(int item){
		// Unchecks the old item first: picking row 2 then row 0 clears row 2's flag before row 0
		// is flagged, so only one reason stays selected.
		if (selectItem != -1) {
			adapter.getItem(selectItem).setIsSelected(false);
		}
		selectItem = item;
		selectReason = adapter.getItem(item);
		selectReason.setIsSelected(true);
		adapter.notifyDataSetChanged();
	}
	
	@Click(R.id.img_after_add)
	void addImageAfterClick() {
		showSetImgDialog();
	}
	
	@Click(R.id.installFailure_btn_commit)
	void btnCommitClick(){
		if (selectReason == null) {
			toastIfActive("请选择原因");
		}else{
			// Disabling the button blocks a second submission while requests run; the failure
			// branches in insOrder and insPicList turn it back on.
			btnCommit.setBackgroundResource(R.drawable.btn_gray);
			btnCommit.setClickable(false);
			// The report went through on an earlier attempt, so only the photo upload is retried.
			if (failureReported) {
				showProgressView();
				insPicList();
			} else {
				// The remark is sent empty; only the chosen reason id describes the cause.
				insOrder("",selectReason.getReasonId());
			}
		}
	}

	@AfterViews
	void AfterViews() {
		getFailureReason();
	}

	void getFailureReason() {
		// The listener is set on the shared request instance before the request fires so the
		// result reaches this screen; the adapter exists only after a successful load.
		InstallReasonRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
			
			@Override
			public void result(int flag, String msg, ResultBean resultbean) {
				if (flag == Constants.FLAG_SUCCESS) {
					reasons = resultbean.getFailureReasonList();
					adapter = new ReasonListAdapter(getApplicationContext(), reasons);
					reasonList.setAdapter(adapter);
				}
			}
		});
		InstallReasonRequest.getInstance().installReasonRequest(getApplicationContext());
	}
	
	/**
	 * Rebuilds the photo slots from ImgPathList: slot i shows path i with a delete button tagged
	 * i, and the remaining slots are hidden. With two paths, slots 0 and 1 show and the rest are
	 * gone. The add button shows only while fewer than IMAGE_MAX photos exist.
	 */
	void updateImgContainer() {

		if (ImgPathList != null) {
			for (int index = 0; index < IMAGE_MAX; index++) {
				View view = llInstallAfterImgS.getChildAt(index);
				if (index < ImgPathList.size()) {
					View.OnClickListener onClickListener = null;
					view.setVisibility(View.VISIBLE);
					ImageHolder holder;
					// A holder is created once per slot, cached in the view's tag and reused on
					// later refreshes.
					if (view.getTag() == null) {
						holder = ImageHolder.findAndCacheViews(view);
					} else {
						holder = (ImageHolder) view.getTag();
					}
					holder.delete.setVisibility(View.VISIBLE);
					holder.delete.setTag(index);
					HBHImageLoader.getInstance().displayUploadImg(
							ImgPathList.get(index), holder.image);
					onClickListener = new imageOnclickListener(ImgPathList, 0,
							index);
					holder.image.setOnClickListener(onClickListener);
					holder.delete.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// Reads the index stored at build time; removal shifts the later paths
							// down, so the whole container is redrawn to retag every slot.
							int index = (Integer) v.getTag();
							ImgPathList.remove(index);
							updateImgContainer();
						}
					});
				} else {
					view.setVisibility(View.GONE);
				}

			}
			if (ImgPathList.size() < IMAGE_MAX) {
				addImgAfter.setVisibility(View.VISIBLE);
			} else {
				addImgAfter.setVisibility(View.GONE);
			}

		}

	}
	
	void showSetImgDialog() {
		if (mPhotoDialog == null) {
			mPhotoDialog = DialogFactory.getSetPictureDialog(this,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent;
							switch (v.getId()) {
							case R.id.dialog_bg:
								dismissDialog(mPhotoDialog);
								break;
							case R.id.dialog_cancel:
								dismissDialog(mPhotoDialog);
								break;
							case R.id.dialog_camera:
								// A new file path for each capture; the camera is told to write
								// there only when external storage exists, but the path is still
								// appended on success.
								currentImgPath = UrlUtils.getOrderImgFile();
								intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE, null);
								if (Tools.hasSdcard()) {
									intent.putExtra(MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(new File(
													currentImgPath)));
								}
								startActivityForResult(intent, CAMERA_REQUEST_CODE);
								dismissDialog(mPhotoDialog);
								break;
							case R.id.dialog_album:
								intent = new Intent(
										InstallFailureActivity.this,
										ImagePickerActivity.class);
								// Limits the picker to the free slots; with one photo already
								// chosen it may return at most IMAGE_MAX minus 1.
								intent.putExtra("imgCount", IMAGE_MAX
										- (ImgPathList == null ? 0
												: ImgPathList.size()));
								intent.putExtra("typeActivity", 331);
								startActivityForResult(intent, IMAGE_REQUEST_CODE);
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
			ImgPathList.add(currentImgPath);
			updateImgContainer();
			// Clearing the path stops a stale capture from being added again on a later result.
			currentImgPath = null;
		}
	}

	@OnActivityResult(IMAGE_REQUEST_CODE)
	void imageRequest(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			ArrayList<String> imgList = data
					.getStringArrayListExtra("imageList");
			if (ImgPathList == null) {
				ImgPathList = new ArrayList<String>();
			}
			ImgPathList.addAll(imgList);
			updateImgContainer();
		}
	}
	
	void insOrder(String remark,String failReason) {
		showProgressView();
		InsRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
			
			@Override
			public void result(int flag, String msg, ResultBean resultbean) {
				if (flag == Constants.FLAG_SUCCESS) {
					// A successful report with photos chains into the upload and marks the report
					// as done; without photos the screen closes here.
					if (ImgPathList != null && ImgPathList.size() > 0) {
						failureReported = true;
						insPicList();
					} else {
						toastIfActive(msg);
						dismissProgressView();
						finish();
					}
				}else {
					// On failure the button is restored so the worker can submit again.
					btnCommit.setBackgroundResource(R.drawable.btn_orange);
					btnCommit.setClickable(true);
					toastIfActive(msg);
					dismissProgressView();
				}
			}
		});
		InsRequest.getInstance().insFailureRequest(getApplicationContext(), orderInList.getOrderIds(), remark, failReason, String.valueOf(orderInList.getIsltf()));
	}
	
	/**
	 * Runs on the UI thread after a 500 ms delay.
	 */
	@UiThread(delay=500)
    void insPicList() {
        // Without a network no upload is attempted and the button is re-enabled; failureReported
        // stays set, so the next commit retries only the upload.
        if (!NetworkUtil.isNetworkAvaliable(getApplication())) {
            toastMsg("当前网络不可用");
            btnCommit.setBackgroundResource(R.drawable.btn_orange);
            btnCommit.setClickable(true);
        } else {
            InsPicListRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

                @Override
                public void result(int flag, String msg, ResultBean resultbean) {
                	// Whatever the flag, the message is shown and the screen closes.
                	toastMsg(msg);
                	setResult(RESULT_OK,OrderDetailActivity_.class);
                    finish();
                }
            });
            InsPicListRequest.getInstance().insPicListRequest(
                    getApplicationContext(), orderInList.getOrderIds(), ImgPathList, "2");
        }
    }
	
	/**
	 * Runs on the UI thread so request callbacks can call it, and also hides the progress view
	 * shown before the request.
	 */
	@UiThread
	void toastMsg(String msg){
		toastIfActive(msg);
		dismissProgressView();
	}
}
