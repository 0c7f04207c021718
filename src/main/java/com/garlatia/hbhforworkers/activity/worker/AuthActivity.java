/*
 * Collects a worker's ID card number plus a front and a back photo of the card and submits them
 * for identity verification. Tapping either photo slot stores which slot is active in dataUrlType
 * and opens a camera-or-album dialog. The matching result callback saves the chosen file path in
 * data1Path or data2Path and shows a preview. commitClick checks the auth status, the number and
 * both paths, greys out the button and calls auth, which encodes both images and sends them
 * through the AuthRequest singleton. Success leads to authSuccess; each failure inside auth goes
 * through toastMsg, which restores the button.
 */
package com.garlatia.hbhforworkers.activity.worker;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.widget.imagepicker.ImagePickerActivity;
import com.garlatia.hbhforworkers.activity.setting.AboutHBHActivity_;
import com.garlatia.hbhforworkers.imageloader.HBHImageLoader;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.user.AuthRequest;
import com.garlatia.hbhforworkers.request.user.GetAuthInfoRequest;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.utils.common.RegIDCard;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

import java.io.File;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_auth)
public class AuthActivity extends BaseActivity {

	/**
	 * Slot markers kept in dataUrlType, so that a shared camera or album result lands in the right
	 * slot: DATA1 is the front photo and DATA2 the back photo, matching the messages in
	 * commitClick.
	 */
	private final static int DATA1 = 1;
	private final static int DATA2 = 2;
	
	@ViewById(R.id.auth_et_iden)
	EditText etIden;

	@ViewById(R.id.auth_iv_data1)
	ImageView ivData1;

	@ViewById(R.id.auth_iv_data2)
	ImageView ivData2;

	@ViewById(R.id.auth_iv_deleteData1)
	ImageView deleteData1;

	@ViewById(R.id.auth_iv_deleteData2)
	ImageView deleteData2;

	@ViewById(R.id.auth_btn_commit)
	Button btnCommit;

	/**
	 * currentImgPath is the file the camera is told to write to. data1Path and data2Path hold the
	 * chosen front and back images; they are null until an image is chosen or after a delete, and
	 * commitClick treats that as missing.
	 */
	String currentImgPath, data1Path, data2Path; 
	// 证明类型标识
	int dataUrlType;

	// 相册或者相机弹出dialog
	Dialog mPhotoDialog;

	@ViewById(R.id.title_name)
	void setTitleName(TextView mTitleName) {
		mTitleName.setText("身份认证");
	}

	@ViewById(R.id.title_bank)
	void setBtnBank(Button mBtnBack) {
		mBtnBack.setVisibility(View.VISIBLE);
	}
	
	@ViewById(R.id.user_name)
	void setName(TextView tvName) {
		tvName.setText(mUser.getWorkerName());
	}

	@Click(R.id.auth_iv_data1)
	void data1Click() {
		dataUrlType = DATA1;
		showPhotoDialog();
	}

	/**
	 * Clearing the path is what makes commitClick refuse to submit. The placeholder drawable and
	 * the hidden delete icon put the slot back to its empty look.
	 */
	@Click(R.id.auth_iv_deleteData1)
	void deleteData1Click() {
		data1Path = null; 
		deleteData1.setVisibility(View.GONE);
		ivData1.setImageResource(R.drawable.img_auth_data1);
	}

	@Click(R.id.auth_iv_data2)
	void data2Click() {
		dataUrlType = DATA2;
		showPhotoDialog();
	}

	@Click(R.id.auth_iv_deleteData2)
	void deleteData2Click() {
		data2Path = null;
		deleteData2.setVisibility(View.GONE);
		ivData2.setImageResource(R.drawable.img_auth_data2);
	}

	@Click(R.id.auth_btn_commit)
	void commitClick() {
		// An auth status of "1" (under review) or "2" (verified) blocks resubmission. Any other
		// value, including null, falls through to validation.
		if ("1".equals(mUser.getAuth().getAuthStatus())) {
			toastIfActive("认证中不允许修改");
			return;
		} 
		if ("2".equals(mUser.getAuth().getAuthStatus())) {
			toastIfActive("已认证不允许修改");
			return;
		}

		String idCardError = null;
		if (JsonUtil.isEmpty(etIden.getText().toString().trim())) {
			toastIfActive("请输入身份证号");
			return;
		} else {
			// The result is treated as an error message: only an empty result lets submission
			// continue to the photo checks.
			idCardError = RegIDCard.IDCardValidate(etIden.getText().toString()
					.trim());
		}
		// 验证身份证号正确
		if (!JsonUtil.isEmpty(idCardError)) {
			toastIfActive(idCardError);
			return;
		}

		if (JsonUtil.isEmpty(data1Path)) {
			toastIfActive("请添加身份证正面照");
			return;
		}
		if (JsonUtil.isEmpty(data2Path)) {
			toastIfActive("请添加身份证背面照");
			return;
		}
		// The button is greyed and disabled before the request so that repeated taps can't submit
		// again. On this path only toastMsg turns it back on.
		btnCommit.setBackgroundResource(R.drawable.btn_gray);
		btnCommit.setClickable(false);
		showProgressView();
		auth(etIden.getText().toString().trim());
	}

	@AfterViews
	void AfterViews() {
	}

	/**
	 * Shows images already stored on the server for this user, skipping any slot whose URL is
	 * empty.
	 */
	void initAuthImg() {
		if (!JsonUtil.isEmpty(mUser.getAuth().getData1Url())) {
			HBHImageLoader.getInstance().displayAuthImg(
					mUser.getAuth().getData1Url(), ivData1);
		}
		if (!JsonUtil.isEmpty(mUser.getAuth().getData2Url())) {
			HBHImageLoader.getInstance().displayAuthImg(
					mUser.getAuth().getData2Url(), ivData2);
		}
	}

	void showPhotoDialog() {
		// The dialog is built once and reused, so its listener always dismisses the same
		// mPhotoDialog instance.
		if (mPhotoDialog == null)
			mPhotoDialog = DialogFactory.getSetPictureDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.dialog_cancel: // 取消
							case R.id.dialog_bg:
								dismissDialog(mPhotoDialog);
								break;
							case R.id.dialog_camera: // 拍照
								// A fresh target file is chosen on every camera launch and kept in
								// currentImgPath, because cameraRequest ignores the returned
								// Intent and reads the path from this field.
								currentImgPath = UrlUtils.getOrderImgFile();
								Intent intentFromCapture = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE, null);
								// 判断存储卡是否可以用，可用进行存储
								if (Tools.hasSdcard()) {
									intentFromCapture
											.putExtra(
													MediaStore.EXTRA_OUTPUT,
													Uri.fromFile(new File(
															currentImgPath)));
								}
								startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
								dismissDialog(mPhotoDialog);
								break;
							case R.id.dialog_album: // 相册
								Intent intentFromGallery = new Intent(
										AuthActivity.this,
										ImagePickerActivity.class);
								// The picker is asked for a single image and returns its path
								// under the "image" extra that imageRequest reads.
								intentFromGallery.putExtra("imgCount", 1);
								intentFromGallery.putExtra("typeActivity", TYPE_AUTH_ACITVITY);
								startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
								dismissDialog(mPhotoDialog);
								break;
							default:
								break;
							}
						}
					});

		mPhotoDialog.show();
	}

	/**
	 * Runs when the camera returns. Any result other than RESULT_OK leaves both slots as they
	 * were.
	 */
	@OnActivityResult(CAMERA_REQUEST_CODE)
	void cameraRequest(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (dataUrlType == DATA1) {
				deleteData1.setVisibility(View.VISIBLE);
				data1Path = currentImgPath;
				HBHImageLoader.getInstance().displayUploadImg(data1Path, ivData1);
			} else if (dataUrlType == DATA2) {
				deleteData2.setVisibility(View.VISIBLE);
				data2Path = currentImgPath;
				HBHImageLoader.getInstance().displayUploadImg(data2Path, ivData2);
			}
		}
	}

	@OnActivityResult(IMAGE_REQUEST_CODE)
	void imageRequest(int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			String imgPath = data.getStringExtra("image");
			if (dataUrlType == DATA1) {
				deleteData1.setVisibility(View.VISIBLE);
				data1Path = imgPath;
				HBHImageLoader.getInstance().displayUploadImg(
						data1Path, ivData1);
			} else if (dataUrlType == DATA2) {
				deleteData2.setVisibility(View.VISIBLE);
				data2Path = imgPath;
				HBHImageLoader.getInstance().displayUploadImg(
						data2Path, ivData2);
			}
		} 
	}

	/**
	 * Runs on the UI thread 500 ms after commitClick, with the button already disabled and the
	 * progress view shown. A missing network ends in toastMsg. So does any exception while
	 * JsonUtil.imgToStr converts the two images, which shows an image-path error; either way the
	 * button is re-enabled.
	 */
	@UiThread(delay = 500)
	void auth(String iden) {
		if (!NetworkUtil.isNetworkAvaliable(getApplication())) {
			toastMsg("当前网络不可用");
		} else {
			try {
				String data1 = JsonUtil.imgToStr(getApplicationContext(), data1Path);
				String data2 = JsonUtil.imgToStr(getApplicationContext(), data2Path);
				// The listener is set on the shared AuthRequest instance before the request
				// starts, so the reply is delivered to this activity.
				AuthRequest.getInstance().setOnResultListener(
						new CommonRequest.OnResultListener() {
							@Override
							public void result(int flag, String msg,
									ResultBean resultbean) {
								if (flag == Constants.FLAG_SUCCESS) {
									authSuccess();
								} else {
									toastMsg(msg);
								}
							}
						});
				AuthRequest.getInstance().authRequest(getApplicationContext(), iden, data1, data2);
			} catch (Exception e) {
				e.printStackTrace();
				toastMsg("获取图片路径异常");
			} 
		}
	}

	/**
	 * Refreshes mUser from the server and redraws the stored photos. initAuthImg and the progress
	 * dismissal run even on failure, in which case the old mUser is kept.
	 */
	void getAuthInfo() {
		showProgressView();
		GetAuthInfoRequest.getInstance().setOnResultListener(
				new CommonRequest.OnResultListener() {
					@Override
					public void result(int flag, String msg,
							ResultBean resultbean) {
						if (flag == Constants.FLAG_SUCCESS) {
							mUser = resultbean.getUser();
						} 
						initAuthImg();
						dismissProgressView();
					}
				});
		GetAuthInfoRequest.getInstance().getAuthInfoRequest(
				getApplicationContext());
	}

	/**
	 * Opens AboutHBHActivity_ with show=authCommit, then finishes this screen so that it leaves
	 * the back stack.
	 */
	@UiThread
	void authSuccess() {
		Bundle bundle = new Bundle();
		bundle.putString("show", "authCommit");
		startActivity(AboutHBHActivity_.class, bundle);
		dismissProgressView();
		finish();
	}

	/**
	 * The shared failure exit: restores the orange, clickable commit button, shows the message and
	 * hides the progress view. It runs on the UI thread whichever thread calls it.
	 */
	@UiThread
	void toastMsg(String msg) {
		btnCommit.setBackgroundResource(R.drawable.btn_orange);
		btnCommit.setClickable(true);
		toastIfActive(msg);
		dismissProgressView();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
