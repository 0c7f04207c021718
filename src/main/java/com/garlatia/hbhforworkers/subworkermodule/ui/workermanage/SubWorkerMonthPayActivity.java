/*
 * Monthly-bill screen for one sub-worker: it sets the title "月账单", looks up the refresh layout and
 * list, and reads the SubWorker from the intent under "subWorker", the key SubWorkerDetailActivity
 * uses. These views and the worker are exposed as public fields; none of them is given an adapter,
 * listener or data in this class, and events passed to onEventCallBack are ignored.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.workermanage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseSimpleActivity;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.sub.SubWorker;
import com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage.SubWorkerMonthPayPresenter;

public class SubWorkerMonthPayActivity extends BaseSimpleActivity<SubWorkerMonthPayActivity, SubWorkerMonthPayPresenter> {
    public TextView tvTitle;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;
    public SubWorker subWorker;

    @Override
    protected SubWorkerMonthPayPresenter createPresenter() {
        return new SubWorkerMonthPayPresenter();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sub_worker_month_pay;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
        // The refresh layout and list use plain findViewById, while the back button and title go
        // through genericFindViewById.
        srlRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // A missing extra is replaced by an empty SubWorker, so later reads of this field do not
        // meet null.
        subWorker = (SubWorker) getIntent().getSerializableExtra("subWorker");
        if(subWorker == null){
            subWorker = new SubWorker();
        }
    }

    @Override
    protected void initData() {
        tvTitle.setText("月账单");
    }

    @Override
    protected String setViewTag() {
        return "SubWorkerMonthPayActivity";
    }

    @Override
    protected void onEventCallBack(String tag, Object event) {

    }
}
