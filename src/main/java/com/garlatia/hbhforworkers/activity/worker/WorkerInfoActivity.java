/*
 * Shows the signed-in worker's profile and lets the user open editors for its fields or replace
 * the head image. A new image comes from the camera or the image picker and is cropped with UCrop.
 * The cropped bitmap is then compressed to WebP bytes and uploaded through the UploadHeadRequest
 * singleton. Control passes through showPhotoDialog, the matching activity-result method,
 * cropResult, bitmap2byte and uploadHead, ending in uploadHeadSuccess or uploadHeadFailure. All
 * steps share mUser from BaseActivity. currentImgPath carries the camera file path across the
 * round trip to the camera app.
 */
package com.garlatia.hbhforworkers.activity.worker;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.widget.imagepicker.ImagePickerActivity;
import com.garlatia.hbhforworkers.activity.setting.ChangePassActivity_;
import com.garlatia.hbhforworkers.imageloader.HBHImageLoader;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.user.UploadHeadRequest;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.basemodule.utils.BitmapUtil;
import com.garlatia.hbhforworkers.utils.image.WebpUtils;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;
import com.yalantis.ucrop.UCrop;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.InstanceState;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_worker_info)
public class WorkerInfoActivity extends BaseActivity {
    @ViewById(R.id.worker_head)
    RoundImageView headView;


    @ViewById(R.id.workerInfo_tv_name)
    TextView tvName;
    @ViewById(R.id.workerInfo_tv_phone)
    TextView tvPhone;
    @ViewById(R.id.workerInfo_tv_iden)
    TextView tvIden;
    @ViewById(R.id.workerInfo_tv_sex)
    TextView tvSex;
    @ViewById(R.id.workerInfo_tv_location)
    TextView tvLocation;
    @ViewById(R.id.workerInfo_tv_relaTel)
    TextView tvRelaTel;

    /**
     * Receives the title view once the layout is bound and gives the screen its fixed title.
     */
    @ViewById(R.id.tv_titlename)
    void setTitleName(TextView mTitleName) {
        mTitleName.setText("个人信息");
    }

    @ViewById(R.id.btn_back)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);
    }

    @Click(R.id.workerInfo_rl_headImg)
    void headImgClick() {
        showPhotoDialog();

    }

    /**
     * Editing is allowed only when the auth status string is "0"; then ChangePassActivity_ opens
     * with "from" = 3. Status "1" and "2" each show a refusal toast. Any other status, including
     * null, does nothing, since "0".equals(null) is false.
     */
    @Click(R.id.workerInfo_rl_name)
    void nameClick() {
        if ("0".equals(mUser.getAuth().getAuthStatus())) {
            Bundle bundle = new Bundle();
            bundle.putInt("from", 3);
            startActivity(ChangePassActivity_.class, bundle);
        } else if ("1".equals(mUser.getAuth().getAuthStatus())) {
            toastIfActive("认证中不允许修改");
        } else if ("2".equals(mUser.getAuth().getAuthStatus())) {
            toastIfActive("已认证不允许修改");
        }
    }

    @Click(R.id.workerInfo_rl_phone)
    void phoneClick() {
        startActivity(ChangePhoneActivity_.class);
    }

    /**
     * Same status gate as nameClick, but the editor is opened with "from" = 4.
     */
    @Click(R.id.workerInfo_rl_iden)
    void idenClick() {
        if ("0".equals(mUser.getAuth().getAuthStatus())) {
            Bundle bundle = new Bundle();
            bundle.putInt("from", 4);
            startActivity(ChangePassActivity_.class, bundle);
        } else if ("1".equals(mUser.getAuth().getAuthStatus())) {
            toastIfActive("认证中不允许修改");
        } else if ("2".equals(mUser.getAuth().getAuthStatus())) {
            toastIfActive("已认证不允许修改");
        }
    }

    /**
     * Same status gate as nameClick, with "from" = 1 passed to the editor.
     */
    @Click(R.id.workerInfo_rl_sex)
    void sexClick() {
        if ("0".equals(mUser.getAuth().getAuthStatus())) {
            Bundle bundle = new Bundle();
            bundle.putInt("from", 1);
            startActivity(ChangePassActivity_.class, bundle);
        } else if ("1".equals(mUser.getAuth().getAuthStatus())) {
            toastIfActive("认证中不允许修改");
        } else if ("2".equals(mUser.getAuth().getAuthStatus())) {
            toastIfActive("已认证不允许修改");
        }
    }

    @Click(R.id.workerInfo_rl_location)
    void locationClick() {
        startActivity(ChangeLocationActivity_.class);
    }

    /**
     * Unlike name, ID and sex, this field has no auth-status check; the editor always opens with
     * "from" = 2.
     */
    @Click(R.id.workerInfo_rl_relaTel)
    void relaTelClick() {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 2);
        startActivity(ChangePassActivity_.class, bundle);
    }

    @AfterViews
    void afterView() {
        initHeadImage();
    }

    /**
     * Runs from onResume, so values changed in the editor screens show when the user comes back.
     * Sex 1 is shown as male and every other value as female.
     */
    void initData() {
        tvName.setText(mUser.getWorkerName());
        tvPhone.setText(mUser.getPhone());
        tvIden.setText(mUser.getAuth().getIdenNo());
        if (mUser.getAuth().getSex() == 1) {
            tvSex.setText("男");
        } else {
            tvSex.setText("女");
        }
        tvLocation.setText(mUser.getArea().getTotalAddress());
        tvRelaTel.setText(mUser.getRelaTel());
    }

    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    /**
     * Called after the views are bound and again after a successful upload, once mUser holds the
     * new head URL.
     */
    void initHeadImage() {
        HBHImageLoader.getInstance().displayHeadImg(mUser.getHeadUrl(), headView);
    }

    //    相册或拍照
    @InstanceState
    String currentImgPath;
    /**
     * Output file of the current crop; it is assigned fresh before every crop starts.
     */
    String destinationPath;

    /**
     * Created on first use and reused, so the click listener below is built only once.
     */
    Dialog mPhotoDialog;

    void showPhotoDialog() {
        if (mPhotoDialog == null) {
            mPhotoDialog = DialogFactory.getSetPictureDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_camera:
                            // Each capture gets a new file path, and the camera is asked to write
                            // there only when an SD card is present.
                            currentImgPath = UrlUtils.getOrderImgFile();
                            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (Tools.hasSdcard()) {
                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(currentImgPath)));
                            }
                            startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                            dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_album:
                            // Asks the picker for a single image; its path comes back in the
                            // "image" extra, which imageRequest reads.
                            Intent intentFromGallery = new Intent(WorkerInfoActivity.this, ImagePickerActivity.class);
                            intentFromGallery.putExtra("imgCount", 1);
                            intentFromGallery.putExtra("typeActivity", TYPE_WORKERINFO_ACTIVITY);
                            startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                            dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_cancel:
                            dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_bg:
                            dismissDialog(mPhotoDialog);
                            break;
                    }
                }
            });
        }
        mPhotoDialog.show();
    }


    /**
     * On success, crops the captured photo at currentImgPath into a new destinationPath; the crop
     * result then arrives under UCrop.REQUEST_CROP.
     */
    @OnActivityResult(CAMERA_REQUEST_CODE)
    void cameraRequest(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // 裁剪图片
            destinationPath = UrlUtils.getOrderImgFile();//保存到本地
            BitmapUtil.startCrop(WorkerInfoActivity.this, Uri.fromFile(new File(currentImgPath)), Uri.fromFile(new File(destinationPath)));
        }
    }

    /**
     * Reads the picked file path from the "image" extra and crops it the same way as a camera
     * photo.
     */
    @OnActivityResult(IMAGE_REQUEST_CODE)
    void imageRequest(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String imgPath = data.getStringExtra("image");
            destinationPath = UrlUtils.getOrderImgFile();//保存到本地
            BitmapUtil.startCrop(WorkerInfoActivity.this, Uri.fromFile(new File(imgPath)), Uri.fromFile(new File(destinationPath)));
        }
    }


    /**
     * Decodes the cropped image from UCrop's output URI. A read failure ends the flow with a toast
     * and no upload.
     */
    @OnActivityResult(UCrop.REQUEST_CROP)
    void cropResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            final Uri resultUri = UCrop.getOutput(data);
            try {
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                bitmap2byte(bitmap);
            } catch (IOException e) {
                toastIfActive("图片路径获取异常");
                e.printStackTrace();
            }
        }
    }


    /**
     * Handles only RESULT_ERROR, reporting UCrop's error message in a toast.
     */
    @OnActivityResult(UCrop.REQUEST_CROP)
    void cropError(int resultCode, Intent data) {
        if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            toastIfActive(cropError.getMessage());
            cropError.printStackTrace();
        }
    }

    /**
     * Compresses at quality 100 into memory. The progress view is shown here and is hidden only in
     * uploadHeadSuccess or uploadHeadFailure.
     */
    void bitmap2byte(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        WebpUtils.bitmapCompress(bitmap, 100, out);
        new BitmapDrawable(bitmap);
        byte[] imgBytes = out.toByteArray();
        showProgressView();
        uploadHead(imgBytes);
    }

    /**
     * Runs on the UI thread 500 ms after the call. The listener is set on the shared request
     * object before the request is sent, so the reply comes back to this screen.
     */
    @UiThread(delay = 500L)
    void uploadHead(byte[] imgBytes) {
        try {
            // A conversion IOException skips the request and goes straight to uploadHeadFailure.
            String headImgString = JsonUtil.imgToStr(getApplicationContext(), imgBytes);
            UploadHeadRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
                @Override
                public void result(int flag, String msg, ResultBean resultbean) {
                    if (flag == Constants.FLAG_SUCCESS) {
                        // The server's user object replaces mUser, so initHeadImage then loads the
                        // new head URL.
                        mUser = resultbean.getUser();
                        uploadHeadSuccess(msg);
                    } else {
                        uploadHeadFailure(msg);
                    }
                }
            });
            UploadHeadRequest.getInstance().uploadHeadRequest(getApplicationContext(), headImgString);

        } catch (IOException e) {
            uploadHeadFailure("图片转换异常");
            e.printStackTrace();
        }
    }

    /**
     * The message is not shown on success; only the head image and the progress view change.
     */
    @UiThread
    void uploadHeadSuccess(String msg) {
        initHeadImage();
        dismissProgressView();
    }

    /**
     * Shows the server or conversion message and hides the progress view shown in bitmap2byte.
     */
    @UiThread
    void uploadHeadFailure(String msg) {
        toastIfActive(msg);
        dismissProgressView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
