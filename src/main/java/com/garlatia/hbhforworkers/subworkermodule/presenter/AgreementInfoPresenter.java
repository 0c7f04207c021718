/*
 * Drives the agreement info screen. It fills a recycler list with one top summary row followed by
 * one row per order statistic, using the reply to the model's assignInfo request. initialize wires
 * the callback, views, row providers and refresh listener before it sends the first request, so
 * the adapter is ready when a reply arrives. A success reply is parsed into AssignStatistics and
 * appended to the adapter. Pull-to-refresh clears the rows and requests again, and a failure posts
 * an error event to the activity.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.AssignStatistics;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.OrderStatistic;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.AgreementInfoModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.assign.AssignStatisticItemModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.assign.AssignStatisticTopModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.assign.AgreementInfoTopProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.assign.AssignStatisticItemProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.AgreementInfoActivity;

/**
 * 获取协议信息
 */
public class AgreementInfoPresenter extends Presenter<AgreementInfoActivity, AgreementInfoModel>
        implements ModelCallBack, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds the latest parsed reply and is replaced on every success. If parsing yields null,
     * updateDate adds only the top row.
     */
    private AssignStatistics assignStatistics;
    private RecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;

    @Override
    protected AgreementInfoModel createModel() {
        return new AgreementInfoModel();
    }

    @Override
    public void initialize() {
        // The callback is set before assignInfo is called, so the first reply has a receiver.
        model.setModelCallBack(this);
        initViews();
        registerModel();
        initEvent();
        model.assignInfo();
    }

    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        // 设置刷新视图的颜色
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    // 注册model
    private void registerModel() {
        // Both row classes must be registered before updateDate adds models of these types.
        mAdapter.register(AssignStatisticTopModel.class, new AgreementInfoTopProvider((BaseActivity) getView()));
        mAdapter.register(AssignStatisticItemModel.class, new AssignStatisticItemProvider(getView()));
    }

    private void initEvent() {
        // 开启下拉刷新监听
        getView().srlRefresh.setOnRefreshListener(this);
    }

    // 更新数据
    public void updateDate() {
        try {
            // 顶部信息
            getView().assignStatisticTopModel = new AssignStatisticTopModel();
            getView().assignStatisticTopModel.setAssignStatistics(assignStatistics);
            // addData appends without clearing. onRefresh's clearData is what stops a reload from
            // stacking new rows on top of the old ones.
            mAdapter.addData(getView().assignStatisticTopModel);
            // Only a null assignStatistics is guarded. A null count list throws here, after the
            // top row is already in the adapter, and the catch below swallows it.
            if (assignStatistics != null && assignStatistics.getAssignOrderCountList().size() > 0) {
                // 统计列表
                for (OrderStatistic orderStatistic : assignStatistics.getAssignOrderCountList()) {
                    AssignStatisticItemModel assignStatisticItemModel = new AssignStatisticItemModel();
                    assignStatisticItemModel.setOrderStatistic(orderStatistic);
                    mAdapter.addData(assignStatisticItemModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        // Only this exact tag updates the list. Any other tag just dismisses the progress dialog,
        // and a null tag throws on the switch.
        switch (tag) {
            case "AgreementInfoModelagreementInfo":
                assignStatistics = null;
                // The cast assumes data is a JSON string. Any other type throws ClassCastException
                // here, outside updateDate's catch.
                assignStatistics = GsonUtils.fromJson((String) data, AssignStatistics.class);
                // 更新数据
                updateDate();
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // The event key is "ErrorAgreementInfoActivity", and the server message is the payload.
        postEvent("Error" + "AgreementInfoActivity", msg);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once, and the progress dialog takes its place until success
        // or fail dismisses it.
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        // Rows are cleared before the request is sent, so the list stays empty until the reply
        // arrives or the request fails.
        mAdapter.clearData();
        model.assignInfo();
    }
}
