/*
 * Lets a worker report an installation as finished by attaching up to IMAGE_MAX photos and proving
 * completion in one of two ways. With verificationType 1 the worker types a four-digit code on an
 * on-screen keypad; with any other type they enter the customer's phone number, and the device
 * location is sent with it. initViews picks the mode, and in phone mode it starts a one-shot
 * location fix whose result is stored in currentArea. commit checks the photos and the chosen
 * proof, disables the commit button and sends the matching InsRequest; on success, insPicList
 * uploads ImgPathList half a second later, sets result 100 and finishes. Every failure path goes
 * through toastMsg, which re-enables the button and hides the progress view.
 */
package com.garlatia.hbhforworkers.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.LocationSource;
import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.widget.imagepicker.ImagePickerActivity;
import com.garlatia.hbhforworkers.activity.main.MainActivity_;
import com.garlatia.hbhforworkers.activity.work.WorkCommitActivity_;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.entity.user.Area;
import com.garlatia.hbhforworkers.imageloader.HBHImageLoader;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.order.action.InsPicListRequest;
import com.garlatia.hbhforworkers.request.order.action.InsRequest;
import com.garlatia.hbhforworkers.request.order.action.SendConfRequest;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;

import java.io.File;
import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.StringRes;

@EActivity(R.layout.activity_install_success)
public class InstallSuccessActivity extends BaseActivity {
    @ViewById(R.id.img_after_add)
    ImageView ivAdd;
    @ViewById(R.id.llt_install_after_imgs)
    LinearLayout llInstallAfterImgS;

    @ViewById(R.id.install_iv_refresh)
    ImageView ivRefresh;
    @ViewById(R.id.install_tv_location)
    TextView tvLocation;
    @ViewById(R.id.install_cv_phone)
    CardView cvPhone;
    @ViewById(R.id.install_cv_verification)
    CardView cvVerification;
    /**
     * A value of 1 shows the code card and the keypad entry; any other value shows the phone card
     * and starts locating. verClick changes it to 2 while the screen is open.
     */
    @Extra("verificationType")
    int verificationType;
    //手机号码
    @ViewById(R.id.install_et_phone)
    EditText etPhone;

    @ViewById(R.id.install_btn_verification_tip)
    Button btnVerificationTip;
    @ViewById(R.id.install_tv_verification_tip)
    TextView tvVerificationTip;
    @StringRes(R.string.install_tv_verification_tip1)
    String tip1;
    @StringRes(R.string.install_tv_verification_tip2)
    String tip2;

    @ViewById(R.id.install_btn_send_msg)
    Button btnSendMsg;
    @ViewById(R.id.install_btn_send_record)
    Button btnSendRecord;

    /**
     * Compared with "orderDetail" in insPicList to choose which class is passed to setResult.
     */
    @Extra("from")
    String from;
    //核销码
    @ViewById(R.id.install_tv_verification_input1)
    TextView tvVerificationInput1;
    @ViewById(R.id.install_tv_verification_input2)
    TextView tvVerificationInput2;
    @ViewById(R.id.install_tv_verification_input3)
    TextView tvVerificationInput3;
    @ViewById(R.id.install_tv_verification_input4)
    TextView tvVerificationInput4;
    @ViewById(R.id.install_btn_commit)
    Button btnCommit;

    @ViewById(R.id.install_tv_phone)
    TextView tvPhone;

    /**
     * Supplies the order ids, main order id, customer phone and isltf used by every request here,
     * so it must be present before initViews runs.
     */
    @Extra("orderInList")
    OrderInList orderInList;
    /**
     * Set just before the camera is launched, read by cameraRequest when the camera returns, then
     * reset to null.
     */
    String currentImgPath;

    //1:调用相机
    //0:调用相册
    Dialog mPhotoDialog;
    //地图
    LocationSource.OnLocationChangedListener mListener;
    /**
     * Created lazily in activate and destroyed and nulled in deactivate, so each new activation
     * after a deactivate builds a fresh client.
     */
    AMapLocationClient mLocationClient;
    AMapLocationClientOption mLocationOption;

    /**
     * Stays null until the first location callback; in phone mode, commit refuses to submit while
     * it is null.
     */
    Area currentArea;

    /**
     * Created on the first returned image. Positions in this list match the slots in
     * llInstallAfterImgS and the indexes stored on the delete buttons.
     */
    ArrayList<String> ImgPathList;

    Dialog numberDialog;

    /**
     * Used only as a start/stop pair for location: activate starts a fix and spins the refresh
     * icon, and deactivate releases everything and stops the icon.
     */
    LocationSource locationSource = new LocationSource() {
        @Override
        public void deactivate() {
            mListener = null;
            if (mLocationClient != null) {
                mLocationClient.unRegisterLocationListener(aMapLocationListener);
                mLocationClient.onDestroy();
            }
            // Nulling the client here makes the next activate take the creation branch again.
            mLocationClient = null;
            stopRotate();
        }

        @Override
        public void activate(LocationSource.OnLocationChangedListener listener) {
            mListener = listener;
            // The client and options are built only when no client exists, so a tap during a
            // running fix reuses the same client instead of creating a second one.
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(InstallSuccessActivity.this);
                mLocationOption = new AMapLocationClientOption();
                // Requests GPS first in high-accuracy mode.
                mLocationOption.setGpsFirst(true);
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            }
            // The listener and option are applied again on every activation, before startLocation.
            mLocationClient.setLocationListener(aMapLocationListener);
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
            startRotate();
        }
    };

    /**
     * Handles exactly one fix and then calls deactivate, so each activate yields one update into
     * currentArea.
     */
    AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aLocation) {
            if (mListener != null) {

            }
            // A non-null fix with error code 0 is treated as success; anything else falls through
            // to the fallback branch.
            if (aLocation != null && aLocation.getErrorCode() == 0) {
                Log.i("location", "aLocation.getLatitude():" + aLocation.getLatitude());
                Log.i("location", "aLocation.getLongitude():" + aLocation.getLongitude());
                Double geoLat = aLocation.getLatitude();
                Double geoLng = aLocation.getLongitude();

                Log.i("location", "geoLat:" + geoLat);
                Log.i("location", "geoLng:" + geoLng);


                if (currentArea == null)
                    currentArea = new Area();
                currentArea.setLat(geoLat);
                currentArea.setLng(geoLng);
                // The address defaults to the location-failed text and is replaced by the "desc"
                // extra when the extras bundle exists.
                String desc = "定位失败";
                Bundle locBundle = aLocation.getExtras();
                if (locBundle != null) {
                    desc = locBundle.getString("desc");
                }
                Log.i("location", "desc:" + desc);
                currentArea.setAddress(desc);

            } else {
                // On failure, the coordinates come from the logged-in user's stored area, and the
                // address is marked as failed. This way currentArea is non-null after any
                // callback, and commit can still go ahead.
                if (currentArea == null)
                    currentArea = new Area();
                currentArea.setLat(mUser.getArea().getLat());
                currentArea.setLng(mUser.getArea().getLng());
                currentArea.setAddress("定位失败");
            }
            // When either coordinate equals these exact values, the permission dialog is shown.
            // The address is still displayed and locating still stops.
            if (currentArea.getLng() == 120 || currentArea.getLat() == 30) {
                showPermissionLocationDialog();
            }
            // initAddress posts the text to the UI thread; deactivate then stops the client, so no
            // further callbacks arrive.
            initAddress();
            locationSource.deactivate();
        }
    };

    /**
     * Number of code digits entered, kept between 0 and 4. putVerificationInput raises it and
     * writes the box whose position equals the new count; removeVerificationInput clears that box
     * and lowers it.
     */
    int verificationNumLength;

    /**
     * Called once the title view is injected, and sets the fixed title text.
     */
    @ViewById(R.id.except_mid)
    void setTitleName(TextView mTitleName) {
        mTitleName.setText("完成安装");
    }

    @ViewById(R.id.except_left)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);
    }

    /**
     * Switches to phone mode and reruns initViews. That hides the code card, shows the phone card,
     * starts locating and rebuilds both countdowns.
     */
    @Click(R.id.install_btn_verification_tip)
    void verClick() {
        verificationType = 2;
        initViews();
    }

    @Click({R.id.install_tv_verification_input1, R.id.install_tv_verification_input2,
            R.id.install_tv_verification_input3, R.id.install_tv_verification_input4})
    void setVerification() {
        showNumberDialog();
    }

    /**
     * Starts the 60-second countdown on the button before asking the server for a code; this
     * button sends usage "1" and the record button sends "2".
     */
    @Click(R.id.install_btn_send_msg)
    void btnSendMsgClick() {
        msgCount.startTime();
        getCode("1");
    }

    @Click(R.id.install_btn_send_record)
    void btnSendRecordClick() {
        recordCount.startTime();
        getCode("2");
    }

    /**
     * Starts a new fix on demand; the current mListener is simply stored back by activate.
     */
    @Click(R.id.install_tv_location)
    void getLocation() {
        locationSource.activate(mListener);
    }

    @Click(R.id.img_after_add)
    void addImg() {
        showSetImgDialog();
    }

    @Click(R.id.install_btn_commit)
    void commit() {
        // Checks run in order: at least one photo first, then the proof for the current mode.
        if (ImgPathList == null || ImgPathList.size() == 0) {
            toastIfActive("安装图片至少需要1张图片");
        } else {
            if (verificationType == 1) {
                // Checking only the fourth box is enough, because digits are filled strictly from
                // box 1 upward and deleted from the last one, so a filled fourth box means all
                // four are filled.
                if (JsonUtil.isEmpty(tvVerificationInput4.getText().toString().trim())) {
                    toastIfActive("请输入核销码");
                } else {
                    // The four boxes are joined in order, for example "1", "2", "3", "4" into
                    // "1234".
                    String insCode = tvVerificationInput1.getText().toString().trim() +
                            tvVerificationInput2.getText().toString().trim() +
                            tvVerificationInput3.getText().toString().trim() +
                            tvVerificationInput4.getText().toString().trim();
                    // Greying out and disabling the button blocks a second submit while the
                    // request runs; toastMsg restores it on failure.
                    btnCommit.setBackgroundResource(R.drawable.btn_gray);
                    btnCommit.setClickable(false);
                    insOrder(insCode);
                }
            } else {
                // Phone mode needs a location first; the request is sent only when checkPhone
                // accepts the typed number.
                if (currentArea == null) {
                    toastIfActive("正在定位，请稍候");
                } else if (checkPhone(etPhone.getText().toString().trim())) {
                    btnCommit.setBackgroundResource(R.drawable.btn_gray);
                    btnCommit.setClickable(false);
                    insOrderWithOrder(currentArea.getLng(), currentArea.getLat(), etPhone.getText().toString().trim());
                }
            }
        }
    }

    /**
     * Opens WorkCommitActivity_ for the same order.
     */
    @Click(R.id.install_tv_doubt)
    void doubt() {
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInList", orderInList);
        startActivity(WorkCommitActivity_.class, bundle);
    }

    @AfterViews
    void afterViews() {
        initViews();
    }

    /**
     * Releases the location client and stops the icon before the base teardown.
     */
    @Override
    protected void onDestroy() {
        locationSource.deactivate();
        super.onDestroy();
    }

    /**
     * Runs after view injection and again from verClick, so it must be safe to repeat: it reloads
     * the animation and recreates both countdowns each time.
     */
    void initViews() {
        //动画
        operatingAnim = AnimationUtils.loadAnimation(this, R.anim.img_rotate);
        LinearInterpolator lin = new LinearInterpolator();
        operatingAnim.setInterpolator(lin);

        if (verificationType == 1) {
            tvVerificationTip.setText(tip1);
            btnVerificationTip.setVisibility(View.VISIBLE);
            cvVerification.setVisibility(View.VISIBLE);
            cvPhone.setVisibility(View.GONE);
        } else {
            tvVerificationTip.setText(tip2);
            btnVerificationTip.setVisibility(View.GONE);
            cvVerification.setVisibility(View.GONE);
            cvPhone.setVisibility(View.VISIBLE);
            locationSource.activate(mListener);
            // Shows the last four characters of the customer phone; for "13800001234" (length 11),
            // substring(7) gives "1234". The phone must have at least four characters.
            int length = orderInList.getCustPhone().length();
            String last4Num = orderInList.getCustPhone().substring(length - 4);
            tvPhone.setText("请输入手机尾号为" + last4Num + "号码");
            etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // Each countdown runs for 60000 ms with 1000 ms ticks on its own button, and uses the
        // resend label given here.
        msgCount = new TimeCount(60000, 1000, btnSendMsg, "重发验证短信");
        recordCount = new TimeCount(60000, 1000, btnSendRecord, "重发验证语音");
    }

    /**
     * Assumes llInstallAfterImgS has at least IMAGE_MAX children. Slot i shows path i and hides
     * when there is no path for it, and each slot's view tag caches its ImageHolder so the
     * children are looked up only once.
     */
    void updateImgContainer() {
        if (ImgPathList != null) {
            ImageHolder holder;
            View view;
            for (int i = 0; i < IMAGE_MAX; i++) {
                view = llInstallAfterImgS.getChildAt(i);
                if (i < ImgPathList.size()) {
                    view.setVisibility(View.VISIBLE);
                    if (view.getTag() == null) {
                        holder = ImageHolder.findAndCacheViews(view);
                    } else {
                        holder = (ImageHolder) view.getTag();
                    }
                    holder.delete.setVisibility(View.VISIBLE);
                    // The tag records which path the delete button belongs to. With three photos,
                    // deleting index 1 leaves two; the redraw moves the old third photo into slot
                    // 1 with tag 1 and hides slot 2.
                    holder.delete.setTag(i);
                    HBHImageLoader.getInstance().displayUploadImg(ImgPathList.get(i), holder.image);
                    // Tapping a thumbnail passes the whole list, 0 and the slot index to
                    // imageOnclickListener.
                    holder.image.setOnClickListener(new imageOnclickListener(ImgPathList, 0, i));
                    holder.delete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int index = (Integer) v.getTag();
                            ImgPathList.remove(index);
                            updateImgContainer();
                        }
                    });
                } else {
                    view.setVisibility(View.GONE);
                }
            }
            // The add button disappears once IMAGE_MAX photos are held and returns after a delete.
            if (ImgPathList.size() < IMAGE_MAX) {
                ivAdd.setVisibility(View.VISIBLE);
            } else {
                ivAdd.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The listener is set on the shared SendConfRequest instance before sending, so the result
     * goes to the most recently registered listener; the server message is shown whether or not it
     * succeeded.
     */
    void getCode(String usage) {
        showProgressView();
        SendConfRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                toastIfActive(msg);
                dismissProgressView();
            }
        });
        SendConfRequest.getInstance().sendConfRequest(getApplicationContext(), orderInList.getMainOrderId(), usage);
    }

    /**
     * The picture dialog is built once and reused on later taps.
     */
    void showSetImgDialog() {
        if (mPhotoDialog == null) {
            mPhotoDialog = DialogFactory.getSetPictureDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_bg:
                        case R.id.dialog_cancel:
                            dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_album: {//相册
                            Intent intentFromGallery = new Intent(InstallSuccessActivity.this, ImagePickerActivity.class);
                            // Tells the picker how many more photos fit: with IMAGE_MAX of 3 and
                            // one photo held, it passes 2.
                            intentFromGallery.putExtra("imgCount", IMAGE_MAX - (ImgPathList == null ? 0 : ImgPathList.size()));
                            intentFromGallery.putExtra("typeActivity", TYPE_INSTALL_SUCCESS_ACTIVITY);
                            startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                            dismissDialog(mPhotoDialog);
                        }
                        break;

                        case R.id.dialog_camera: {//相机
                            // A new target path is made for each capture; the output extra is
                            // added only when an SD card is present.
                            currentImgPath = UrlUtils.getOrderImgFile();
                            Intent intentFromCapture = new Intent("android.media.action.IMAGE_CAPTURE", null);
                            if (Tools.hasSdcard()) {
                                intentFromCapture.putExtra("output", Uri.fromFile(new File(currentImgPath)));
                            }
                            startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                            dismissDialog(mPhotoDialog);
                        }
                        break;
                    }
                }
            });
        }
        mPhotoDialog.show();
    }

    /**
     * On RESULT_OK, appends the path chosen before launch and redraws; a cancelled capture leaves
     * the list unchanged.
     */
    @OnActivityResult(CAMERA_REQUEST_CODE)
    void cameraRequest(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (ImgPathList == null)
                ImgPathList = new ArrayList<>();
            ImgPathList.add(currentImgPath);
            updateImgContainer();
            currentImgPath = null;
        }
    }

    @OnActivityResult(IMAGE_REQUEST_CODE)
    void imageRequest(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // The picker must return its paths under "imageList"; they are added after any
            // existing photos.
            ArrayList<String> imgList = data.getStringArrayListExtra("imageList");
            if (ImgPathList == null)
                ImgPathList = new ArrayList<>();
            ImgPathList.addAll(imgList);
            updateImgContainer();
        }
    }

    /**
     * Code mode sends the joined code with usage "1"; success goes on to the photo upload, and
     * failure goes to toastMsg, which re-enables commit.
     */
    void insOrder(String insCode) {
        showProgressView();
        InsRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    insPicList();
                } else {
                    toastMsg(msg);
                }
            }
        });
        InsRequest.getInstance().insSuccessRequest(getApplicationContext(), orderInList.getOrderIds(), insCode, "1");
    }

    /**
     * Phone mode sends the location and typed phone together with the order's isltf value, and
     * handles the result the same way as insOrder.
     */
    void insOrderWithOrder(Double lng, Double lat, String custPhone) {
        showProgressView();
        InsRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    insPicList();
                } else {
                    toastMsg(msg);
                }
            }
        });
        InsRequest.getInstance().insPhoneLocationRequest(getApplicationContext(), orderInList.getOrderIds(), lng, lat, custPhone, orderInList.getIsltf());
    }

    /**
     * Runs on the UI thread 500 ms after being called. Without a network connection it shows the
     * message through toastMsg, so commit becomes usable again.
     */
    @UiThread(delay = 500)
    void insPicList() {
        if (!NetworkUtil.isNetworkAvaliable(getApplication())) {
            toastMsg("当前网络不可用");
        } else {
            InsPicListRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
                @Override
                public void result(int flag, String msg, ResultBean resultbean) {
                    // Every upload result, success or not, shows its message and finishes with
                    // result code 100 for the caller chosen by from.
                    toastMsg(msg);
                    if ("orderDetail".equals(from)) {
                        setResult(100, OrderDetailActivity_.class);
                    } else {
                        setResult(100, MainActivity_.class);
                    }
                    finish();
                }
            });
            InsPicListRequest.getInstance().insPicListRequest(getApplicationContext(), orderInList.getOrderIds(), ImgPathList, "2");
        }
    }

    /**
     * The shared exit for failures: it turns the commit button back to orange, makes it clickable,
     * shows the message and hides the progress view.
     */
    @UiThread
    void toastMsg(String msg) {
        btnCommit.setBackgroundResource(R.drawable.btn_orange);
        btnCommit.setClickable(true);
        toastIfActive(msg);
        dismissProgressView();
    }

    @UiThread
    void initAddress() {
        tvLocation.setText(currentArea.getAddress());
    }

    //动画
    Animation operatingAnim;

    /**
     * Posted to the UI thread; does nothing until initViews has loaded the animation.
     */
    @UiThread
    public void startRotate() {
        if (operatingAnim != null) {
            ivRefresh.startAnimation(operatingAnim);
        }
    }

    /**
     * Unlike startRotate, this runs on whichever thread calls it.
     */
    public void stopRotate() {
        ivRefresh.clearAnimation();
    }


    //倒计时
    TimeCount msgCount;
    TimeCount recordCount;

    @UiThread
    void putVerificationInput(String num) {
        // Input beyond four digits is ignored. With "7" and "3" entered the count is 2; pressing
        // "5" raises it to 3 and writes box 3.
        if (verificationNumLength < 4) {
            Log.i("verificationNumLength", "length=" + verificationNumLength);
            verificationNumLength++;
            switch (verificationNumLength) {
                case 1:
                    tvVerificationInput1.setText(num);
                    break;
                case 2:
                    tvVerificationInput2.setText(num);
                    break;
                case 3:
                    tvVerificationInput3.setText(num);
                    break;
                case 4:
                    tvVerificationInput4.setText(num);
                    break;
            }
        }
    }

    @UiThread
    void removeVerificationInput() {
        Log.i("verificationNumLength", "length=" + verificationNumLength);
        // Clears the box matching the current count, then lowers the count; at 0 nothing happens.
        if (verificationNumLength > 0) {
            switch (verificationNumLength) {
                case 1:
                    tvVerificationInput1.setText("");
                    break;
                case 2:
                    tvVerificationInput2.setText("");
                    break;
                case 3:
                    tvVerificationInput3.setText("");
                    break;
                case 4:
                    tvVerificationInput4.setText("");
                    break;
            }
            verificationNumLength--;
        }
    }

    /**
     * The keypad dialog is built once. Digit keys append to the code, the delete key removes the
     * last digit, and both the background and the finish key close the dialog.
     */
    void showNumberDialog() {
        if (numberDialog == null) {
            numberDialog = DialogFactory.getNumberDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_bg:
                            dismissDialog(numberDialog);
                            break;
                        case R.id.number_btn1:
                            putVerificationInput("1");
                            break;
                        case R.id.number_btn2:
                            putVerificationInput("2");
                            break;
                        case R.id.number_btn3:
                            putVerificationInput("3");
                            break;
                        case R.id.number_btn4:
                            putVerificationInput("4");
                            break;
                        case R.id.number_btn5:
                            putVerificationInput("5");
                            break;
                        case R.id.number_btn6:
                            putVerificationInput("6");
                            break;
                        case R.id.number_btn7:
                            putVerificationInput("7");
                            break;
                        case R.id.number_btn8:
                            putVerificationInput("8");
                            break;
                        case R.id.number_btn9:
                            putVerificationInput("9");
                            break;
                        case R.id.number_del:
                            removeVerificationInput();
                            break;
                        case R.id.number_btn0:
                            putVerificationInput("0");
                            break;
                        case R.id.number_finish:
                            dismissDialog(numberDialog);
                            break;
                    }
                }
            });
        }
        numberDialog.show();
    }

}
