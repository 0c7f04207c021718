/*
 * Provides the help-center question search screen. initView binds the back icon, the refresh
 * layout, the list, the search box and its cancel and search buttons, then registers a
 * TextWatcherSearch on the search box. Every edit of the box puts the trimmed text into the
 * presenter's key and asks the presenter for the issue list, so results follow typing rather than
 * a button press.
 */
package com.garlatia.hbhforworkers.usermodule.ui.personalcenter;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.usermodule.presenter.personalcenter.MyServiceSerchPresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 帮助中心问题搜索页面
 */
public class MyServiceSerchActivity extends BaseActivity<MyServiceSerchActivity, MyServiceSerchPresenter> {


    public ImageView mBack;

    public SwipeRefreshLayout srlSwipeRefreshLayout;
    public RecyclerView rvRecyclerView;


    public EditText etSearch;
    public ImageButton ibCancel;
    public TextView ibSearch;

    @Override
    protected int setLayout() {
        return R.layout.activity_my_service_serch;
    }

    @Override
    protected void initView() {
        mBack = ((ImageView) this.genericFindViewById(R.id.btn_back));

        srlSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // No cast is needed here because genericFindViewById takes its return type from the field
        // it is assigned to.
        etSearch = genericFindViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcherSearch());
        etSearch.setHint("请输入问题的关键词");
        ibCancel = genericFindViewById(R.id.ib_cancel);

        ibSearch = genericFindViewById(R.id.tv_search);
    }


    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected MyServiceSerchPresenter createPresenter() {
        return new MyServiceSerchPresenter();
    }


    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {

        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    private class TextWatcherSearch implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs once per edit, deletions included, so clearing the box sets an empty key and
            // still sends a request. Trimming means " abc " is sent as "abc".
            presenter.key = etSearch.getText().toString().trim();
            presenter.getIssuesList();
        }
    }
}
