/*
 * Hosts the face-sign order list page for one task. It sets a fixed title and reads the TaskDetail
 * from the intent, showing a reload toast if it is missing. The RecyclerView and task are public
 * fields. When a "saveFaceSignFinish" event arrives, it asks the presenter to fetch the face-sign
 * types again for the task's id.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.signatureorder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskDetail;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.signatureorder.SignatureOrderCenterPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 面签单页面
 */
public class SignatureOrderCenterActivity extends BaseActivity<SignatureOrderCenterActivity, SignatureOrderCenterPresenter> {

    public RecyclerView rvRecyclerView;
    public TextView tvTitle;
    public TaskDetail taskDetail;

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = genericFindViewById( R.id.tv_titlename);
        rvRecyclerView = (RecyclerView) genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        tvTitle.setText("面签单");
        taskDetail = (TaskDetail) getIntent().getSerializableExtra("taskDetail");
        if (taskDetail == null) {
            ToastUtils.showShort("获取数据失败,请重新打开页面");
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_signature_center_order;
    }

    @Override
    protected SignatureOrderCenterPresenter createPresenter() {
        return new SignatureOrderCenterPresenter();
    }

    /**
     * Without a threadMode, EventBus delivers on the posting thread, unlike
     * SignatureOrderActivity's handler, which forces the main thread.
     */
    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "saveFaceSignFinish":
                // 保存了面签单
                presenter.getFaceSignType(taskDetail.getTaskId());
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
