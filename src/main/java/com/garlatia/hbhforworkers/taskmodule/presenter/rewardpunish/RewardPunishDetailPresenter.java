/*
 * Loads one reward/punishment record, using the id held by the activity, and shows it as a list.
 * The list has a top card, then an optional appeal-progress card and an optional appeal-result
 * card, and the appeal button and tip text outside the list are switched on or off to match.
 * initialize wires the model callback, builds the RecyclerView, registers item providers, hooks up
 * clicks and pull-to-refresh, and then starts getDetail. getDetail waits one second, clears the
 * adapter and asks the model; the reply arrives in success, which parses the JSON into the shared
 * detail and rewardRecord fields and calls updateData. Errors and navigation requests leave as
 * events whose names end with the activity name.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecord;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.RewardRecordDetail;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.rewardpunish.RewardPunishDetailModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRewardPunishDetailAppealModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRewardPunishDetailAppealResultModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemRewardPunishDetailTopModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish.ItemRewardPunishDetailAppealProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish.ItemRewardPunishDetailAppealResultProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish.ItemRewardPunishDetailTopProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.RewardPunishDetailActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.imageview.ImagePopup;

import java.util.List;

public class RewardPunishDetailPresenter extends Presenter<RewardPunishDetailActivity, RewardPunishDetailModel>
        implements ModelCallBack, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
    //RecyclerView相关
    public RecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private Handler handler = new Handler();

    /**
     * Set only by success; clickByViewId reads it too, so opening the task depends on a load
     * having succeeded.
     */
    private RewardRecordDetail detail;
    /**
     * The record nested inside detail; updateData reads nearly every decision from it.
     */
    private RewardRecord rewardRecord;

    @Override
    protected RewardPunishDetailModel createModel() {
        return new RewardPunishDetailModel();
    }

    @Override
    public void initialize() {
        // Set before getDetail runs, so the model's replies reach success and fail.
        model.setModelCallBack(this);
        initView();
        // Must come after initView, because register uses the adapter that initView creates.
        register();
        initEvent();

        getDetail();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());

        //RecyclerView
        mAdapter = new RecyclerAdapter(getView());
        getView().srlSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView()
                .rvRecyclerView.setLayoutManager(layoutManager);
        getView()
                .rvRecyclerView.setAdapter(mAdapter);
    }

    private void register() {
        // Each model class added to the adapter must be registered here, or the adapter has no
        // provider to bind it.
        mAdapter.register(ItemRewardPunishDetailTopModel.class, new ItemRewardPunishDetailTopProvider(getView()));
        mAdapter.register(ItemRewardPunishDetailAppealModel.class, new ItemRewardPunishDetailAppealProvider(getView()));
        mAdapter.register(ItemRewardPunishDetailAppealResultModel.class, new ItemRewardPunishDetailAppealResultProvider(getView()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
    }

    private void initEvent() {
        mAdapter.setOnClickByViewIdListener(this);
        getView()
                .srlSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * Appends cards in order (top, then progress, then result) to an adapter that getDetail's
     * runnable has just cleared, so a refresh rebuilds the list rather than duplicating it.
     */
    private void updateData() {
        //往数据源里面添加顶部元素
        ItemRewardPunishDetailTopModel topModel = new ItemRewardPunishDetailTopModel();
        topModel.setTaskId(detail.getTaskId());
        topModel.setRewardRecord(rewardRecord);
        mAdapter.addData(topModel);

        // Flag 1 hides the appeal button and tip and shows only the progress card; every other
        // flag goes through the appeal-permission checks below.
        if (rewardRecord.getRewardPunishFlag() == 1) {
            getView()
                    .tvAppeal.setVisibility(View.GONE);
            getView()
                    .tvTip.setVisibility(View.GONE);
            if (rewardRecord.getRewardPunishFlag() == 1) {
                //申诉进度View
                ItemRewardPunishDetailAppealModel itemModel = new ItemRewardPunishDetailAppealModel();
                itemModel.setRewardRecord(rewardRecord);
                mAdapter.addData(itemModel);
            }
        } else {

            // When an appeal is allowed and none has been filed (empty appeal time), the button is
            // live only while isTimeOut is 0; otherwise it greys out with the expired label.
            if (rewardRecord.getIsAllowAppeal() == 1) {
                if (CheckUtil.isEmpty(rewardRecord.getAppealTime())) {
                    getView()
                            .tvTip.setText(detail.getTip());
                    getView()
                            .tvAppeal.setVisibility(View.VISIBLE);
                    getView()
                            .tvTip.setVisibility(View.VISIBLE);

                    if (detail.getIsTimeOut() == 0) {
                        getView()
                                .tvAppeal.setText("立即申诉");
                        getView()
                                .tvAppeal.setClickable(true);
                        getView()
                                .tvAppeal.setBackgroundResource(R.color.bg_color_blue);
                    } else {
                        getView()
                                .tvAppeal.setText("已过申诉期");
                        getView()
                                .tvAppeal.setClickable(false);
                        getView()
                                .tvAppeal.setBackgroundResource(R.color.gray);
                    }

                } else {//时间不为空，走申诉进度

                    ItemRewardPunishDetailAppealModel itemModel = new ItemRewardPunishDetailAppealModel();
                    itemModel.setRewardRecord(rewardRecord);
                    mAdapter.addData(itemModel);

                    getView()
                            .tvAppeal.setVisibility(View.GONE);
                    getView()
                            .tvTip.setVisibility(View.GONE);
                }

                //不允许
            } else {
                // Appeals are not allowed: the tip still shows and the button keeps the same
                // label, but it is greyed and not clickable.
                getView()
                        .tvAppeal.setVisibility(View.VISIBLE);
                getView()
                        .tvTip.setVisibility(View.VISIBLE);
                getView()
                        .tvTip.setText(detail.getTip());
                getView()
                        .tvAppeal.setText("立即申诉");
                getView()
                        .tvAppeal.setClickable(false);
                getView()
                        .tvAppeal.setBackgroundResource(R.color.gray);
            }
        }

        // The result card is added only for flag 2 with a refuse time set and a status text
        // containing "驳回". For example, flag 2 with an empty refuse time adds no result card.
        if (rewardRecord.getRewardPunishFlag() == 2 && !CheckUtil.isEmpty(rewardRecord.getRefuseTime()) && rewardRecord.getAppealStatus().contains("驳回")) {
            //申诉结果View
            ItemRewardPunishDetailAppealResultModel rewardPunishDetailAppealResultModel = new ItemRewardPunishDetailAppealResultModel();
            rewardPunishDetailAppealResultModel.setRecord(rewardRecord);
            mAdapter.addData(rewardPunishDetailAppealResultModel);
        }
    }

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        switch (tag) {
            case "wkm/rewardPunishDetail":
                detail = null;
                detail = GsonUtils.fromJson((String) data, RewardRecordDetail.class);
                // Guards a null parse result so that getRewardPunishRecord is never called on
                // null.
                rewardRecord = detail == null ? null : detail.getRewardPunishRecord();
                if (detail == null || rewardRecord == null) {
                    // Reuses fail so that an empty payload dismisses the dialog and reports an
                    // error, the same as a network failure.
                    fail("获取奖惩详情失败！");
                } else {
                    updateData();
                }
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // The event name becomes "ErrorRewardPunishDetailActivity", which the activity must
        // subscribe to.
        postEvent("Error" + "RewardPunishDetailActivity", msg);
    }

    @Override
    public void clickByViewId(View v, Object item, int position) {
        // Logs an analytics event for every click before dispatching it.
        UmengUtil.onEvent(getView(), "RewardPunishDetailActivity", v);
        switch (v.getId()) {
            case R.id.iv_img:
                // For image clicks the adapter passes the whole image list as item and the tapped
                // index as position, so the popup can page through them.
                ImagePopup.getInstance().showImagePopupWindow(getView(), getView().tvTitle, (ImageView) v, (List<Object>) item, position);
                break;
            case R.id.tv_viewTask:
                // The task's closed state comes from detail's isDelete value, so the task screen
                // learns whether the task was removed.
                TaskInfo taskInfo = new TaskInfo();
                taskInfo.setIsClosed(detail.getIsDelete());
                taskInfo.setTaskId(detail.getTaskId());
                postEvent("gotoTaskDetail" + "RewardPunishDetailActivity", taskInfo);
                break;
        }
    }

    /**
     * Stops the pull-to-refresh spinner at once; the progress dialog stays up until success or
     * fail dismisses it.
     */
    private void getDetail() {
        showProgressViewDialog();
        if (getView() == null) return;

        getView()
                .srlSwipeRefreshLayout.setRefreshing(false);

        //延时一秒
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The activity may have gone during the one-second delay, so the runnable checks
                // for it again.
                if (getView() == null) return;

                // Clears before the request so that updateData appends to an empty list.
                mAdapter.clearData();
                model.getRewardPunishDetail("wkm/rewardPunishDetail", getView().rewardPunishId);
            }
        }, 1000L);
    }

    @Override
    public void onRefresh() {
        getDetail();
    }
}
