/*
 * Search screen for sub-workers: it binds a refresh layout, a list, a search field, a cancel
 * button and a search trigger into public fields, next to a SubWorkerSearchPresenter. No listener,
 * adapter or search logic is attached in this class: initData and onEventCallBack are empty, so
 * the screen's behaviour rests on code that works with these public fields.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.workermanage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseSimpleActivity;
import com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage.SubWorkerSearchPresenter;

public class SubWorkerSearchActivity extends BaseSimpleActivity<SubWorkerSearchActivity, SubWorkerSearchPresenter> {
    public SwipeRefreshLayout srlSwipeRefreshLayout;
    public RecyclerView rvRecyclerView;
    public EditText etSearch;
    public ImageButton ibCancel;
    public TextView tvSearch;

    /**
     * Public, and not assigned anywhere in this class.
     */
    public String key;

    @Override
    protected SubWorkerSearchPresenter createPresenter() {
        return new SubWorkerSearchPresenter();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_sub_worker_search;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // The refresh layout and list use plain findViewById, while the search field, cancel
        // button and search trigger go through genericFindViewById, the same split the other list
        // screens in this package use.
        srlSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        etSearch = (EditText) genericFindViewById(R.id.et_search);
        ibCancel = (ImageButton) genericFindViewById(R.id.ib_cancel);
        tvSearch = (TextView) genericFindViewById(R.id.tv_search);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String setViewTag() {
        return "SubWorkerSearchActivity";
    }

    @Override
    protected void onEventCallBack(String tag, Object event) {

    }
}
