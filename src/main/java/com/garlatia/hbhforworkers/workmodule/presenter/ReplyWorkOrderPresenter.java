/*
 * Runs the work-order reply screen. It keeps up to four chosen image paths and shows them in a
 * horizontal list, padded with "add" slots, then submits the reply text. On submit it waits 500
 * ms, then sends any paths to the model for OSS upload; that result returns to success as
 * "ReplyWorkOrderRequestOSS", whose params are submitted with the text and appId. With no images,
 * replyWork2 is called directly with an empty list. A "wpm/replywork" response with flag 1
 * finishes the activity. initialize must run first, because every other method uses the lists and
 * adapter it creates.
 */
package com.garlatia.hbhforworkers.workmodule.presenter;

import android.Manifest;
import android.app.Dialog;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.OSS;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.ALi;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.img.ImgBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgAddModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.imglist.ImgPathModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgAddProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.imglist.ImgPathProvider;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;
import com.garlatia.hbhforworkers.widget.imageview.ImagePopup;
import com.garlatia.hbhforworkers.workmodule.model.ReplyWorkOrderModel;
import com.garlatia.hbhforworkers.workmodule.ui.ReplyWorkOrderActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe      回复工单
 * replyWork2    等oss返回结果再提交图片
 */
public class ReplyWorkOrderPresenter extends Presenter<ReplyWorkOrderActivity, ReplyWorkOrderModel>
		implements ModelCallBack, OnClickByViewIdListener {
	
	/**
	 * Shows path items first and add items after them; updateImgList rebuilds it from imgPathList
	 * on every change.
	 */
	private RecyclerAdapter imgAdapter;
	private LinearLayoutManager layoutManager;
	
	private Dialog mPhotoDialog;
	/**
	 * The list that adapter positions, deletion, preview and upload all read; imgBeanList is
	 * rebuilt from it on each preview tap.
	 */
	public List<String> imgPathList;//选择的图片路径
	public List<ImgBean> imgBeanList;
	/**
	 * A new Handler is created on each submit to post the delayed request.
	 */
	private Handler handler;
	
	@Override
	public void success(String tag, Object data) {
		// Dismissed for every tag before the null-view check, so a pending spinner is closed even
		// when the activity is gone.
		postEvent("ReplyWorkOrderActivityDismissProgress");
		if (getView() == null) {
			return;
		}
		
		switch (tag) {
			case "ReplyWorkOrderRequestOSS":
				ALi ossParams = GsonUtils.fromJson((String) data, ALi.class);
				// No upload params means the upload produced nothing usable, so the button is
				// re-enabled to let the user resubmit.
				if (ossParams.params == null || ossParams.params.size() == 0) {
					ToastUtils.showShort("图片获取异常，请重新提交");
					getView().btnCommit.setClickable(true);
					
				} else {
					// Progress is shown again because it was dismissed at the top of this method
					// and a second request now starts.
					postEvent("ReplyWorkOrderActivityShowProgress");
					model.replyWork2("wpm/replywork",
							getView().etContent.getText().toString().trim(),
							getView().appId,
							ossParams.params);
				}
				break;
			
			case "wpm/replywork":
				BaseResponseBean resultBean = GsonUtils.fromJson((String) data, BaseResponseBean.class);
				// Flag 1 is the only outcome that closes the screen; any other flag leaves the
				// text in place and re-enables the button.
				if (resultBean.getFlag() == 1) {
					//回复成功
					getView().finish();
				} else {
					//回复失败
					getView().btnCommit.setClickable(true);
				}
				break;
		}
	}
	
	@Override
	public void fail(String msg) {
		postEvent("ReplyWorkOrderActivityDismissProgress");
		ToastUtils.showShort(msg);
		postEvent("Error", msg);
		// Re-enables the button that replyWork2 disabled, so the user can retry after any model
		// failure.
		if (getView() != null) {
			getView().btnCommit.setClickable(true);
		}
	}
	
	@Override
	protected ReplyWorkOrderModel createModel() {
		return new ReplyWorkOrderModel();
	}
	
	@Override
	public void initialize() {
		// The order matters: registerModel and initEvent use the adapter built in initViews, and
		// initData needs the registered item types and the created lists.
		model.setModelCallBack(this);
		initViews();
		registerModel();
		initEvent();
		initData();
	}
	
	private void initViews() {
		layoutManager = new LinearLayoutManager(getView());
		imgBeanList = new ArrayList<>();
		imgPathList = new ArrayList<>();
		
		imgAdapter = new RecyclerAdapter(getView());
		// Thumbnails scroll horizontally; this manager is the one attached to the list.
		layoutManager = new LinearLayoutManager(getView(), LinearLayoutManager.HORIZONTAL, false);
		getView().replyWorkOrderAddImg.setLayoutManager(layoutManager);
		getView().replyWorkOrderAddImg.setAdapter(imgAdapter);
	}
	
	private void initData() {
		updateImgList();
	}
	
	private void initEvent() {
		imgAdapter.setOnClickByViewIdListener(this);
	}
	
	private void registerModel() {
		imgAdapter.register(ImgAddModel.class, new ImgAddProvider());
		imgAdapter.register(ImgPathModel.class, new ImgPathProvider());
	}
	
	/**
	 * 选择照片弹出框
	 */
	public void showSetImgDialog() {
		DialogFactory.dismissDialog(mPhotoDialog);
		// Both storage and camera permission are required; the first missing one shows its toast
		// and stops, so no dialog opens.
		if (!CommonUtil.hasPermission(getView(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
			return;
		}
		if (!CommonUtil.hasPermission(getView(), Manifest.permission.CAMERA)) {
			ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
			return;
		}
		// The dialog is built once and reused, and its listener reads imgPathList at click time,
		// so the album limit reflects the current selection.
		if (mPhotoDialog == null) {
			mPhotoDialog = DialogFactory.getSetPictureDialog(getView(), new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
						case R.id.dialog_cancel:
							DialogFactory.dismissDialog(mPhotoDialog);
							break;
						
						case R.id.dialog_camera://拍照
							cameraImgPath = UrlUtils.getImgFile();
							PhotoUtil.getInstance().camera(getView(), cameraImgPath, TaskCode.CAMERA_REQUEST_CODE);
							DialogFactory.dismissDialog(mPhotoDialog);
							break;
						
						case R.id.dialog_album://相册
							// The picker may return only the remaining slots, for example 1 image
							// selected gives a limit of 3.
							int localImgCount = imgPathList == null ? 0 : imgPathList.size();
							PhotoUtil.getInstance().pickPhoto(getView().getApplicationContext(), new PhotoUtil.PicCallBack() {
								@Override
								public void getPicCallBack(List<String> path) {
									if (path != null && path.size() > 0) {
										imgPathList.addAll(path);
									}
									// The list is refreshed even when nothing was picked.
									updateImgList();
								}
							}, (4 - localImgCount));
							
							DialogFactory.dismissDialog(mPhotoDialog);
							break;
						
						case R.id.dialog_bg:
							DialogFactory.dismissDialog(mPhotoDialog);
							break;
					}
				}
			});
		}
		mPhotoDialog.show();
	}
	
	/**
	 * 更新图片列表
	 */
	public void updateImgList() {
		// Rebuilds the whole list. For example, 3 paths give 3 path items and 1 add slot, and 4
		// paths give no add slot.
		imgAdapter.clearData();
		if (imgPathList != null && imgPathList.size() > 0) {
			updateImgPathList();
		}
		if (imgPathList.size() < 4) {
			int imgAddSize = 4 - imgPathList.size();
			for (int i = 0; i < imgAddSize; i++) {
				ImgAddModel imgAddModel = new ImgAddModel();
				imgAdapter.addData(imgAddModel);
			}
		}
		
	}
	
	/**
	 * Each path becomes a deletable item, added in one batch and in order, so adapter position i
	 * matches imgPathList index i.
	 */
	private void updateImgPathList() {
		List<ImgPathModel> imgPathModels = new ArrayList<>();
		for (int i = 0; i < imgPathList.size(); i++) {
			String lpath = imgPathList.get(i);
			
			ImgPathModel imgPathModel = new ImgPathModel();
			imgPathModel.setFilePath(lpath);
			imgPathModel.setCanDelete(true);
			
			imgPathModels.add(imgPathModel);
		}
		imgAdapter.addData(imgPathModels);
	}
	
	/**
	 * 拍照返回
	 */
	public void updateCameraImg() {
		// cameraImgPath is only set when the camera option is chosen in the photo dialog (and restored
		// by the activity after a recreation).
		imgPathList.add(cameraImgPath);
		updateImgList();
	}
	
	public void replyWork2() {
		// Checked before the button is disabled, so a network failure leaves the button usable.
		if (!NetworkUtil.isNetworkAvaliable(getView())) {
			ToastUtils.showShort("网络异常，请稍后重试");
			return;
		}
		if (CheckUtil.isEmpty(getView().etContent.getText().toString().trim())) {
			ToastUtils.showShort("请输入回复内容");
		} else {
			postEvent("ReplyWorkOrderActivityShowProgress");
			// The button stays disabled until a failure or a reply response with a flag other
			// than 1 arrives, which blocks duplicate submits.
			getView().btnCommit.setClickable(false);
			
			handler = new Handler();
			// After the delay the view may be gone, so the runnable returns early in that case.
			handler.postDelayed(new Runnable() {
				public void run() {
					if (getView() == null) {
						return;
					}
					// Images go through upload first, and the reply is sent from success; without
					// images the reply is sent straight away.
					if (imgPathList != null && imgPathList.size() > 0) {
						requestOSS(getView().oss, "ReplyWorkOrderRequestOSS");
					} else {
						ArrayList<String> imgs = new ArrayList<>();
						model.replyWork2("wpm/replywork",
								getView().etContent.getText().toString().trim(),
								getView().appId,
								imgs);
					}
				}
			}, 500);
		}
	}
	
	/**
	 * 将所选图片交给OSS处理，结果以api回调
	 */
	public void requestOSS(OSS oss, String api) {
		// The model receives imgPathList itself, not a snapshot, so edits made before the upload
		// reads it are included.
		model.requestOSS(oss, api, imgPathList);
	}
	
	@Override
	public void clickByViewId(View view, Object object, int pos) {
		// Repeated taps on the same view id are ignored.
		if (isDoubleClick(view.getId())) {
			return;
		}
		UmengUtil.onEvent(getView(), "ReplyWorkOrderActivity", view);
		switch (view.getId()) {
			case R.id.iv_img_add:
				showSetImgDialog();
				break;
			
			case R.id.iv_delete:
				// pos indexes imgPathList directly, which holds because path items occupy the
				// first positions in the adapter.
				imgPathList.remove(pos);
				updateImgList();
				break;
			
			case R.id.iv_img:
				imgBeanList.clear();
				for (int i = 0; i < imgPathList.size(); i++) {
					ImgBean imgBean = new ImgBean();
					imgBean.setLongPath(imgPathList.get(i));
					imgBeanList.add(imgBean);
				}
				
				if (imgBeanList != null && imgBeanList.size() > 0) {
					// The preview opens at the tapped position and is anchored to the title view.
					ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, (ImageView) view, imgBeanList, pos);
				}
				break;
			
			default:
				break;
		}
	}
	
}
