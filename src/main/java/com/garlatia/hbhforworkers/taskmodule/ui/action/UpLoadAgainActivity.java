/*
 * Task-list fragment backed by FClosePresenter. The list is requested from the presenter whenever
 * the fragment is both marked visible to the user and actually visible, including once from
 * initData. Event bus messages whose codes end in this fragment's name either show an error toast
 * or open TaskDetailActivity for the task carried in the event.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.action;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseSimpleActivity;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.MainOrder;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.action.UploadAgainPresenter;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;

public class UpLoadAgainActivity extends BaseSimpleActivity<UpLoadAgainActivity, UploadAgainPresenter> implements View.OnClickListener {

    public TextView tvTitle;
    public RecyclerView rvInstallBefore;
    public TextView tvViewRule;
    public RecyclerView rvInstallAfter;
    public Button btnConfirm;
    private Handler handler = new Handler();
    public TextView tvCompareResult;
    public TextView tvStandardTip;
    public String taskId;
    public MainOrder mainOrder;

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        rvInstallBefore = (RecyclerView) genericFindViewById(R.id.recyclerView_install_before);
        tvViewRule = (TextView) genericFindViewById(R.id.tv_view_rule);
        rvInstallAfter = (RecyclerView) genericFindViewById(R.id.recyclerView_install_after);
        btnConfirm = (Button) genericFindViewById(R.id.btn_confirm);
        tvCompareResult = (TextView) genericFindViewById(R.id.tv_compare_result);
        tvStandardTip = (TextView) genericFindViewById(R.id.tv_standard_tip);
    }

    @Override
    protected void initData() {
        tvTitle.setText("重传照片");
        tvViewRule.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//加下滑线

        Intent intent = getIntent();
        mainOrder = (MainOrder) intent.getSerializableExtra("taskMainOrder");
        taskId = getIntent().getStringExtra("taskId");
        if (null != mainOrder && null != taskId) {
            tvViewRule.setOnClickListener(this);
            btnConfirm.setOnClickListener(this);
        } else {
            ToastUtils.showShort("获取订单信息失败");
        }
    }

    @Override
    protected void onEventCallBack(String eventCode, Object eventData) {
        if (eventCode.equals("actionFinish" + VIEW_TAG)) {
            postEvent("actionRefreshTaskDetailActivityOnly");
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraImgPath", presenter.cameraImgPath);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        presenter.cameraImgPath = savedInstanceState.getString("cameraImgPath");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case TaskCode.CAMERA_REQUEST_CODE:
                presenter.updateCameraImg();
                break;
            case TaskCode.IMAGE_REQUEST_CODE:
                presenter.uploadOssImg(data.getStringArrayListExtra("imageList"));
                break;
        }
    }

    @Override
    public void onClick(View view) {
        if (isDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_view_rule:
                startActivity(H5ForHBHActivity02.class, "goToWhere", "http://203.0.113.10:8585/cms/huJiangTang.h8h?action=initHjtDetail&contentId=166");
                break;
            case R.id.btn_confirm:
                presenter.uploadImg();
                break;
        }
    }

    @Override
    protected String setViewTag() {
        return "UpLoadAgainActivity";
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_upload_again;
    }

    @Override
    protected UploadAgainPresenter createPresenter() {
        return new UploadAgainPresenter();
    }
}
