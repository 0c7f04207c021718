package com.garlatia.hbhforworkers.usermodule.ui.personalcenter;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseSimpleActivity;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GlideUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.usermodule.presenter.personalcenter.SignPhotoPresenter;
import com.garlatia.hbhforworkers.widget.imagepicker.PhotoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 签到或签退的时候的证明照片
 */
public class SignPhotoActivity extends BaseSimpleActivity<SignPhotoActivity, SignPhotoPresenter> implements View.OnClickListener {

    public TextView tvTitle;

    public TextView tvTakePhotoRequire;
    public ImageView ivPhoto;

    public Button btnTakePhoto;
    public Button btnCommit;
    public Button btnReTakePhoto;


    public String todoTaskId; //单据id

    @Override
    protected int setLayout() {
        return R.layout.activity_sign_photo;
    }

    @Override
    protected String setViewTag() {
        return "SignPhotoActivity";
    }


    @Override
    protected SignPhotoPresenter createPresenter() {
        return new SignPhotoPresenter();
    }

    @Override
    protected void initView() {
        tvTitle = (TextView) this.genericFindViewById(R.id.tv_titlename);

        ivPhoto = (ImageView) genericFindViewById(R.id.iv_photo);

        btnTakePhoto = (Button) genericFindViewById(R.id.btn_takePhoto);
        btnCommit = (Button) genericFindViewById(R.id.btn_commit);
        btnReTakePhoto = (Button) genericFindViewById(R.id.btn_reTakePhoto);

        tvTakePhotoRequire = (TextView) genericFindViewById(R.id.tv_takePhoto_require);
    }

    @Override
    protected void initData() {
        tvTitle.setText("拍摄照片");

        String takePhotoRequire = "1.正面照片，面部清晰\n" +
                "2.身体1/2以上的部分在照片内\n" +
                "3.穿着红色天猫无忧购工服";
        tvTakePhotoRequire.setText(takePhotoRequire);

        //返回按钮
        this.genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);

        todoTaskId = getIntent().getStringExtra("todoTaskId");
        // This private initEvent is called only from initData, so the buttons respond only after
        // initData has run.
        initEvent();
    }


    private void initEvent() {
        btnTakePhoto.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        btnReTakePhoto.setOnClickListener(this);
    }

    @Override
    protected void onEventCallBack(String eventCode, Object obj) {
        switch (eventCode) {
            case "SignPhotoActivityShowProgress": //显示加载框
                showProgressViewDialog();
                break;
            case "SignPhotoActivityDismissProgress": //隐藏加载框
                dismissProgressViewDialog();
                break;
            // obj is cast to int, so this event must carry an Integer; any other payload throws
            // ClassCastException. The progress dialog is closed before the message is shown.
            case "ErrorSignPhotoActivity":
                dismissProgressViewDialog();
                ToastUtils.showShort((int) obj);
                break;


        }
    }


    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId()))
            return;
        switch (v.getId()) {
            case R.id.btn_takePhoto: //拍摄照片
                takePhoto();
                break;
            case R.id.btn_commit: //提交照片

                // The upload call takes a list, so the one captured path is wrapped in a
                // one-element list and sent under the code SignPhotoActivityRequestOSS.
                List<String> imgs = new ArrayList<>();
                imgs.add(cameraImgPath);

                presenter.requestOSS(oss, "SignPhotoActivityRequestOSS", imgs);
                break;

            case R.id.btn_reTakePhoto://重新拍照
                takePhoto();
                break;
        }
    }

    /**
     * 拍摄照片
     */
    private void takePhoto() {
        // Both permissions are only checked here, never requested. If either is missing, a toast
        // is shown and the camera does not open. Storage is checked first, so with both missing
        // only the storage message appears.
        if (!CommonUtil.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            ToastUtils.showShort("您需要开启本应用的SD卡访问权限才可以上传图片");
            return;
        }
        if (!CommonUtil.hasPermission(this, Manifest.permission.CAMERA)) {
            ToastUtils.showShort("您需要开启本应用的摄像头访问权限才可以上传图片");
            return;
        }
        // A new path is prepared for every capture, including a retake; onActivityResult keeps it
        // only when the capture succeeds, so the commit uses the latest photo taken.
        pendingImgPath = UrlUtils.getImgFile();
        PhotoUtil.getInstance().camera(this, pendingImgPath, 1);
    }

    //拍照完成之后，图片的路径
    private String cameraImgPath;

    //正在拍摄的图片路径
    private String pendingImgPath;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // pendingImgPath is saved because the activity can be recreated while the camera app is in
        // front; without it, onActivityResult would find the path null after recreation.
        super.onSaveInstanceState(outState);
        outState.putString("pendingImgPath", pendingImgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        pendingImgPath = savedInstanceState.getString("pendingImgPath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled capture, returns here and leaves
        // the earlier photo and buttons as they were.
        switch (resultCode) {
            case RESULT_OK://成功
                break;
            default:
                return;
        }
        // Request code 1 is the code takePhoto passes to PhotoUtil.camera.
        if (requestCode == 1) {//拍照
            cameraImgPath = pendingImgPath;
            GlideUtil.loadPathImage(cameraImgPath, ivPhoto);


            initBtns();
        }
    }


    /**
     * 初始化三个按钮的显示
     */
    private void initBtns() {
        // With a null or empty cameraImgPath only take-photo is visible. Once a path is stored,
        // take-photo is hidden and commit and retake are shown.
        if (CheckUtil.isEmpty(cameraImgPath)) { //未拍照
            btnTakePhoto.setVisibility(View.VISIBLE);
            btnCommit.setVisibility(View.GONE);
            btnReTakePhoto.setVisibility(View.GONE);
        } else {//已拍照
            btnTakePhoto.setVisibility(View.GONE);
            btnCommit.setVisibility(View.VISIBLE);
            btnReTakePhoto.setVisibility(View.VISIBLE);
        }
    }


}
