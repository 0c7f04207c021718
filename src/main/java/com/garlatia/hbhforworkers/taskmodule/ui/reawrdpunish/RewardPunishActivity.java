/*
 * Shows the reward/punishment statistics screen: a titled swipe-refresh list. It routes
 * string-coded EventBus events to a toast or to one of three destinations: the appeal list, a
 * rules web page, or a record's detail page. Only initView sets anything up, including the title
 * text. initData and initEvent are empty.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.UrlUtils;
import com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish.RewardPunishPresenter;
import com.garlatia.hbhforworkers.taskmodule.widget.ScheduleRecyclerView;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;

import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings("unused")
public class RewardPunishActivity extends BaseActivity<RewardPunishActivity, RewardPunishPresenter> {

    public static final String VIEW_TAG = "RewardPunishActivity";


    public SwipeRefreshLayout srlSwipeRefreshLayout;
    public ScheduleRecyclerView rvRecyclerView;

    @Override
    protected int setLayout() {
        return R.layout.activity_reward_punish;
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        TextView tvTitle = (TextView) findViewById(R.id.tv_titlename);
        tvTitle.setText("奖惩统计");
        srlSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (ScheduleRecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected RewardPunishPresenter createPresenter() {
        return new RewardPunishPresenter();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * With no thread mode given, EventBus delivers this on the posting thread, not necessarily the
     * main thread.
     */
    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "ErrorRewardPunishActivity": // 显示错误
                String msg = (String) event.getData();
                showToast(msg);
                break;
            case "gotoAppealListRewardPunishActivity":
                startActivity(AppealListActivity.class);
                break;
            // Builds the rule page address from the relative path "wkm/rewardPunishRule.do"
            // through UrlUtils.getUrl. It then hands that address to H5ForHBHActivity02 under the
            // "goToWhere" key.
            case "gotoRewardPunishRuleRewardPunishActivity":
                Bundle bundle = new Bundle();
                bundle.putString("goToWhere",
                        UrlUtils.getUrl("wkm/rewardPunishRule.do"));
                startActivity(H5ForHBHActivity02.class, bundle);
                break;
            // Same navigation as the appeal list screen: the event data is the record id String,
            // passed under "rewardPunishDetailId" for RewardPunishDetailActivity.initData.
            case "gotoRewardPunishDetailRewardPunishActivity":
                String id = (String) event.getData();
                Bundle bundle1 = new Bundle();
                bundle1.putString("rewardPunishDetailId",id);
                startActivity(RewardPunishDetailActivity.class, bundle1 );
                break;
        }
    }
}
