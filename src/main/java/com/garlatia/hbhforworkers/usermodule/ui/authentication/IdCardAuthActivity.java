/*
 * Collects four identity images for real-name verification: the front and back of an ID card go
 * through a camera flow whose result is handed to presenter.recIDCard, while a hand-held ID photo
 * and a personal photo go through presenter.takePhoto and are then uploaded with
 * presenter.requestOSS. dataUrlType records which of the four slots the pending capture fills and
 * currentImgPath holds its file path; both are saved and restored across recreation so a late
 * result still lands in the right slot. The presenter's progress dialog is driven by EventBus
 * events carrying the two codes declared below. When the status extra is "3", the upload form is
 * hidden and the cached user's name and ID number are shown instead.
 */
package com.garlatia.hbhforworkers.usermodule.ui.authentication;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.usermodule.UserCode;
import com.garlatia.hbhforworkers.usermodule.presenter.authentication.IdCardAuthPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class IdCardAuthActivity extends BaseActivity<IdCardAuthActivity, IdCardAuthPresenter>
        implements View.OnClickListener {

    /**
     * Event codes that onEventMainThread compares against to show or dismiss the progress dialog.
     */
    public static final String IdCardAuthShowProgress = "IdCardAuthActivityShowProgress";
    public static final String IdCardAuthDismissProgress = "IdCardAuthActivityDismissProgress";
    public boolean isSubmit = false;
    public ImageView mBtnBack;
    public TextView mTvTitle;
    public LinearLayout ll_idcard_auth;
    public LinearLayout llFinisheAuthShow;
    public RelativeLayout rlFailAuth;
    public TextView tvFailIdcardAuth;
    public ImageView ivDeleteFail;
    public ImageView ivIdCardFront;
    public TextView tvTakePhotoIdCardFront;
    public ImageView ivIdCardBack;
    public TextView tvTakePhotoIdCardBack;
    public ImageView ivHandIdcard;
    public TextView tvTakePhotoHand;
    public ImageView ivPersonPhoto;
    public TextView tvTakePhotoPersonPhoto;
    public Button btConfirm;
    public TextView tvNameFinisheAuth;
    public TextView tvIdNoFinisheAuth;
    public boolean checkDataPath1 = true;
    public boolean checkDataPath2 = true;
    public boolean checkDataPath4 = true;
    public boolean checkDataPath5 = true;
    /**
     * Values stored in dataUrlType to mark the slot being captured: 1 and 2 follow the ID-card
     * path through REQUEST_CODE_CAMERA, and 4 and 5 follow the photo-upload path through request
     * code 1.
     */
    public static final int DATA1 = 1;
    public static final int DATA2 = 2;
    public static final int DATA4 = 4;
    public static final int DATA5 = 5;
    /**
     * Request code that onActivityResult matches for card-side results; the hand-held and personal
     * photos arrive under request code 1 instead.
     */
    public static final int REQUEST_CODE_CAMERA = 102;
    public String nameAuthStatus = "";//实名制认证状态
    public String data1Path;
    public String data2Path;
    public String data4Path;
    public String data5Path;

    /**
     * File path of the capture in progress; onActivityResult reads the image location from here
     * rather than from the result intent.
     */
    public String currentImgPath;
    /**
     * 0 means no capture is pending; onSaveInstanceState skips saving it then, and onCreate falls
     * back to 0.
     */
    public int dataUrlType;

    private UserInfo userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system may destroy this activity while the camera is in front; without restoring
        // these two fields, a returning result would see type 0 and a null path and be dropped by
        // the default branches.
        if (savedInstanceState != null) {
            currentImgPath = savedInstanceState.getString("currentImgPath", "");
            dataUrlType = savedInstanceState.getInt("dataUrlType", 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty path or a 0 type is not written, and the defaults in onCreate ("" and 0) then
        // apply instead.
        if(!CheckUtil.isEmpty(currentImgPath)){
            outState.putString("currentImgPath", currentImgPath);
        }
        if (dataUrlType != 0) {
            outState.putInt("dataUrlType", dataUrlType);
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_id_card_auth;
    }

    @Override
    protected void initView() {
        mBtnBack = genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        mTvTitle = genericFindViewById(R.id.tv_titlename);
        ll_idcard_auth = genericFindViewById(R.id.ll_idcard_auth);
        llFinisheAuthShow = genericFindViewById(R.id.ll_finishe_auth_show_idcard_auth);
        rlFailAuth = genericFindViewById(R.id.rl_fail_auth);
        tvFailIdcardAuth = genericFindViewById(R.id.tv_fail_idcard_auth);
        ivDeleteFail = genericFindViewById(R.id.iv_delete_fail_idcard_auth);
        ivIdCardFront = genericFindViewById(R.id.iv_id_card_front_idcard_auth);
        tvTakePhotoIdCardFront = genericFindViewById(R.id.tv_take_photo_id_card_front);
        ivIdCardBack = genericFindViewById(R.id.iv_id_card_back_idcard_auth);
        tvTakePhotoIdCardBack = genericFindViewById(R.id.tv_take_photo_id_card_back);
        ivHandIdcard = genericFindViewById(R.id.iv_hand_idcard_auth);
        tvTakePhotoHand = genericFindViewById(R.id.tv_take_photo_hand);
        ivPersonPhoto = genericFindViewById(R.id.iv_person_photo_idcard_auth);
        tvTakePhotoPersonPhoto = genericFindViewById(R.id.tv_take_photo_person_photo);
        btConfirm = genericFindViewById(R.id.bt_confirm_idcard_auth);
        tvNameFinisheAuth = genericFindViewById(R.id.tv_name_finishe_auth_show_idcard_auth);
        tvIdNoFinisheAuth = genericFindViewById(R.id.tv_idNo_finishe_auth_show_idcard_auth);
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        ivDeleteFail.setOnClickListener(this);
        tvTakePhotoIdCardFront.setOnClickListener(this);
        tvTakePhotoIdCardBack.setOnClickListener(this);
        tvTakePhotoHand.setOnClickListener(this);
        tvTakePhotoPersonPhoto.setOnClickListener(this);
        btConfirm.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        nameAuthStatus = getIntent().getStringExtra(UserCode.NAME_AUTH_STATUS);
        mTvTitle.setText("实名认证");
        userInfo = GlobalCache.getInstance().getUserInfo();
        llFinisheAuthShow.setVisibility(View.GONE);
        ll_idcard_auth.setVisibility(View.VISIBLE);
        // Only status "3" switches to the completed view; any other value, including null when the
        // extra is absent, keeps the upload form visible.
        if ("3".equals(nameAuthStatus)) {
            llFinisheAuthShow.setVisibility(View.VISIBLE);
            ll_idcard_auth.setVisibility(View.GONE);
            tvNameFinisheAuth.setText(userInfo.name);
            tvIdNoFinisheAuth.setText(userInfo.idenNo);
        }
    }

    @Override
    protected IdCardAuthPresenter createPresenter() {
        return new IdCardAuthPresenter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        String code = eventCenter.getEventCode();
        switch (code) {
            case IdCardAuthShowProgress:
                showProgressViewDialog();
                break;
            case IdCardAuthDismissProgress:
                dismissProgressViewDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is matched literally; inside it, only DATA4 and DATA5 are acted on.
            case 1:
                // 拍照后上传手持身份证或个人照片
                if (resultCode == Activity.RESULT_OK) {
                    // Each branch stores the path in its own field, wraps it in a one-item list
                    // and passes requestOSS a distinct tag string naming which photo is being
                    // uploaded.
                    switch (dataUrlType) {
                        case DATA4:
                            data4Path = currentImgPath;
                            List<String> imgPathList = new ArrayList<>();
                            imgPathList.add(data4Path);
                            presenter.requestOSS(oss, "submitHandRequestOSS", imgPathList);
                            break;
                        case DATA5:
                            data5Path = currentImgPath;
                            List<String> imgPathList1 = new ArrayList<>();
                            imgPathList1.add(data5Path);
                            presenter.requestOSS(oss, "submitPersonPhotoRequestOSS", imgPathList1);
                            break;
                        default:
                            break;
                    }
                }
                break;
            case REQUEST_CODE_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // A missing result intent ends the handler here, so no path is stored and no
                    // recognition starts.
                    if (data == null) {
                        return;
                    }
                    // The contentType extra picks the card side; an empty or unrecognised value
                    // does nothing.
                    String contentType = data.getStringExtra("contentType");
                    if (!TextUtils.isEmpty(contentType)) {
                        if ("IDCardFront".equals(contentType)) {
                            data1Path = currentImgPath;
                            if(!CheckUtil.isEmpty(data.getStringExtra(UserCode.IMG_PATH))){
                                data1Path = currentImgPath;
                            }
                            // dataUrlType here is DATA1 or DATA2, as set by the click that opened
                            // the camera.
                            presenter.recIDCard(dataUrlType, data1Path);
                        } else if ("IDCardBack".equals(contentType)) {
                            data2Path = currentImgPath;
                            if(!CheckUtil.isEmpty(data.getStringExtra(UserCode.IMG_PATH))){
                                data2Path = currentImgPath;
                            }
                            presenter.recIDCard(dataUrlType, data2Path);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Repeat taps are rejected before the analytics call, so they are neither logged nor acted
        // on.
        if (isDoubleClick(id)) {
            return;
        }
        UmengUtil.onEvent(this, "IdCardAuthActivity", view);
        switch (id) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_delete_fail_idcard_auth:
                rlFailAuth.setVisibility(View.GONE);
                break;
            case R.id.tv_take_photo_id_card_front:
                //先获取token再拍照
                if (!checkTokenStatus()) {
                    return;
                }
                // dataUrlType changes only after the token check passes, so a rejected tap leaves
                // any earlier pending type unchanged.
                dataUrlType = DATA1;
                presenter.getMyCamera(dataUrlType);
                break;
            case R.id.tv_take_photo_id_card_back:
                //先获取token再拍照
                if (!checkTokenStatus()) {
                    return;
                }
                dataUrlType = DATA2;
                presenter.getMyCamera(dataUrlType);
                break;
            case R.id.tv_take_photo_hand:
                //OSS上传手持身份证
                dataUrlType = DATA4;
                presenter.takePhoto();
                break;
            case R.id.tv_take_photo_person_photo:
                //OSS上传个人照片
                dataUrlType = DATA5;
                presenter.takePhoto();
                break;
            case R.id.bt_confirm_idcard_auth:
                //提交证件
                presenter.getIdCardInfo();
                // Set right after getIdCardInfo is called, whatever that call's outcome.
                isSubmit = true;
                break;
            default:
                break;
        }
    }

    /**
     * Shows a toast when the recognition token is not yet available and returns the flag, so
     * callers just return on false.
     */
    private boolean checkTokenStatus() {
        if (!presenter.hasGotToken) {
            ToastUtils.showShort("文字识别token还未成功获取");
        }
        return presenter.hasGotToken;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 释放内存资源
        OCR.getInstance().release();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, whatever the request code; an empty array, as
        // from a cancelled request, counts as a denial and shows the toast.
        if (grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // 用户同意获取相应权限时再初始化AccessToken
            presenter.initAccessToken();
        } else {
            ToastUtils.showShort("需要android.permission.READ_PHONE_STATE");
        }
    }
}
