/*
 * Shows one installation order to a worker and moves it through its stages. The order summary
 * passed in as an extra supplies the step and ids, and a detail request sent on every resume fills
 * the screen. getOrderDetail's callback stores the response in orderDetail and calls init, which
 * sets texts, photo strips and the two action buttons for the current step. Button taps send
 * accept, sign-in, install-check or memo requests, or open other screens for a result; each
 * successful action changes the local step and refetches, so the screen is redrawn from a fresh
 * response.
 */
package com.garlatia.hbhforworkers.activity.order;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.msf.plugin.MsfService;
import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.img.ImageActivity;
import com.garlatia.hbhforworkers.widget.imagepicker.ImagePickerActivity;
import com.garlatia.hbhforworkers.activity.map.LocationActivity;
import com.garlatia.hbhforworkers.activity.work.WorkCommitActivity_;
import com.garlatia.hbhforworkers.adapter.order.OrderDetailProductAdapter;
import com.garlatia.hbhforworkers.entity.order.OrderDetail;
import com.garlatia.hbhforworkers.entity.order.OrderInList;
import com.garlatia.hbhforworkers.entity.order.SubOrder;
import com.garlatia.hbhforworkers.greendao.db.control.CallLogDbControl;
import com.garlatia.hbhforworkers.imageloader.HBHImageLoader;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.order.OrderDetailRequest;
import com.garlatia.hbhforworkers.request.order.ValidityRequest;
import com.garlatia.hbhforworkers.request.order.action.ArriveRequest;
import com.garlatia.hbhforworkers.request.order.action.AssignRequest;
import com.garlatia.hbhforworkers.request.order.action.ChgMemoRequest;
import com.garlatia.hbhforworkers.request.order.action.InsPicRequest;
import com.garlatia.hbhforworkers.request.order.action.InsRequest;
import com.garlatia.hbhforworkers.request.order.action.ValidSignNumRequest;
import com.garlatia.hbhforworkers.utils.common.DialogFactory;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.utils.common.UrlUtils;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.view.OrderStepBar;
import com.garlatia.hbhforworkers.mainmodule.widget.ProductList;
import com.umeng.analytics.MobclickAgent;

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
 * AndroidAnnotations generates an OrderDetailActivity_ subclass that sets this layout, injects the
 * annotated views and extras, routes clicks and activity results to the annotated methods, and
 * calls afterViews. Other screens must start that generated class, as this one does with
 * ReserveActivity_ and the other classes ending in an underscore.
 */
@EActivity(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity {

    /**
     * Each view field here is filled by the generated subclass once the layout is set. Until then
     * the fields are null, so init and the request callbacks can only run after the layout has
     * been bound.
     */
    @ViewById(R.id.orderDetail_tv_orderNo)
    TextView tvOrderNo;
    @ViewById(R.id.orderDetail_iv_orderType)
    ImageView ivOrderType;
    @ViewById(R.id.orderDetail_tv_distance)
    TextView tvDistance;
    @ViewById(R.id.orderDetail_tv_location)
    TextView tvLocation;
    @ViewById(R.id.orderDetail_tv_space)
    TextView tvSpace;
    /**
     * Holds both the customer name and the phone number, which init joins with a newline.
     */
    @ViewById(R.id.orderDetail_tv_phone)
    TextView customerName;
    @ViewById(R.id.orderDetail_cv_note)
    CardView cvNote;
    @ViewById(R.id.orderDetail_rl_tm)
    RelativeLayout rlTm;
    @ViewById(R.id.orderDetail_tv_tm)
    TextView tmName;
    /**
     * Gets its adapter only on the first init of the activity, guarded by isLoadSubOrder.
     */
    @ViewById(R.id.orderDetail_lv_productInfo)
    ProductList productList;
    @ViewById(R.id.orderDetail_tv_fee1)
    TextView tvInstallFee;
    @ViewById(R.id.orderDetail_tv_fee2)
    TextView tvRemoveFee;
    @ViewById(R.id.orderDetail_tv_fee3)
    TextView tvRewardFee;
    @ViewById(R.id.orderDetail_tv_fee4)
    TextView tvAuxFee;
    @ViewById(R.id.orderDetail_tv_fee5)
    TextView tvRemoteFee;
    @ViewById(R.id.orderDetail_tv_fee6)
    TextView tvArriveFee;
    @ViewById(R.id.orderDetail_tv_otherFee)
    TextView otherFee;
    @ViewById(R.id.orderDetail_tv_money)
    TextView money;
    @ViewById(R.id.orderDetail_tv_qrCodeSpace)
    TextView tvQrCodeSpace;
    @ViewById(R.id.orderDetail_cv_attentions)
    CardView attentions;
    @ViewById(R.id.orderDetail_cv_install_before)
    CardView cvInstallBefore;
    @ViewById(R.id.orderDetail_cv_install_after)
    CardView cvInstallAfter;
    /**
     * Hidden together with its label for steps 6 and 7.
     */
    @ViewById(R.id.orderDetail_tv_leftTime_content)
    TextView leftTime;
    @ViewById(R.id.orderDetail_tv_acceptTime_content)
    TextView acceptTime;
    @ViewById(R.id.orderDetail_tv_reserveTime_content)
    TextView reserveTime;
    @ViewById(R.id.orderDetail_tv_arriveTime_content)
    TextView arriveTime;
    @ViewById(R.id.orderDetail_tv_finishTime_content)
    TextView finishTime;
    @ViewById(R.id.orderDetail_et_note_content)
    EditText etNoteContent;
    @ViewById(R.id.orderDetail_rl_phone)
    RelativeLayout rlPhone;
    @ViewById(R.id.orderDetail_rl_note)
    RelativeLayout rlNote;
    @ViewById(R.id.orderDetail_ll_qrCode)
    LinearLayout llQrCode;
    @ViewById(R.id.orderDetail_ll_location)
    LinearLayout llLocation;
    @ViewById(R.id.orderDetail_ll_phone)
    LinearLayout llPhone;
    @ViewById(R.id.llt_install_before_imgs)
    LinearLayout llInstallBeforeImgS;
    @ViewById(R.id.llt_install_after_imgs)
    LinearLayout llInstallAfterImgS;
    @ViewById(R.id.orderDetail_ll_btn)
    LinearLayout llBtn;
    @ViewById(R.id.orderDetail_ll_noData)
    LinearLayout llNoData;
    @ViewById(R.id.orderDetail_tv_note_content)
    TextView tvNote;
    @ViewById(R.id.orderDetail_tv_note_label)
    TextView noteLabel;
    @ViewById(R.id.orderDetail_btn_note)
    Button noteBtn;
    @ViewById(R.id.img_before_add)
    ImageView addImgBefore;
    @ViewById(R.id.img_after_add)
    ImageView addImgAfter;
    @ViewById(R.id.orderDetail_tv_attentions_content)
    TextView attentionsContent;
    @ViewById(R.id.orderDetail_tv_attentions)
    TextView attentionLabel;
    @ViewById(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewById(R.id.pull_refresh_scrollview)
    ScrollView scrollView;
    @ViewById(R.id.orderDetail_tv_install_before)
    TextView tvInstallBefore;
    @ViewById(R.id.orderDetail_tv_install_after)
    TextView tvInstallAfter;
    @ViewById(R.id.orderDetail_tv_leftTime_label)
    TextView leftTimeLabel;
    @ViewById(R.id.orderDetail_tv_error)
    TextView tvErrorReason;
    @ViewById(R.id.noData_tv_noData)
    TextView tvNoData;
    @ViewById(R.id.orderDetail_rl_insurance)
    RelativeLayout rlInsurance;
    /**
     * Visible only at step 4 and only when the detail has an appointment date.
     */
    @ViewById(R.id.orderDetail_btn_changeTime)
    Button changeTime;
    @ViewById(R.id.orderDetail_osb_orderStepBar)
    OrderStepBar orderStepBar;
    @ViewById(R.id.orderDetail_btn_btn1)
    Button btn1;
    @ViewById(R.id.orderDetail_btn_btn2)
    Button btn2;

    /**
     * Order summary handed over by the launching screen. Most branches read their step from it,
     * and requests take their ids from it. After each successful action its step is changed
     * locally, so the next detail fetch and init show the new stage.
     */
    @Extra("orderInList")
    OrderInList orderInList;

    /**
     * Latest detail response. Each fetch callback replaces it, and it stays null until the first
     * response arrives, so phoneClick, btn1 and init all depend on a response having been
     * received.
     */
    private OrderDetail orderDetail;
    private boolean isAfterViews = false;

    /**
     * The generated code calls this once with the bound view to set the fixed screen title.
     */
    @ViewById(R.id.tv_title_name)
    void setTitleName(TextView mTitleName) {
        mTitleName.setText("订单详情");
    }

    /**
     * Makes the shared header's back button visible on this screen.
     */
    @ViewById(R.id.btn_back)
    void setBtnBank(Button mBtnBack) {
        mBtnBack.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the header's customer-service button, whose click is handled by serviceCall.
     */
    @ViewById(R.id.ibtn_service)
    void setService(ImageButton ibService) {
        ibService.setVisibility(View.VISIBLE);
    }

    /**
     * Like the other click handlers, logs a Umeng event whose name includes the current step and
     * then acts. A step with no case skips the event but still acts, so phoneCall runs at every
     * step.
     */
    @Click(R.id.ibtn_service)
    void serviceCall() {
        switch (orderInList.getStep()) {
            case 3:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_accept_callService");
                break;
            case 4:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_arrive_callService");
                break;
            case 5:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_install_callService");
                break;
            case 6:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_done1_callService");
                break;
            case 7:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_done2_callService");
                break;
            case 8:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_reserve_callService");
                break;
        }
        phoneCall();
    }

    /**
     * Events are logged only for steps 5 to 7, but the QR dialog opens at any step.
     */
    @Click(R.id.orderDetail_ll_qrCode)
    void QRCodeClick() {
        switch (orderInList.getStep()) {
            case 5:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_install_qrCode");
                break;
            case 6:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_done1_qrCode");
                break;
            case 7:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_done2_qrCode");
                break;
        }
        showQRCodeDialog();
    }

    /**
     * Steps 6 and 7 log no event and return before the map opens; init also hides this row for
     * those steps.
     */
    @Click(R.id.orderDetail_ll_location)
    void locationClick() {

        switch (orderInList.getStep()) {
            case 3:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_accept_map");
                break;
            case 4:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_arrive_map");
                break;
            case 5:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_install_map");
                break;
            case 8:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_reserve_map");
                break;
        }
        if (orderInList.getStep() == 6 || orderInList.getStep() == 7) {
            return;
        }
        Bundle locationBundle = new Bundle();
        locationBundle.putSerializable("orderInList", orderInList);
        // The whole order summary is passed in the bundle under the same key this screen receives
        // it by.
        startActivity(LocationActivity.class, locationBundle);
    }

    /**
     * Dials the phone from the detail response, while the customer label in init shows the phone
     * from orderInList.
     */
    @Click(R.id.orderDetail_ll_phone)
    void phoneClick() {

        switch (orderInList.getStep()) {
            case 4:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_arrive_call");
                break;
            case 5:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_install_call");
                break;
            case 8:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_reserve_call");
                break;
        }
        startCallLog(orderDetail.getCustPhone());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Click(R.id.orderDetail_rl_insurance)
    void insuranceClick() {
        startActivity(InsuranceActivity_.class);
    }

    /**
     * installImg is set before the permission check, so the upload that follows a camera or album
     * result is tagged as a before-installation image. If the permission check fails, nothing more
     * happens here.
     */
    @Click(R.id.img_before_add)
    void addImageBeforeClick() {
        MobclickAgent.onEvent(getApplicationContext(), "orderDetail_install_imageBef");
        installImg = INSTALL_BEFORE_IMG;
        if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showSetImgDialog();
        }
    }

    /**
     * Tags the next upload as an after-installation image. Only steps 6 and 7 log an event, which
     * matches where updateAfterContainer can show the add button.
     */
    @Click(R.id.img_after_add)
    void addImageAfterClick() {

        switch (orderInList.getStep()) {
            case 6:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_done1_imageAft");
                break;
            case 7:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_done2_imageAft");
                break;
        }

        installImg = INSTALL_AFTER_IMG;
        if (checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            showSetImgDialog();
        }
    }

    /**
     * Started without a request code, so the changed appointment reaches this screen only through
     * the refetch in onResume.
     */
    @Click(R.id.orderDetail_btn_changeTime)
    void changeTimeClick() {
        MobclickAgent.onEvent(getApplicationContext(), "orderDetail_arrive_reserve");
        Bundle toReserveOrder = new Bundle();
        toReserveOrder.putSerializable("orderInList", orderInList);
        startActivity(ReserveActivity_.class, toReserveOrder);
    }

    /**
     * A single button serves as both "edit" and "save", depending on its current label.
     */
    @Click(R.id.orderDetail_btn_note)
    void clickNoteBtn() {
        switch (orderInList.getStep()) {
            case 3:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_accept_memo");
                break;
            case 4:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_arrive_memo");
                break;
            case 5:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_install_memo");
                break;
            case 6:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_done1_memo");
                break;
            case 7:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_done2_memo");
                break;
            case 8:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_reserve_memo");
                break;
        }
        // Saves only when the button already reads the save label and the trimmed text is not
        // empty. An empty save falls through to the else branch, which stays in edit mode and
        // reloads the field from the saved note.
        if ("保存".equals(noteBtn.getText().toString().trim()) && !JsonUtil.isEmpty(etNoteContent.getText().toString().trim())) {
            changeMemo(etNoteContent.getText().toString().trim());
        } else {
            noteBtn.setText("保存");
            cvNote.setVisibility(View.VISIBLE);
            etNoteContent.setVisibility(View.VISIBLE);
            // Starts the edit from the current saved note and puts the cursor after its trimmed
            // text.
            etNoteContent.setText(tvNote.getText().toString().trim());
            etNoteContent.setSelection(tvNote.getText().toString().trim().length());
            tvNote.setVisibility(View.GONE);
        }
    }

    void noteSelection(@ViewById(R.id.orderDetail_et_note_content) EditText etNoteContent) {
        etNoteContent.setSelection(etNoteContent.getText().toString().trim().length());
    }

    /**
     * Branches on the step held in the latest detail response. Steps 3, 4 and 8 open the refuse
     * screen for a result, and a result of RESULT_OK there closes this screen. Step 5 opens the
     * work-commit screen. Steps 6 and 7 have no case because init hides the button row for them.
     */
    @Click(R.id.orderDetail_btn_btn1)
    void btn1() {
        switch (orderDetail.getStep()) {
            case 3: {
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_accept_cancel");
                Bundle toRefuseOrder = new Bundle();
                toRefuseOrder.putSerializable("orderInList", orderInList);
                startActivityForResult(RefuseOrderActivity_.class, toRefuseOrder, REFUSE_REQUEST);
            }
            break;
            case 4: {
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_arrive_cancel");
                Bundle toRefuseOrder = new Bundle();
                toRefuseOrder.putSerializable("orderInList", orderInList);
                startActivityForResult(RefuseOrderActivity_.class, toRefuseOrder, REFUSE_REQUEST);
            }
            break;
            case 5: {
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_install_error");
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderInList", orderInList);
                startActivity(WorkCommitActivity_.class, bundle);
            }
            break;
            case 8: {
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_reserve_cancel");
                Bundle toRefuseOrder1 = new Bundle();
                toRefuseOrder1.putSerializable("orderInList", orderInList);
                startActivityForResult(RefuseOrderActivity_.class, toRefuseOrder1, REFUSE_REQUEST);
            }
            break;
        }
    }

    /**
     * The primary action for each step. Step 3 accepts at once, step 4 asks for sign-in
     * confirmation first, step 5 checks with the server which install path applies, and step 8
     * opens the reservation screen for a result.
     */
    @Click(R.id.orderDetail_btn_btn2)
    void btn2() {
        switch (orderInList.getStep()) {
            case 3:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_accept_accept");
                acceptOrder();
                break;
            case 4:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_arrive_arrive");
                showIsSignDialog();
                break;
            case 5:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_install_install");
                isValiditf();
                break;
            case 8: {
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_reserve_reserve");
                Bundle toReserveOrder = new Bundle();
                toReserveOrder.putSerializable("orderInList", orderInList);
                startActivityForResult(ReserveActivity_.class, toReserveOrder, RESERVE_REQUEST);
            }
            break;
        }
    }

    /**
     * Every step opens the work-commit screen; the step only selects the analytics event.
     */
    @Click(R.id.doubtContainer)
    void doubtClick() {
        switch (orderInList.getStep()) {
            case 3:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_accept_doubt");
                break;
            case 4:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_arrive_doubt");
                break;
            case 5:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_install_doubt");
                break;
            case 6:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_done1_doubt");
                break;
            case 7:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_done2_doubt");
                break;
            case 8:
                MobclickAgent.onEvent(getApplicationContext(), "orderDetail_reserve_doubt");
                break;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("orderInList", orderInList);
        startActivity(WorkCommitActivity_.class, bundle);
    }

    /**
     * A confirmed reservation moves the local step to 4; onResume then refetches, and init shows
     * the sign-in button. Cancelling the reservation screen closes this screen as well.
     */
    @OnActivityResult(RESERVE_REQUEST)
    void reserveResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            orderInList.setStep(4);
        } else if (resultCode == RESULT_CANCELED) {
            finish();
        }
    }

    /**
     * A completed refusal leaves the order screen, because the order no longer belongs on it.
     */
    @OnActivityResult(REFUSE_REQUEST)
    void refuseResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Expects the custom result code 100 from the install-success screen rather than RESULT_OK. On
     * that code it shows the QR dialog, marks the order finished locally and reloads.
     */
    @OnActivityResult(INSTALL_SUCCESS)
    void successResult(int resultCode, Intent data) {
        if (resultCode == 100) {
            showQRCodeDialog();
            orderInList.setStep(6);
            getOrderDetail();
        }
    }

    /**
     * Marks the order locally as failed (status 2) before reloading, so init shows the error icon
     * and hides the action rows.
     */
    @OnActivityResult(INSTALL_FAILURE)
    void failureResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            orderInList.setStatus(2);
            getOrderDetail();
        }
    }


    /**
     * Sets the flag after the base teardown; showQRCodeDialog checks it so that no dialog is shown
     * for a destroyed window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        isDestroy = true;
    }

    /**
     * Runs after the layout is bound, before the first fetch from onResume. The lists must be
     * created here because init and the photo strips clear and fill them on every response. The
     * spinner shown here is dismissed by the first init, or by a failure path.
     */
    @AfterViews
    void afterViews() {
        showProgDialog();
        isAfterViews = true;
        filePath = new ArrayList<>();
        httpInstallImageUrls = new ArrayList<>();
        localPath = new ArrayList<>();
        filePathBefore = new ArrayList<>();
        httpInstallImageUrlsBefore = new ArrayList<>();
        localPathBefore = new ArrayList<>();
        filePathAfter = new ArrayList<>();
        httpInstallImageUrlsAfter = new ArrayList<>();
        localPathAfter = new ArrayList<>();
        productPicList = new ArrayList<>();
        // Reset so the first init builds the product list and scrolls to the top; later refreshes
        // skip that part.
        isLoadSubOrder = false;
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        swipeRefreshLayout.setColorSchemeResources(R.color.swipe_color_1, R.color.swipe_color_2, R.color.swipe_color_3, R.color.swipe_color_4);
        swipeRefreshLayout.setSize(SwipeRefreshLayout.DEFAULT);
        swipeRefreshLayout.setProgressBackgroundColor(R.color.white);
        swipeRefreshLayout.setProgressViewEndTarget(true, 100);
        // Pull-to-refresh repeats the same fetch as onResume; its callback turns the spinner off
        // in every branch.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getOrderDetail();
            }
        });
    }

    /**
     * Redraws the whole screen from orderDetail and the local step, and is called on the UI thread
     * by getOrderDetailSuccess. Status 2 takes priority over the unpaid marker: a failed order
     * shows its fail reason, and otherwise a step-6 order with no settle date gets the unpaid
     * icon.
     */
    void init() {
        tvOrderNo.setText("单号：" + orderDetail.getMainOrderNo());
        if (orderDetail.getStatus() == 2) {
            ivOrderType.setVisibility(View.VISIBLE);
            ivOrderType.setBackgroundResource(R.drawable.icon_error);
            tvErrorReason.setText(orderDetail.getFailReason());
            tvErrorReason.setVisibility(View.VISIBLE);
        } else if (orderInList.getStep() == 6 && JsonUtil.isEmpty(orderDetail.getDateSettle())) {
            ivOrderType.setVisibility(View.VISIBLE);
            ivOrderType.setBackgroundResource(R.drawable.icon_not_pay);
        } else {
            ivOrderType.setVisibility(View.GONE);
            // Clears both markers in the plain case, so a refresh after a status change does not
            // leave a stale icon.
            tvErrorReason.setVisibility(View.GONE);
        }
        tvLocation.setText(orderDetail.getArea().getTotalAddress());
        tvDistance.setText(orderDetail.getDistance());
        tvSpace.setText(orderDetail.getDistance());
        tvQrCodeSpace.setText(orderDetail.getDistance());
        // The name comes from the detail, but the phone comes from the order summary.
        customerName.setText(orderDetail.getCustName() + "\n" + orderInList.getCustPhone());
        rlTm.setVisibility(View.VISIBLE);
        tmName.setText(orderDetail.getShopName());
        tvInstallFee.setText(orderDetail.getInstallFee());
        tvRemoveFee.setText(orderDetail.getRemoveFee());
        tvRewardFee.setText(orderDetail.getRewardFee());
        tvAuxFee.setText(orderDetail.getAuxFee());
        tvRemoteFee.setText(orderDetail.getRemoteFee());
        tvArriveFee.setText(orderDetail.getArriveFee());
        // Tools builds a two-style text: the label in one style and the other-fee value in
        // another.
        SpannableStringBuilder spanOtherFee = Tools.getOtherFee(this, R.style.SmallestOrange, "其他费用：", R.style.Smallest_Normal, orderDetail.getOtherFee());
        otherFee.setText(spanOtherFee);
        money.setText(orderDetail.getPay());
        if (JsonUtil.isEmpty(orderDetail.getAttentions())) {
            attentionLabel.setVisibility(View.GONE);
            attentions.setVisibility(View.GONE);
            attentionsContent.setVisibility(View.GONE);
        } else {
            attentionLabel.setVisibility(View.VISIBLE);
            attentions.setVisibility(View.VISIBLE);
            attentionsContent.setVisibility(View.VISIBLE);
            attentionsContent.setText(orderDetail.getAttentions());
        }

        updateBeforeContainer();
        updateAfterContainer();

        leftTime.setText(orderDetail.getLeaveTime());
        acceptTime.setText(orderDetail.getDateAccept());
        reserveTime.setText(orderDetail.getDateAppo());
        // For example, a step-4 order with an appointment date shows the change-time button; the
        // same order at step 8, or without a date, hides it.
        if (JsonUtil.isEmpty(orderDetail.getDateAppo()) || orderInList.getStep() != 4) {
            changeTime.setVisibility(View.GONE);
        } else {
            changeTime.setVisibility(View.VISIBLE);
        }
        arriveTime.setText(orderDetail.getDateArrive());
        finishTime.setText(orderDetail.getDateFinish());
        initNote();

        // Resets the rows that the step switch hides to their shown state first, so moving from
        // step 3 to step 4 brings the phone rows back.
        llQrCode.setVisibility(View.GONE);
        llBtn.setVisibility(View.VISIBLE);
        llPhone.setVisibility(View.VISIBLE);
        rlPhone.setVisibility(View.VISIBLE);
        llLocation.setVisibility(View.VISIBLE);
        leftTimeLabel.setVisibility(View.VISIBLE);
        leftTime.setVisibility(View.VISIBLE);

        // Maps the local step to a step-bar index and button set: 3 to 0, 8 to 1, 4 to 2, 5 to 3,
        // and 6 or 7 to 4. Steps not listed keep the previous button texts.
        switch (orderInList.getStep()) {
            case 3: {
                //接单
                llPhone.setVisibility(View.GONE);
                rlPhone.setVisibility(View.GONE);
                orderStepBar.setOrderStep(0);
                //取消
                Drawable acceptBtn1 = getResources().getDrawable(R.drawable.icon_cancel_normal);
                // Compound drawables are not drawn without bounds, so each icon is sized to its
                // minimum width and height before being attached.
                acceptBtn1.setBounds(0, 0, acceptBtn1.getMinimumWidth(), acceptBtn1.getMinimumHeight());
                btn1.setCompoundDrawables(acceptBtn1, null, null, null);
                btn1.setBackgroundResource(R.drawable.btn_gray_orange);
                btn1.setText("取消订单");

                Drawable acceptBtn2 = getResources().getDrawable(R.drawable.icon_accept_normal);
                acceptBtn2.setBounds(0, 0, acceptBtn2.getMinimumWidth(), acceptBtn2.getMinimumHeight());
                btn2.setCompoundDrawables(acceptBtn2, null, null, null);
                btn2.setBackgroundResource(R.drawable.btn_orange);
                btn2.setText("立即接单");
            }
            break;
            case 4: {
                //预约
                orderStepBar.setOrderStep(2);
                //取消
                Drawable arriveBtn1 = getResources().getDrawable(R.drawable.icon_cancel_normal);
                arriveBtn1.setBounds(0, 0, arriveBtn1.getMinimumWidth(), arriveBtn1.getMinimumHeight());
                btn1.setCompoundDrawables(arriveBtn1, null, null, null);
                btn1.setBackgroundResource(R.drawable.btn_gray_orange);
                btn1.setText("取消订单");

                Drawable arriveBtn2 = getResources().getDrawable(R.drawable.icon_arrive_normal);
                arriveBtn2.setBounds(0, 0, arriveBtn2.getMinimumWidth(), arriveBtn2.getMinimumHeight());
                btn2.setCompoundDrawables(arriveBtn2, null, null, null);
                btn2.setBackgroundResource(R.drawable.btn_orange);
                btn2.setText("上门签到");
            }
            break;
            case 5: {
                //安装中
                llQrCode.setVisibility(View.VISIBLE);
                orderStepBar.setOrderStep(3);
                //提交工单
                Drawable installBtn1 = getResources().getDrawable(R.drawable.icon_commit_error_normal);
                installBtn1.setBounds(0, 0, installBtn1.getMinimumWidth(), installBtn1.getMinimumHeight());
                btn1.setCompoundDrawables(installBtn1, null, null, null);
                btn1.setBackgroundResource(R.drawable.btn_red);
                btn1.setText("提交工单");

                Drawable installBtn2 = getResources().getDrawable(R.drawable.icon_install_normal);
                installBtn2.setBounds(0, 0, installBtn2.getMinimumWidth(), installBtn2.getMinimumHeight());
                btn2.setCompoundDrawables(installBtn2, null, null, null);
                btn2.setBackgroundResource(R.drawable.btn_orange);
                btn2.setText("安装完成");
            }
            break;
            case 6:
            case 7: {
                //安装完成
                llQrCode.setVisibility(View.VISIBLE);
                leftTimeLabel.setVisibility(View.GONE);
                leftTime.setVisibility(View.GONE);
                llLocation.setVisibility(View.GONE);
                llPhone.setVisibility(View.GONE);
                orderStepBar.setOrderStep(4);
                //隐藏按钮
                llBtn.setVisibility(View.GONE);
            }
            break;
            case 8: {
                // 预约中
                orderStepBar.setOrderStep(1);
                //取消
                Drawable reserveBtn1 = getResources().getDrawable(R.drawable.icon_cancel_normal);
                reserveBtn1.setBounds(0, 0, reserveBtn1.getMinimumWidth(), reserveBtn1.getMinimumHeight());
                btn1.setCompoundDrawables(reserveBtn1, null, null, null);
                btn1.setBackgroundResource(R.drawable.btn_gray_orange);
                btn1.setText("取消订单");
                //预约
                Drawable reserveBtn2 = getResources().getDrawable(R.drawable.icon_reserve_normal);
                reserveBtn2.setBounds(0, 0, reserveBtn2.getMinimumWidth(), reserveBtn2.getMinimumHeight());
                btn2.setCompoundDrawables(reserveBtn2, null, null, null);
                btn2.setBackgroundResource(R.drawable.btn_orange);
                // The label depends on the stored call-log type for the customer's phone: type 1
                // shows the reserve-done text, and anything else, including a lookup that throws,
                // keeps 0 and shows the start text.
                int isReserved = 0;
                try {
                    isReserved = CallLogDbControl.getInstance().getCallLogType(getApplicationContext(), orderDetail.getCustPhone());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isReserved == 1) {
                    btn2.setText("预约完成");
                } else {
                    btn2.setText("开始预约");
                }
            }
            break;
        }

        // Applied after the switch so that a failed order hides the location, phone and button
        // rows whatever its step.
        if (orderDetail.getStatus() == 2) {
            llLocation.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            llBtn.setVisibility(View.GONE);
        }

        if (orderDetail.isHasInsurance()) {
            rlInsurance.setVisibility(View.VISIBLE);
        } else {
            rlInsurance.setVisibility(View.GONE);
        }

        scrollView.setVisibility(View.VISIBLE);

        // Runs only on the first init: the spinner is dismissed, the scroll is reset to the top
        // and the product list is built. Later refreshes leave the product list and its picture
        // lists as they are.
        if (!isLoadSubOrder) {
            isLoadSubOrder = true;
            scrollView.fullScroll(View.FOCUS_UP);
            dismissProgDialog();

            productPicList.clear();
            filePath.clear();
            localPath.clear();
            httpInstallImageUrls.clear();
            // Builds four parallel lists from the sub-orders that have a picture. For sub-order
            // pictures "a", empty and "b", productPicList is [a, b], filePath holds the files for
            // "ahp" and "bhp", and localPath and httpInstallImageUrls line up by the same index.
            for (int i = 0; i < orderDetail.getSubOrderList().size(); i++) {
                if (!JsonUtil.isEmpty(orderDetail.getSubOrderList().get(i).getPic())) {
                    productPicList.add(orderDetail.getSubOrderList().get(i).getPic());
                    filePath.add(UrlUtils.getOrderImgFile(orderDetail.getSubOrderList().get(i).getPic() + "hp"));
                    localPath.add(UrlUtils.getOrderImgFile(orderDetail.getSubOrderList().get(i).getPic()));
                    httpInstallImageUrls.add(orderDetail.getSubOrderList().get(i).getPic());
                }
            }
            productAdapter = new OrderDetailProductAdapter(getApplicationContext(), orderDetail.getSubOrderList());
            productAdapter.setOnClickResultListener(new CommonAdapter.OnClickResultListener<SubOrder>() {
                @Override
                public void clickBtn(int viewId, SubOrder item) {
                    // Finds the clicked item's picture in productPicList. The last match wins, so
                    // with pictures [a, a] a tap gives position 1. An item without a picture finds
                    // no match, so nothing opens.
                    int position = -1;
                    for (int i = 0; i < productPicList.size(); i++) {
                        if (productPicList.get(i).equals(item.getPic())) {
                            position = i;
                        }
                    }
                    if (position != -1) {
                        Bundle mBundle = new Bundle();
                        mBundle.putStringArrayList("urls", (ArrayList<String>) filePath);
                        mBundle.putStringArrayList("localPath", (ArrayList<String>) localPath);
                        mBundle.putStringArrayList("httpUrls", (ArrayList<String>) httpInstallImageUrls);
                        mBundle.putInt("type", 0);
                        mBundle.putInt("position", position);
                        startActivity(ImageActivity.class, mBundle);
                    }
                }
            });
            productList.setAdapter(productAdapter);
        }
    }

    /**
     * Step 0 hides the note section. Otherwise a non-empty remark is shown read-only with the edit
     * label, and an empty one shows the input field with the add label and hides the note card.
     */
    public void initNote() {
        //初始化备注
        if (orderInList.getStep() == 0) {
            rlNote.setVisibility(View.GONE);
        } else {
            rlNote.setVisibility(View.VISIBLE);
            if (!JsonUtil.isEmpty(orderDetail.getRemark()) && orderDetail.getRemark().length() > 0) {
                tvNote.setText(orderDetail.getRemark());
                tvNote.setVisibility(View.VISIBLE);
                etNoteContent.setVisibility(View.GONE);
                noteLabel.setText("备注");
                noteBtn.setText("修改备注");
                cvNote.setVisibility(View.VISIBLE);
            } else {
                noteLabel.setText("您还没添加备注信息");
                noteBtn.setText("添加备注");
                cvNote.setVisibility(View.GONE);
                etNoteContent.setVisibility(View.VISIBLE);
                tvNote.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Reuses one dialog instance and re-applies its settings on each call; it can be cancelled, so
     * loading can continue behind it.
     */
    private void showProgDialog() {
        if (progDialog == null) {
            progDialog = new ProgressDialog(this);
        }
        progDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progDialog.setIndeterminate(false);
        progDialog.setCancelable(true);
        progDialog.setMessage("正在加载");
        progDialog.show();
    }

    /**
     * Safe to call repeatedly, since it dismisses only a dialog that is showing; several fetch
     * branches call it.
     */
    private void dismissProgDialog() {
        if (progDialog != null && progDialog.isShowing()) {
            progDialog.dismiss();
        }
    }


    /**
     **************************************************修改备注******************************************
     * */
    void changeMemo(final String memo) {
        // The callback toasts the server message and refetches through updateNote whether the
        // change succeeded or not, so the note area always shows what the server holds.
        showProgressView();
        ChgMemoRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                toastIfActive(msg);
                dismissProgressView();
                updateNote();
            }
        });
        ChgMemoRequest.getInstance().chgMemoRequest(getApplicationContext(), orderDetail.getMainOrderId(), memo);
    }

    /**
     **************************************************修改图片******************************************
     * */
    private void updateBeforeContainer() {
        // The three before-image lists are cleared and refilled in step, so one index refers to
        // the same image in each list when the viewer opens.
        filePathBefore.clear();
        localPathBefore.clear();
        httpInstallImageUrlsBefore.clear();
        // With images present, up to IMAGE_MAX child slots of the strip are filled in order. Slots
        // are preexisting children of the layout, reused through the holder cached in their tag.
        if (orderDetail.getImgListBef() != null && orderDetail.getImgListBef().size() > 0) {
            tvInstallBefore.setVisibility(View.VISIBLE);
            cvInstallBefore.setVisibility(View.VISIBLE);
            for (int i = 0; i < orderDetail.getImgListBef().size() && i < IMAGE_MAX; i++) {
                View view = llInstallBeforeImgS.getChildAt(i);
                view.setVisibility(View.VISIBLE);
                ImageHolder holder;
                if (view.getTag() == null) {
                    holder = ImageHolder.findAndCacheViews(view);
                } else {
                    holder = (ImageHolder) view.getTag();
                }
                HBHImageLoader.getInstance().displayMainOrderImg(orderDetail.getImgListBef().get(i), holder.image);
                // The "hp" suffix gives a second file name for the same server path. The viewer
                // receives it as "urls", next to the plain local file and the raw server path.
                filePathBefore.add(UrlUtils.getMainOrderImgFile(orderDetail.getImgListBef().get(i) + "hp"));
                localPathBefore.add(UrlUtils.getMainOrderImgFile(orderDetail.getImgListBef().get(i)));
                httpInstallImageUrlsBefore.add(orderDetail.getImgListBef().get(i));
                holder.image.setOnClickListener(new imageOnclickListener(0, i, INSTALL_BEFORE_IMG));
            }
            // Adding is possible only while installing, step 5, and below the limit. For example,
            // two images with a higher limit at step 5 show the add button; at step 6 it hides.
            if (orderDetail.getImgListBef().size() < IMAGE_MAX && orderInList.getStep() == 5) {
                addImgBefore.setVisibility(View.VISIBLE);
            } else {
                addImgBefore.setVisibility(View.GONE);
            }
        } else {
            // With no images, the section appears empty at step 5, so the first photo can be
            // added. At other steps the whole section is hidden.
            if (orderInList.getStep() == 5) {
                tvInstallBefore.setVisibility(View.VISIBLE);
                cvInstallBefore.setVisibility(View.VISIBLE);
                if (orderDetail.getImgListBef() != null && orderDetail.getImgListBef().size() >= IMAGE_MAX) {
                    addImgBefore.setVisibility(View.GONE);
                } else {
                    addImgBefore.setVisibility(View.VISIBLE);
                }
            } else {
                tvInstallBefore.setVisibility(View.GONE);
                cvInstallBefore.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors updateBeforeContainer for after-installation photos and their own three lists.
     */
    private void updateAfterContainer() {
        filePathAfter.clear();
        localPathAfter.clear();
        httpInstallImageUrlsAfter.clear();
        if (orderDetail.getImgListAft() != null && orderDetail.getImgListAft().size() > 0) {
            tvInstallAfter.setVisibility(View.VISIBLE);
            cvInstallAfter.setVisibility(View.VISIBLE);
            for (int i = 0; i < orderDetail.getImgListAft().size() && i < IMAGE_MAX; i++) {
                View view = llInstallAfterImgS.getChildAt(i);
                view.setVisibility(View.VISIBLE);
                ImageHolder holder;
                if (view.getTag() == null) {
                    holder = ImageHolder.findAndCacheViews(view);
                } else {
                    holder = (ImageHolder) view.getTag();
                }
                HBHImageLoader.getInstance().displayMainOrderImg(orderDetail.getImgListAft().get(i), holder.image);
                filePathAfter.add(UrlUtils.getMainOrderImgFile(orderDetail.getImgListAft().get(i) + "hp"));
                localPathAfter.add(UrlUtils.getMainOrderImgFile(orderDetail.getImgListAft().get(i)));
                httpInstallImageUrlsAfter.add(orderDetail.getImgListAft().get(i));
                holder.image.setOnClickListener(new imageOnclickListener(0, i, INSTALL_AFTER_IMG));
            }
            // With photos present, more can be added only at step 6. With none, the section and
            // add button show at both steps 6 and 7.
            if (orderDetail.getImgListAft().size() < IMAGE_MAX && orderInList.getStep() == 6) {
                addImgAfter.setVisibility(View.VISIBLE);
            } else {
                addImgAfter.setVisibility(View.GONE);
            }
        } else {
            if (orderInList.getStep() == 6 || orderInList.getStep() == 7) {
                tvInstallAfter.setVisibility(View.VISIBLE);
                cvInstallAfter.setVisibility(View.VISIBLE);
                if (orderDetail.getImgListAft() != null && orderDetail.getImgListAft().size() >= IMAGE_MAX) {
                    addImgAfter.setVisibility(View.GONE);
                } else {
                    addImgAfter.setVisibility(View.VISIBLE);
                }
            } else {
                tvInstallAfter.setVisibility(View.GONE);
                cvInstallAfter.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds only the index and the before/after type. The lists are read at click time, so a tap
     * after an upload-triggered refresh opens the refreshed lists.
     */
    private class imageOnclickListener implements View.OnClickListener {

        private Bundle mBundle;
        private int urlType;
        private int position;
        private String mType;

        public imageOnclickListener(int urlType, int position, String type) {
            this.position = position;
            this.urlType = urlType;
            this.mType = type;
        }

        @Override
        public void onClick(View v) {
            mBundle = new Bundle();
            // The type string chooses which set of three parallel lists is passed; the position
            // indexes into all three.
            if (mType.equals(INSTALL_BEFORE_IMG)) {
                mBundle.putStringArrayList("urls", (ArrayList<String>) filePathBefore);
                mBundle.putStringArrayList("localPath", (ArrayList<String>) localPathBefore);
                mBundle.putStringArrayList("httpUrls", (ArrayList<String>) httpInstallImageUrlsBefore);
            } else if (mType.equals(INSTALL_AFTER_IMG)) {
                mBundle.putStringArrayList("urls", (ArrayList<String>) filePathAfter);
                mBundle.putStringArrayList("localPath", (ArrayList<String>) localPathAfter);
                mBundle.putStringArrayList("httpUrls", (ArrayList<String>) httpInstallImageUrlsAfter);
            }
            mBundle.putInt("type", urlType);
            mBundle.putInt("position", position);
            startActivity(ImageActivity.class, mBundle);
        }
    }

    /**
     * Caches the two image views of a strip slot in the slot's tag. The delete icon is hidden on
     * the first lookup and stays hidden, because later lookups reuse the tag.
     */
    private static class ImageHolder {
        ImageView delete;
        ImageView image;

        /**
         * Must be called once per slot view; it is what sets the tag that later lookups read.
         */
        public static ImageHolder findAndCacheViews(View view) {
            ImageHolder holder = new ImageHolder();
            holder.delete = (ImageView) view.findViewById(R.id.image_delete);
            holder.image = (ImageView) view.findViewById(R.id.image);
            holder.delete.setVisibility(View.GONE);
            view.setTag(holder);
            return holder;
        }
    }

    /**
     * The dialog and its listener are built once and reused. Both camera and album results return
     * through the annotated handlers below, which upload using the installImg set before this
     * call.
     */
    void showSetImgDialog() {
        if (mPhotoDialog == null) {
            mPhotoDialog = DialogFactory.getSetPictureDialog(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.dialog_bg:
                            dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_cancel:
                            dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_camera:
                            // A fresh target path is stored before capture, because cameraRequest
                            // uploads from currentImgPath rather than from the returned intent.
                            currentImgPath = UrlUtils.getOrderImgFile();
                            Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
                            // The output extra is set only when an SD card is present; otherwise
                            // the camera app decides where the image goes.
                            if (Tools.hasSdcard()) {
                                intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                                        Uri.fromFile(new File(currentImgPath)));
                            }
                            startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                            dismissDialog(mPhotoDialog);
                            break;
                        case R.id.dialog_album:
                            Intent intentFromGallery = new Intent(OrderDetailActivity.this, ImagePickerActivity.class);
                            // The picker is limited to one image and returns its path under the
                            // "image" extra read by imageRequest.
                            intentFromGallery.putExtra("imgCount", 1);
                            intentFromGallery.putExtra("typeActivity", TYPE_ORDERDETAIL_ACTIVITY);
                            startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
                            dismissDialog(mPhotoDialog);
                            break;
                        default:
                            break;
                    }
                }
            });
        }
        mPhotoDialog.show();
    }

    @OnActivityResult(CAMERA_REQUEST_CODE)
    void cameraRequest(int resultCode, Intent data) {
        // Shows the progress view before the delayed upload; every exit of uploadImage leads to
        // toastMsg or uploadSuccess, which dismiss it.
        if (resultCode == RESULT_OK) {
            showProgressView();
            uploadImage(currentImgPath, installImg);
        }
    }

    @OnActivityResult(IMAGE_REQUEST_CODE)
    void imageRequest(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String imgPath = data.getStringExtra("image");
            showProgressView();
            uploadImage(imgPath, installImg);
        }
    }

    /**
     * Runs on the UI thread 500 ms after the call. Without a network it reports and stops;
     * toastMsg also clears the progress view shown by the caller.
     */
    @UiThread(delay = 500)
    void uploadImage(String imgPath, String imgType) {
        if (!NetworkUtil.isNetworkAvaliable(getApplication())) {
            toastMsg("当前网络不可用");
            return;
        }
        try {
            // The image file is encoded to a string and sent with the order ids and the
            // before/after type. A failure while reading or encoding is reported as a path error.
            String imgString = JsonUtil.imgToStr(getApplicationContext(), imgPath);
            InsPicRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
                @Override
                public void result(int flag, String msg, ResultBean resultbean) {
                    if (flag == Constants.FLAG_SUCCESS) {
                        uploadSuccess(msg);
                    } else {
                        toastMsg(msg);
                    }
                }
            });
            InsPicRequest.getInstance().insPicRequest(getApplicationContext(), orderInList.getOrderIds(), imgString, imgType);
        } catch (Exception e) {
            e.printStackTrace();
            toastMsg("获取图片路径异常");
        }
    }

    /**
     * *************************************       二维码对话框       *************************************
     */
    Dialog qrCodeDialog;

    /**
     * Builds the dialog once; the QR image and text are bound only at creation, so later refreshes
     * do not change an existing dialog. Exceptions while building or showing are logged and
     * swallowed.
     */
    void showQRCodeDialog() {
        if (isDestroy) {
            return;
        }
        try {
            if (qrCodeDialog == null) {
                qrCodeDialog = DialogFactory.getQRCodeDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.dialog_btn1:
                                dismissDialog(qrCodeDialog);
                                break;
                        }
                    }
                });
                ImageView qrCodeView = (ImageView) qrCodeDialog.findViewById(R.id.iv_qrcode);
                HBHImageLoader.getInstance().displayQRCodeImg(orderDetail.getQrCodeUrl(), orderInList.getMainOrderNo(), qrCodeView);
                TextView content = (TextView) qrCodeDialog.findViewById(R.id.tv_content);
                content.setText(orderDetail.getQrCodeContent());
            }
            qrCodeDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * *************************************       上传图片       *************************************
     */
    @UiThread(delay = 2000)
    void uploadSuccess(String msg) {
        // Runs 2 seconds after a successful upload, then refetches the detail and redraws only the
        // strip named by installImg.
        toastIfActive(msg);
        dismissProgressView();
        if (INSTALL_BEFORE_IMG.equals(installImg)) {
            updateImgBefore();
        } else if (INSTALL_AFTER_IMG.equals(installImg)) {
            updateImgAfter();
        }
    }

    /**
     * *************************************       接件       *************************************
     */
    void acceptOrder() {
        // On success the local step becomes 8, the reservation stage, before the refetch, so init
        // shows the reservation buttons. The accept dialog then offers to call the customer at
        // once.
        showProgressView();
        AssignRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    orderInList.setStep(8);
                    getOrderDetail();
                    showAcceptSuccessDialog();
                } else {
                    toastIfActive(msg);
                }
                dismissProgressView();
            }
        });
        AssignRequest.getInstance().assignRequest(getApplicationContext(), orderInList.getOrderIds());
    }

    /**
     * The insurance logo is made visible on the returned dialog after it is built, since the
     * dialog helper does not take that option.
     */
    void showAcceptSuccessDialog() {
        acceptSuccessDialog = getTwoBtnDialog(acceptSuccessDialog,
                "接单成功",
                "您已接单成功，可以开始拨打客户电话预约了",
                "开始预约",
                "稍后进行",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getApplicationContext(), "orderDetail_accept_dialogNow");
                        startCallLog(orderInList.getCustPhone());
                        dismissDialog(acceptSuccessDialog);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.onEvent(getApplicationContext(), "orderDetail_accept_dialogLater");
                        dismissDialog(acceptSuccessDialog);
                    }
                },
                null
        );
        acceptSuccessDialog.findViewById(R.id.dialog_logo_insurance).setVisibility(View.VISIBLE);
    }

    /**
     **************************************************上门签到************************************
     */
    void signOrder() {
        // Sign-in outcomes are split three ways: success moves to step 5 and reloads; FLAG_ERROR
        // only toasts; any other flag opens the failure dialog, whose continue button tries the
        // fallback check in signGoOn.
        showProgressView();
        ArriveRequest.getInstance()
                .setOnResultListener(new CommonRequest.OnResultListener() {
                    @Override
                    public void result(int flag, String msg, ResultBean resultbean) {
                        if (flag == Constants.FLAG_SUCCESS) {
                            showSignSuccessDialog();
                            orderInList.setStep(5);
                            getOrderDetail();
                        } else if (flag == Constants.FLAG_ERROR) { //失败原因是无网络的情况
                            toastIfActive(msg);
                        } else {
                            showSignFailureDialog();
                        }
                        dismissProgressView();
                    }
                });
        ArriveRequest.getInstance().arriveRequest(getApplicationContext(), orderInList.getOrderIds());
    }

    /**
     * Sign-in runs only after the worker confirms in this dialog.
     */
    void showIsSignDialog() {
        isSignDialog = getTwoBtnDialog(isSignDialog, "签到", "您已上门，确认签到吗？", "取消", "确认",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(isSignDialog);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(isSignDialog);
                        signOrder();
                    }
                },
                null);
        isSignDialog.show();
    }

    void showSignSuccessDialog() {
        signSuccessDialog = getOneBtnDialog(signSuccessDialog,
                "签到成功",
                "您已成功上门签到\n请检查安装品类与订单信息是否一致",
                "关闭",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(signSuccessDialog);
                    }
                },
                null);
    }

    /**
     * Its second button runs signGoOn before closing.
     */
    void showSignFailureDialog() {
        signFailureDialog = getTwoBtnDialog(signFailureDialog,
                "签到失败",
                "未获取到地址信息，请返回重新签到或继续服务",
                "返回",
                "继续服务",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(signFailureDialog);
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        signGoOn();
                        dismissDialog(signFailureDialog);
                    }
                },
                null);
    }

    /**
     * Fallback when sign-in failed. The server decides whether the sign-in still counts: isSign 1
     * with success moves to step 5, FLAG_ERROR toasts, and anything else tells the worker to get
     * closer and retry.
     */
    void signGoOn() {
        showProgressView();
        ValidSignNumRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS && resultbean.getIsSign() == 1) {
                    dismissDialog(signFailureDialog);
                    orderInList.setStep(5);
                    getOrderDetail();
                } else if (flag == Constants.FLAG_ERROR) { //失败原因是无网络的情况
                    toastIfActive(msg);
                } else {
                    showSignAgainDialog();
                }
                dismissProgressView();
            }
        });
        ValidSignNumRequest.getInstance().validSignNumRequest(getApplicationContext(), orderInList);
    }

    void showSignAgainDialog() {
        signAgainFailureDialog = getOneBtnDialog(signAgainFailureDialog,
                "签到失败",
                "定位检测发现您尚未在客户家附近，\n请到客户家附近再点击上门（如有疑问可联系客服）",
                "关闭",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog(signAgainFailureDialog);
                    }
                },
                null);
    }

    /**
     * Wrapped so that init, which touches views, runs on the UI thread whatever thread delivers
     * the response.
     */
    @UiThread
    void getOrderDetailSuccess() {
        init();
    }

    /**
     * Replaces the content with the load-failed message and clears the startup spinner.
     */
    @UiThread
    void getOrderDetailFailure() {
        llNoData.setVisibility(View.VISIBLE);
        tvNoData.setText("加载失败");
        scrollView.setVisibility(View.GONE);
        dismissProgDialog();
    }

    /**
     * Main fetch, used by onResume, pull-to-refresh and every step change.
     */
    void getOrderDetail() {
        OrderDetailRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                // FLAG_ERROR responses are also read, because they may still carry a detail. A
                // null detail or an error with an empty order number shows the disconnected
                // message. A success with an empty order number means the order has changed; the
                // screen toasts and closes.
                if (flag == Constants.FLAG_SUCCESS || flag == Constants.FLAG_ERROR) {
                    orderDetail = resultbean.getOrderDetail();
                    if (orderDetail == null) {
                        llNoData.setVisibility(View.VISIBLE);
                        tvNoData.setText("与网络断开链接");
                        scrollView.setVisibility(View.GONE);
                        dismissProgressView();
                        dismissProgDialog();
                    } else {
                        if (JsonUtil.isEmpty(orderDetail.getMainOrderNo())) {
                            if (flag == Constants.FLAG_ERROR) {
                                llNoData.setVisibility(View.VISIBLE);
                                tvNoData.setText("与网络断开链接");
                                scrollView.setVisibility(View.GONE);
                                dismissProgressView();
                                dismissProgDialog();
                            } else {
                                toastIfActive("订单进度已变更，请回到列表重新查看");
                                dismissProgressView();
                                dismissProgDialog();
                                finish();
                            }
                        } else {
                            llNoData.setVisibility(View.GONE);
                            scrollView.setVisibility(View.VISIBLE);
                            getOrderDetailSuccess();
                        }
                    }
                } else {
                    getOrderDetailFailure();
                }
                // Ends the pull-to-refresh animation in every branch.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        OrderDetailRequest.getInstance().orderDetailRequest(getApplicationContext(), orderInList);
    }

    /**
     * Lighter refetch after a before-image upload: it redraws only the before strip. Non-success
     * flags toast and leave the screen as is.
     */
    void updateImgBefore() {
        OrderDetailRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    orderDetail = resultbean.getOrderDetail();
                    if (orderDetail == null) {
                        llNoData.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        updateBeforeContainer();
                    }
                } else {
                    toastMsg(msg);
                }
            }
        });
        OrderDetailRequest.getInstance().orderDetailRequest(getApplicationContext(), orderInList);
    }

    /**
     * Same as updateImgBefore but redraws only the after strip.
     */
    void updateImgAfter() {
        OrderDetailRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    orderDetail = resultbean.getOrderDetail();
                    if (orderDetail == null) {
                        llNoData.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        updateAfterContainer();
                    }
                } else {
                    toastMsg(msg);
                }
            }
        });
        OrderDetailRequest.getInstance().orderDetailRequest(getApplicationContext(), orderInList);
    }

    /**
     * Refetch after a memo change that redraws only the note area through initNote.
     */
    void updateNote() {
        OrderDetailRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    orderDetail = resultbean.getOrderDetail();
                    if (orderDetail == null) {
                        llNoData.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                    } else {
                        llNoData.setVisibility(View.GONE);
                        scrollView.setVisibility(View.VISIBLE);
                        initNote();
                    }
                } else {
                    toastMsg(msg);
                }
            }
        });
        OrderDetailRequest.getInstance().orderDetailRequest(getApplicationContext(), orderInList);
    }

    /**
     * Asks the server which completion path applies. isItf 1 with isVerified 0 goes to external
     * signing; isItf 1 with isVerified 1 completes at once; any other isItf opens the
     * install-success screen with verification type 1 for a result.
     */
    void isValiditf() {
        showProgressView();
        ValidityRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    orderInList.setIsltf(resultbean.getIsItf());
                    if (orderInList.getIsltf() == 1 && resultbean.getIsVerified() == 0) {
                        orderInList.setSrcOrderNo(resultbean.getSrcOrderNo());
                        turnToMsf();
                    } else if (orderInList.getIsltf() == 1 && resultbean.getIsVerified() == 1) {
                        installMsfComplete();
                    } else {
                        Bundle toInstallSuccess = new Bundle();
                        toInstallSuccess.putSerializable("orderInList", orderInList);
                        toInstallSuccess.putString("from", "orderDetail");
                        toInstallSuccess.putInt("verificationType", 1);
                        startActivityForResult(InstallSuccessActivity_.class, toInstallSuccess, INSTALL_SUCCESS);
                    }
                } else {
                    toastMsg(msg);
                }
                dismissProgressView();
            }
        });
        ValidityRequest.getInstance().validityRequest(getApplicationContext(), orderInList.getOrderIds());
    }


    /**
     * Reads key values from the partner result string. Only verifysuccess "true" leads to
     * completion; a failed signing alongside a successful verification is only logged.
     */
    @OnActivityResult(MSF_REQUEST)
    void msfResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String result = data.getStringExtra("ResultToPartner");
            //解析返回结果
            String siginsuccess = com.garlatia.hbhforworkers.utils.common.Tools.getValue("siginsuccess", result);
            String verifysuccess = com.garlatia.hbhforworkers.utils.common.Tools.getValue("verifysuccess", result);
            System.out.println("siginsuccess:" + siginsuccess + ",verifysuccess:" + verifysuccess);
            if (verifysuccess.equalsIgnoreCase("true")) {
                //验证成功
                if (!siginsuccess.equalsIgnoreCase("true")) {
                    //验证成功 签到失败
                    Log.i("MSF", "result:签到失败");
                }
                String imgs = com.garlatia.hbhforworkers.utils.common.Tools.getValue("imgpath", result);
                Log.i("MSF", "imgpath:" + imgs);
                installMsfComplete();
            } else {
                Log.i("MSF", "result:核销失败");
            }
            Log.i("MSF", "ResultToPartner:" + result);
        }
    }

    /**
     * Hands off to the Alibaba MSF service for signing, with this order's main id, the source
     * order number set by isValiditf and the service type from Constants.
     */
    void turnToMsf() {

        //外部客户 mainOrderId
        String outerid = orderInList.getMainOrderId();
        //外部客户 appid
        String tpid = "YOUR_TPID";
        //验证服务类型
        int servicetype = Constants.SERVICE_TYPE;
        // Must match the @OnActivityResult(MSF_REQUEST) handler msfResult.
        int requestCode = MSF_REQUEST;
        //本次请求签约服务orderId
        String orderIds = orderInList.getSrcOrderNo();
        Log.i("msf", "orderIds:" + orderIds + "\nouterid:" + outerid + "\ntpid:" + tpid + "\nservicetype:" + servicetype);

        MsfService myService = AlibabaSDK.getService(MsfService.class);

        myService.sign(this, outerid, orderIds, tpid, servicetype, requestCode);
    }

    /**
     * Reports the installation complete to the server. Failure only toasts, so the step and screen
     * stay unchanged.
     */
    @UiThread
    void installMsfComplete() {
        InsRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                // On success the QR dialog is shown and the step then moves to finished.
                if (flag == Constants.FLAG_SUCCESS) {
                    showQRCodeDialog();
                    uploadInsImageList();
                } else {
                    toastMsg(msg);
                }
            }
        });
        InsRequest.getInstance().insSuccessRequest(getApplicationContext(), orderInList.getOrderIds(), "", "3");
    }

    /**
     * Runs 2 seconds after a successful completion report, then marks the order finished locally
     * and reloads.
     */
    @UiThread(delay = 2000)
    void uploadInsImageList() {
        orderInList.setStep(6);
        getOrderDetail();
    }

    /**
     * Shared error path: shows the message and clears the progress view, so callers need not
     * dismiss it themselves.
     */
    @UiThread
    void toastMsg(String msg) {
        toastIfActive(msg);
        dismissProgressView();
    }

    /**
     * Three parallel lists per image group, index-aligned: the "hp" file paths, the raw server
     * paths and the plain local files. The unsuffixed set belongs to the product pictures, which
     * are built once in init.
     */
    List<String> filePath;
    List<String> httpInstallImageUrls;
    List<String> localPath;
    List<String> filePathBefore;
    List<String> httpInstallImageUrlsBefore;
    List<String> localPathBefore;
    List<String> filePathAfter;
    List<String> httpInstallImageUrlsAfter;
    List<String> localPathAfter;
    OrderDetailProductAdapter productAdapter;
    List<String> productPicList;
    /**
     * False until the first init has built the product list; afterViews resets it.
     */
    boolean isLoadSubOrder;
    ProgressDialog progDialog;
    Dialog mPhotoDialog;
    /**
     * Holds INSTALL_BEFORE_IMG or INSTALL_AFTER_IMG. It is set by the add-image clicks and read
     * both by the upload and by uploadSuccess to choose which strip to reload.
     */
    String installImg;
    String currentImgPath;
    Dialog acceptSuccessDialog;
    Dialog isSignDialog;
    Dialog signSuccessDialog;
    Dialog signFailureDialog;
    Dialog signAgainFailureDialog;
    /**
     * These type strings are sent to the server with each upload, and the click listeners and
     * uploadSuccess compare against them.
     */
    private static final String INSTALL_BEFORE_IMG = "1";
    private static final String INSTALL_AFTER_IMG = "2";
    private static final int RESERVE_REQUEST = 110;
    private static final int REFUSE_REQUEST = 111;
    private static final int INSTALL_SUCCESS = 112;
    private static final int INSTALL_FAILURE = 113;
    /**
     * Set in onDestroy and checked before the QR dialog is shown.
     */
    boolean isDestroy;


    /**
     * Every return to this screen, including the first start, refetches the detail, which is how
     * results from screens started without a request code reach the view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getOrderDetail();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
