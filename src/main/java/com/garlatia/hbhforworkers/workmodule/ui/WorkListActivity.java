/*
 * Shows the user's work orders with a title bar, a refresh layout and a recycler view. Tapping the
 * commit row opens WorkCommitActivity, and the event WorkDetailActivity posts when a new order's
 * detail closes makes the presenter reload the list, passing 1000L.
 */
package com.garlatia.hbhforworkers.workmodule.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.workmodule.presenter.WorkListPresenter;

import org.greenrobot.eventbus.Subscribe;

public class WorkListActivity extends BaseActivity<WorkListActivity, WorkListPresenter> implements View.OnClickListener {

    public static final String TAG = "WorkListActivity";
    /**
     * Public, like the refresh layout and title, so code outside this class can reach the list
     * views.
     */
    public RecyclerView rvRecyclerView;
    private ImageView btnBack;
    public TextView tvTitle;
    public LinearLayout ll_work_commit;

    public SwipeRefreshLayout srlSwipeRefreshLayout;

    @Override
    protected void initView() {
        // The back button is made visible here and again in initData.
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) findViewById(R.id.tv_titlename);
        btnBack = (ImageView) genericFindViewById(R.id.btn_back);
        ll_work_commit = (LinearLayout) genericFindViewById(R.id.ll_work_commit);
        srlSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_work_list;
    }

    @Override
    protected void initEvent() {
        ll_work_commit.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        btnBack.setVisibility(View.VISIBLE);
        tvTitle.setText("我的工单");
    }

    @Override
    protected WorkListPresenter createPresenter() {
        return new WorkListPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            // Posted by WorkDetailActivity.onDestroy when it was opened from this list for an
            // order marked new.
            case "WorkInfoChangedWorkListActivity":
                // 工单信息发生变化，延迟加载列表
                presenter.getWorkList(1000L);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Taps repeated on the same view are ignored.
        if (isDoubleClick(v.getId())) return;
        switch (v.getId()) {
            case R.id.ll_work_commit:
                startActivity(WorkCommitActivity.class);
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
