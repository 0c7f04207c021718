/*
 * Shows the appeal list screen: a title, a "筛选" filter button in the title bar, and a
 * swipe-refresh layout around the list. It turns string-coded EventBus events into a toast or into
 * navigation to the reward/punishment detail page. initView binds the views, and initData fills in
 * their text afterwards, so it relies on tvScreen and tvTitle being bound first.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish.AppealListPresenter;
import com.garlatia.hbhforworkers.taskmodule.widget.ScheduleRecyclerView;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("unused")
public class AppealListActivity extends BaseActivity<AppealListActivity, AppealListPresenter> {

    public static final String VIEW_TAG = "AppealListActivity";


    public TextView tvTitle;
    public TextView tvScreen;
    public SwipeRefreshLayout srlSwipeRefreshLayout;
    public ScheduleRecyclerView rvRecyclerView;

    @Override
    protected int setLayout() {
        return R.layout.activity_appeal_list;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvScreen = genericFindViewById(R.id.btn_screen);
        tvScreen.setVisibility(View.VISIBLE);
        tvTitle = (TextView) findViewById(R.id.tv_titlename);
        srlSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (ScheduleRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {
        tvScreen.setText("筛选");
        tvTitle.setText("申诉清单");
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected AppealListPresenter createPresenter() {
        return new AppealListPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "ErrorAppealListActivity": // 显示错误
                String msg = (String) event.getData();
                showToast(msg);
                break;
            // The event data must be the record id as a String. It is forwarded under
            // "rewardPunishDetailId", the key RewardPunishDetailActivity.initData reads. For
            // example, data "42" opens the detail page for record "42".
            case "gotoRewardPunishDetailAppealListActivity":
                String id = (String) event.getData();
                Bundle bundle = new Bundle();
                bundle.putString("rewardPunishDetailId",id);
                startActivity(RewardPunishDetailActivity.class, bundle );
                break;
        }
    }
}
