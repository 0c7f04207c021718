/*
 * Search screen for a work task: it binds the back button, refresh layout, recycler view, search
 * box and buttons, and reads the search key passed in the intent. When it receives the event
 * carrying the chosen task, it re-posts the same data as "getWorkTaskInfoWorkCommitActivity" and
 * closes, so the result leaves through the event bus.
 */
package com.garlatia.hbhforworkers.workmodule.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.EmojiFilter2;
import com.garlatia.hbhforworkers.workmodule.presenter.WorkTaskSearchPresenter;

import org.greenrobot.eventbus.Subscribe;

public class WorkTaskSearchActivity extends BaseActivity<WorkTaskSearchActivity, WorkTaskSearchPresenter> {

    public RecyclerView rvRecyclerView;
    public ImageView mBack;
    /**
     * Search key from the "taskSearchKey" extra; null when the intent lacks it.
     */
    public String key;

    public SwipeRefreshLayout srlSwipeRefreshLayout;

    public EditText etSearch;
    public ImageButton ibCancel;
    public TextView ibSearch;

    @Override
    protected void initView() {
        mBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBack.setVisibility(View.VISIBLE);
        srlSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        etSearch = (EditText) genericFindViewById(R.id.et_search);
        etSearch.setFilters(new InputFilter[]{new EmojiFilter2()}); // 限制，不允许输入表情
        ibCancel = (ImageButton) genericFindViewById(R.id.ib_cancel);

        ibSearch = (TextView) genericFindViewById(R.id.tv_search);
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_work_task_search;
    }

    /**
     * Left empty: this class sets no click or refresh listeners on its views.
     */
    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        key = getIntent().getStringExtra("taskSearchKey");
    }

    @Override
    protected WorkTaskSearchPresenter createPresenter() {
        return new WorkTaskSearchPresenter();
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "getWorkTaskInfoWorkTaskSearchActivity":
                // Forwards the event's data unchanged, then closes this screen.
                postEvent("getWorkTaskInfoWorkCommitActivity", eventCenter.getData());
                finish();
                break;

        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
