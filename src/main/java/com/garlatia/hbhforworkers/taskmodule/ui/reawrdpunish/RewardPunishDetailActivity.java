/*
 * Shows one reward/punishment record with an appeal link and handles the round trip to the appeal
 * form. The record id is read in initData, and tapping the appeal text passes that same id on to
 * AppealActivity. When an appeal succeeds there, AppealActivity posts a refresh event that this
 * screen answers by asking its presenter to reload. Other events show errors or open the related
 * task's detail page.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish.RewardPunishDetailPresenter;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("unused")
public class RewardPunishDetailActivity extends BaseActivity<RewardPunishDetailActivity, RewardPunishDetailPresenter> implements View.OnClickListener {

    public static final String VIEW_TAG = "RewardPunishDetailActivity";


    public TextView tvTitle;
    public SwipeRefreshLayout srlSwipeRefreshLayout;
    public RecyclerView rvRecyclerView;
    public TextView tvAppeal;
    public TextView tvTip;

    /**
     * Set in initData, and is "0" if the launching intent carried no id. onClick forwards it
     * unchanged to AppealActivity.
     */
    public String rewardPunishId;// 奖惩详情id


    @Override
    protected int setLayout() {
        return R.layout.activity_reward_punish_detail;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) findViewById(R.id.tv_titlename);
        tvTitle.setText("奖惩详情");
        srlSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tvAppeal = (TextView) findViewById(R.id.tv_appeal);
        tvTip = genericFindViewById(R.id.tv_tip);

        // Posts "refreshNewReward" every time the views are built, that is, on each creation of
        // this screen. No handler for that code is in this class.
        postEvent("refreshNewReward");
    }

    @Override
    protected void initData() {
        // If the id is missing or empty, the user sees a toast and the id becomes "0", so onClick
        // never forwards a null id.
        rewardPunishId = getIntent().getStringExtra("rewardPunishDetailId");
        if (CheckUtil.isEmpty(rewardPunishId)) {
            showToast("获取奖惩id失败");
            rewardPunishId = "0";
        }
    }

    @Override
    protected void initEvent() {
        tvAppeal.setOnClickListener(this);
    }

    @Override
    protected RewardPunishDetailPresenter createPresenter() {
        return new RewardPunishDetailPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "ErrorRewardPunishDetailActivity": // 显示错误
                String msg = (String) event.getData();
                showToast(msg);
                break;
            // The event data must be a TaskInfo, otherwise the casts throw. Its isClosed value is
            // sent as a String under "isDelete", and the task id and step are sent as they are.
            case "gotoTaskDetailRewardPunishDetailActivity":
                Intent intent = new Intent(RewardPunishDetailActivity.this, TaskDetailActivity.class);
                intent.putExtra("srcActivity","RewardPunishDetailActivity");
                intent.putExtra("isDelete",String.valueOf(((TaskInfo)event.getData()).getIsClosed()));
                intent.putExtra("taskId", ((TaskInfo)event.getData()).getTaskId());
                intent.putExtra("taskStep", ((TaskInfo)event.getData()).getStep());
                startActivity(intent);
                break;
            // This event is posted by AppealActivity after a successful submit. The presenter is
            // checked for null before the reload is asked for.
            case "actionRefreshRewardPunishDetailActivity":
                if(presenter != null){
                    presenter.onRefresh();
                }
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // The double-click check comes before the analytics call, so a rapid repeat tap neither
        // logs an event nor opens a second appeal screen.
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this,RewardPunishDetailActivity.VIEW_TAG,view);
        switch (view.getId()){
            case R.id.tv_appeal:
                Bundle bundle = new Bundle();
                // Forwards the current id, including the "0" fallback, under the key
                // AppealActivity.initData reads.
                bundle.putString("rewardPunishDetailId",rewardPunishId);
                startActivity(AppealActivity.class,bundle);
                break;
        }
    }
}
