/*
 * Shows the order early-warning screen: it looks up the back button, title and list views, sets
 * the title, and asks the presenter for early-warning data each time the screen comes to the
 * foreground.
 */
package com.garlatia.hbhforworkers.taskmodule.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.taskmodule.presenter.EarlyWarningPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * description:订单预警
 */

public class EarlyWarningActivity extends BaseActivity<EarlyWarningActivity, EarlyWarningPresenter> {


    public static final String VIEW_TAG = "EarlyWarningActivity";

    public TextView tvTitle;
    public RecyclerView rvRecyclerView;




    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        rvRecyclerView = (RecyclerView) genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        // tvTitle is assigned in initView, so that must have run before this line.
        tvTitle.setText("订单预警");
    }

    @Override
    protected boolean isBindEventBusHere() {
        // The screen registers for EventBus, but its handler below ignores every event.
        return true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {

    }

    @Override
    protected EarlyWarningPresenter createPresenter() {
        return new EarlyWarningPresenter();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The request sits in onResume rather than initData, so the data is reloaded whenever the
        // user returns to this screen.
        presenter.getEarlyWarning();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_early_warning;
    }
}
