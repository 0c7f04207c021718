/*
 * Runs the order verification screen for one task. It reads the task id, the MainOrder, the step,
 * the customer phone and the source screen from the intent, exposes its views and state as public
 * fields, and forwards camera and gallery results to the presenter. A location lookup starts when
 * the "initAddressInstallActivity" event arrives; it takes one fix from the AMap client, writes
 * the address into tvLocation and then shuts the client down. Back, whether from the title button
 * or the hardware key, either finishes or hands control to presenter.typeVerification, depending
 * on verificationType. The resend countdown and the location client are released in onDestroy.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.LocationSource;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.Area;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeCount;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.InstallPresenter;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class InstallActivity extends BaseActivity<InstallActivity, InstallPresenter> implements View.OnClickListener {
    public String mainOrderId;
    public UserInfo userInfo;

    public TextView tvTitle, tvNoVerification, tvVerification, tvLocation, tvViewRule, tvIm;
    public EditText etVerification, etPhone;
    public ImageView ivImg1, ivImg2, ivImg3, ivImg4, ivWork, ivDelete1, ivDelete2, ivDelete3, ivDelete4;
    public RelativeLayout rlVerification, rlLocation;
    public RecyclerView rvInstallStandard;
    public Button btnCommit;

    public String taskId;

    public MainOrder mainOrder;

    /**
     * Stays at its default 0 within this class, where it is only compared in btn_back to decide
     * how back behaves.
     */
    public int verificationType;//验证类型

    public int taskStep;//状态记录

    public String customerPhone;//客户手机号

    /**
     * Created in initData, and cancelled and cleared in onDestroy only if it has not finished.
     */
    public TimeCount msgCount;

    private AMapLocationClientOption mLocationOption;
    /**
     * Handed to activate by initAddress and cleared by deactivate; nothing in this class gives it
     * a non-null value.
     */
    private LocationSource.OnLocationChangedListener mListener;

    private AMapLocationClient mLocationClient;

    /**
     * Created on the first location callback and then reused, so later fixes overwrite its
     * coordinates and address.
     */
    Area currentArea;

    private String srcActivity;

    @Override
    protected int setLayout() {
        return R.layout.activity_install;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);

        //工单信息
        //查看工单信息按钮
        ivWork = (ImageView) genericFindViewById(R.id.iv_work);
        //查看IM信息
        tvIm = (TextView) genericFindViewById(R.id.tv_im);

        //验证区域
        rlVerification = (RelativeLayout) genericFindViewById(R.id.rl_verification);
        etVerification = (EditText) genericFindViewById(R.id.et_verification);
        tvVerification = (TextView) genericFindViewById(R.id.tv_verification);
        tvNoVerification = (TextView) genericFindViewById(R.id.tv_no_verification);

        //定位区域
        rlLocation = (RelativeLayout) genericFindViewById(R.id.rl_location);
        tvLocation = (TextView) genericFindViewById(R.id.tv_location);

        //联系方式
        etPhone = (EditText) genericFindViewById(R.id.et_phone);
        //安装标准
        rvInstallStandard = (RecyclerView) genericFindViewById(R.id.recyclerView_standard);
        //去查看
        tvViewRule = (TextView) genericFindViewById(R.id.tv_view_rule);
        //上传图片
        ivImg1 = (ImageView) genericFindViewById(R.id.iv_img1);
        ivDelete1 = (ImageView) genericFindViewById(R.id.iv_delete1);
        ivImg2 = (ImageView) genericFindViewById(R.id.iv_img2);
        ivDelete2 = (ImageView) genericFindViewById(R.id.iv_delete2);
        ivImg3 = (ImageView) genericFindViewById(R.id.iv_img3);
        ivDelete3 = (ImageView) genericFindViewById(R.id.iv_delete3);
        ivImg4 = (ImageView) genericFindViewById(R.id.iv_img4);
        ivDelete4 = (ImageView) genericFindViewById(R.id.iv_delete4);
        //提交按钮
        btnCommit = (Button) genericFindViewById(R.id.btn_commit);

    }


    @Override
    protected void initData() {
        userInfo = GlobalCache.getInstance().getUserInfo();
        tvTitle.setText("订单核销");
        tvViewRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        taskId = getIntent().getStringExtra("taskId");
        // An empty id only raises a toast; setup continues with the empty value.
        if (CheckUtil.isEmpty(taskId)) {
            showToast("获取订单id失败");
        }

        mainOrder = (MainOrder) getIntent().getSerializableExtra("taskMainOrder");
        // The "taskMainOrder" extra is required, because its out id is read straight away.
        mainOrderId = mainOrder.getOutId();
        // Defaults to 0 when the extra is absent.
        taskStep = getIntent().getIntExtra("taskStep", 0);

        customerPhone = getIntent().getStringExtra("taskCustomerPhone");

        // A countdown of 60000 ms in 1000 ms steps, bound to tvVerification with the resend text.
        // It is created here but not started by this class.
        msgCount = new TimeCount(60000, 1000, tvVerification, "重发验证短信");

        srcActivity = getIntent().getStringExtra("srcActivity");

        tvViewRule.setOnClickListener(this);
        tvIm.setOnClickListener(this);
        tvIm.setVisibility(View.VISIBLE);
    }

    @Override
    protected InstallPresenter createPresenter() {
        return new InstallPresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "ErrorInstallActivity":
                // The error event's data is expected to be the message string to show.
                String msg = (String) eventCenter.getData();
                ToastUtils.showShort(msg);
                break;
            case "initAddressInstallActivity":
                initAddress();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Cancelled or failed picks return early, so the presenter only sees completed results.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case TaskCode.CAMERA_REQUEST_CODE://相机
                // The camera path passes nothing from the result intent to the presenter.
                presenter.updateCameraImg();
                break;
            case TaskCode.IMAGE_REQUEST_CODE://相册
                // The chosen paths arrive under "imageList"; they are kept in imgList and passed
                // on as a whole list.
                imgList = data.getStringArrayListExtra("imageList");
                presenter.updateImgList(imgList);
                break;
        }
    }

    private List<String> imgList;


    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (msgCount != null && !msgCount.isFinished()) {
            msgCount.cancel();
            msgCount = null;
        }
        // deactivate checks the client for null, so this also runs when no location was ever
        // requested.
        locationSource.deactivate();
    }

    private void initAddress() {
        // Passes the current mListener back in; activate stores it again and starts a fresh
        // lookup.
        locationSource.activate(mListener);
    }

    LocationSource locationSource = new LocationSource() {

        @Override
        public void deactivate() {
            mListener = null;
            if (mLocationClient != null) {
                mLocationClient.unRegisterLocationListener(aMapLocationListener);
                mLocationClient.onDestroy();
            }
            // Nulling the client makes the next activate build a new one instead of reusing a
            // destroyed instance.
            mLocationClient = null;
        }

        @Override
        public void activate(OnLocationChangedListener listener) {
            mListener = listener;
            // The client and its options are built only on the first activation after a
            // deactivate, with GPS-first, high-accuracy mode requested.
            if (mLocationClient == null) {
                mLocationClient = new AMapLocationClient(InstallActivity.this);
                //设置定位参数
                mLocationOption = new AMapLocationClientOption();
                mLocationOption.setGpsFirst(true);
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            }
            // 设置定位监听
            mLocationClient.setLocationListener(aMapLocationListener);
            // 设置定位参数
            mLocationClient.setLocationOption(mLocationOption);
            mLocationClient.startLocation();
        }
    };


    AMapLocationListener aMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                Log.i("location", "aLocation.getLatitude():" + aMapLocation.getLatitude());
                Log.i("location", "aLocation.getLongitude():" + aMapLocation.getLongitude());
                Double geoLat = aMapLocation.getLatitude();
                Double geoLng = aMapLocation.getLongitude();
                Log.i("location", "geoLat:" + geoLat);
                Log.i("location", "geoLng:" + geoLng);

                if (currentArea == null) {
                    currentArea = new Area();
                }
                currentArea.setLat(geoLat);
                currentArea.setLng(geoLng);
                String address;
                // The address comes from the location extras under "desc"; without extras, the
                // failure text is stored instead.
                Bundle bundle = aMapLocation.getExtras();
                if (bundle != null) {
                    address = bundle.getString("desc");
                } else {
                    address = "定位失败";
                }
                Log.i("location", "desc:" + address);
                currentArea.setAddress(address);
            } else {
                // With no location object, both coordinates are parsed from TaskCache.LAT and the
                // address is set to the failure text.
                if (currentArea == null) {
                    currentArea = new Area();
                }
                currentArea.setLat(Double.parseDouble(TaskCache.LAT));
                currentArea.setLng(Double.parseDouble(TaskCache.LAT));
                currentArea.setAddress("定位失败");
            }
            // A longitude of exactly 120.0 or a latitude of exactly 30.0 triggers a prompt to turn
            // on location; the label is still updated afterwards.
            if (currentArea.getLng() == 120.0 || currentArea.getLat() == 30.0) {
                showToast("请确保已打开定位！！");
            }
            tvLocation.setText(StringUtils.getStringWithWord(currentArea.getAddress(), "定位失败"));
            // Stops the client after the first callback, so each initAddress call yields a single
            // fix.
            locationSource.deactivate();
        }
    };


    @Override
    public void btn_back(View v) {
        UmengUtil.onEvent(this, InstallActivity.class.getSimpleName(), v);
        //hideInput
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm.isActive()) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

        // In the phone verification mode, back is handed to the presenter's typeVerification;
        // every other mode closes the screen.
        if (verificationType == TaskCode.TYPE_VERIFICATION_PHONE_INS) {
            presenter.typeVerification();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The back key takes the same path as the title back button, with tvTitle
                // supplying the window token and the analytics view. The method returns false for
                // every key and does not call super.
                btn_back(tvTitle);
                break;
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_view_rule:
                // Opens a fixed rule page in the in-app web view.
                startActivity(H5ForHBHActivity02.class, "goToWhere",
                        "http://203.0.113.10:8585/cms/huJiangTang.h8h?action=initHjtDetail&contentId=166");
                break;
            case R.id.tv_im:
                // Opens a support chat for a fixed group id, tagged with this order's main order
                // number.
                UdeskUtil.lanuchChatByGroupId(this, "82123", mainOrder.getMainOrderNo());
                break;
        }
    }
}
