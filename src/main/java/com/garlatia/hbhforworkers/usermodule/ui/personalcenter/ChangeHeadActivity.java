/*
 * Lets the user replace their avatar by choosing a gallery photo or taking a camera photo, then
 * either cropping it with UCrop before upload or uploading it directly, depending on the fromWhere
 * extra. Both sources meet in the same step: a fresh destinationPath is chosen, then the image is
 * cropped into it or passed straight to the presenter's requestOSS together with the oss object
 * inherited from BaseActivity. Results come back through onActivityResult, keyed by request code,
 * and the crop result is what triggers the upload in crop mode. The progress dialog is shown and
 * hidden by EventBus events carrying the two public codes. currentImgPath is kept in the saved
 * instance state so the camera result can still find its file.
 */
package com.garlatia.hbhforworkers.usermodule.ui.personalcenter;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.BitmapUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.personalcenter.ChangeHeadPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangeHeadActivity extends BaseActivity<ChangeHeadActivity, ChangeHeadPresenter> implements
        View.OnClickListener {

    /**
     * Event codes handled in onEventMainThread; they are public so that other code can post them
     * to toggle the progress dialog.
     */
    public static final String ChangeHeadShowProgress = "ChangeHeadActivityShowProgress";
    public static final String ChangeHeadDismissProgress = "ChangeHeadActivityDismissProgress";

    private TextView mTitleName;
    private ImageView mBtnBack;
    private Button mBtnPhoto;
    private Button mBtnCamera;
    /**
     * Defaults to 0 when the extra is missing; a value other than 0 or 1 means a chosen image is
     * neither cropped nor uploaded.
     */
    public int fromWhere;// 0:剪切后上传 1:直接上传

    /**
     * File the camera writes to, chosen fresh on each camera tap and read back under request code
     * 1.
     */
    private String currentImgPath;// 相机选择头像

    /**
     * Crop output file, chosen fresh each time a source image arrives and uploaded when the crop
     * returns RESULT_OK.
     */
    private String destinationPath;// 剪切后的图片路径
    public String headUrl;// 头像地址
    private ImageView iv_head2;
    private RelativeLayout rl_head;


    @Override
    protected void initView() {

        mTitleName = genericFindViewById(R.id.tv_titlename);
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);

        mBtnPhoto = genericFindViewById(R.id.btn_photo_change_head);
        mBtnCamera = genericFindViewById(R.id.btn_camera_change_head);
        rl_head = genericFindViewById(R.id.rl_head);
        iv_head2 = genericFindViewById(R.id.iv_head2);

    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mBtnPhoto.setOnClickListener(this);
        mBtnCamera.setOnClickListener(this);
    }


    @Override
    protected void initData() {
        mTitleName.setText("设置个人头像");

        headUrl = getIntent().getStringExtra("headUrl");
        fromWhere = getIntent().getIntExtra("fromWhere", 0);
        initHeadImage();
    }

    /**
     * 初始化头像
     */
    public void initHeadImage() {
        // An empty headUrl leaves the default layout as it is; otherwise everything from the first
        // '@' on is cut, so "a.jpg@100w" becomes "a.jpg", the placeholder layout is hidden and the
        // image is loaded with head_default as the fallback.
        if (!CheckUtil.isEmpty(headUrl)) {
            if (headUrl.contains("@")) {
                headUrl = headUrl.substring(0, headUrl.indexOf("@"));
            }
            rl_head.setVisibility(View.GONE);
            GlideUtil.displayImageHead(this, headUrl, R.drawable.head_default, iv_head2);
        }

    }

    @Override
    protected ChangeHeadPresenter createPresenter() {
        return new ChangeHeadPresenter();
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventCenter eventCenter) {
        // Progress-dialog events are handled on the main thread, as the subscription's thread mode
        // requires.
        switch (eventCenter.getEventCode()) {
            case ChangeHeadDismissProgress:
                dismissProgressViewDialog();
                break;
            case ChangeHeadShowProgress:
                showProgressViewDialog();
                break;
        }
    }


    @Override
    public void onClick(View v) {

        if (isDoubleClick(v.getId())) {
            return;
        }
        String TAG = "ChangeHeadActivity";
        UmengUtil.onEvent(this, TAG, v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_photo_change_head:
                // Permissions are only checked, not requested; when the check fails the user sees
                // a toast and nothing else happens.
                if (!CommonUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
                    return;
                }
                // Cropping uses only the first picked path, while direct upload sends the whole
                // list returned by the picker.
                PhotoUtil.getInstance().pickPhoto(getApplicationContext(), new PhotoUtil.PicCallBack() {
                    @Override
                    public void getPicCallBack(List<String> paths) {
                        if (paths == null || paths.size() <= 0) {
                            return;
                        }
                        // 从本地取图
                        destinationPath = UrlUtils.getImgFile();
                        if (fromWhere == 0) {
                            BitmapUtil.startCrop(ChangeHeadActivity.this, Uri.fromFile(new File(paths
                                    .get(0))), Uri.fromFile(new File(destinationPath)));
                        } else if (fromWhere == 1) {
                            presenter.requestOSS(oss, "ChangeHeadActivityRequestOSS", paths);
                        }
                    }
                });
                break;
            case R.id.btn_camera_change_head:
                if (!CommonUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
                    return;
                }
                if (!CommonUtil.hasPermission(this, Manifest.permission.CAMERA)) {
                    ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
                    return;
                }
                // Request code 1 ties this capture to the camera branch in onActivityResult.
                currentImgPath = UrlUtils.getImgFile();
                PhotoUtil.getInstance().camera(this, currentImgPath, 1);
                break;

        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the path lets a recreated activity still find the photo the camera wrote; without
        // it currentImgPath would be null when the result arrives.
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
        // Request code 1 is the camera, 2 a picker that returns the path in the "image" extra, and
        // UCrop.REQUEST_CROP the finished crop.
        switch (requestCode) {
            // 相机拍照返回
            case 1:
                if (resultCode == RESULT_OK) {
                    // Every source gets a new crop destination, so a later crop result always
                    // points at the newest output file.
                    destinationPath = UrlUtils.getImgFile();
                    if (fromWhere == 0) {
                        BitmapUtil.startCrop(ChangeHeadActivity.this, Uri.fromFile(new File
                                (currentImgPath)), Uri.fromFile(new File(destinationPath)));
                    } else if (fromWhere == 1) {
                        List<String> paths = new ArrayList<>();
                        paths.add(currentImgPath);
                        presenter.requestOSS(oss, "ChangeHeadActivityRequestOSS", paths);
                    }
                }
                break;
            //相册选择
            case 2:
                if (resultCode == RESULT_OK) {
                    String path = data.getStringExtra("image");
                    destinationPath = UrlUtils.getImgFile();
                    if (fromWhere == 0) {
                        BitmapUtil.startCrop(ChangeHeadActivity.this, Uri.fromFile(new File
                                (path)), Uri.fromFile(new File(destinationPath)));
                    } else if (fromWhere == 1) {
                        List<String> paths = new ArrayList<>();
                        paths.add(path);
                        presenter.requestOSS(oss, "ChangeHeadActivityRequestOSS", paths);
                    }
                }
                break;
            case UCrop.REQUEST_CROP:
                if (resultCode == RESULT_OK) {
                    // An empty destination path means there is no crop output to upload, so the
                    // user is asked to choose again.
                    if (CheckUtil.isEmpty(destinationPath)) {
                        ToastUtils.showShort("获取图片失败,请重新选择头像");
                        return;
                    }
                    List<String> paths = new ArrayList<>();
                    paths.add(destinationPath);
                    // In crop mode this is the only upload point; the cropped file is sent as a
                    // one-element list.
                    presenter.requestOSS(oss, "ChangeHeadActivityRequestOSS", paths);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    final Throwable cropError = UCrop.getError(data);
                    ToastUtils.showShort(cropError.getMessage());
                    cropError.printStackTrace();
                }
                break;
            case UCrop.RESULT_ERROR:
                if (resultCode == RESULT_OK) {
                    final Throwable cropError = UCrop.getError(data);
                    ToastUtils.showShort(cropError.getMessage());
                    cropError.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_change_head;
    }
}
