/*
 * Shows the to-do task screen: it finds the title, refresh layout and list views, sets the page
 * title and shows the back button. It reacts to two event codes, either toasting an error message
 * or asking TaskToDoPresenter to reload the task list.
 */
package com.garlatia.hbhforworkers.taskmodule.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseSimpleActivity;
import com.garlatia.hbhforworkers.taskmodule.presenter.TaskToDoPresenter;

public class TaskToDoActivity extends BaseSimpleActivity<TaskToDoActivity, TaskToDoPresenter> {

    public TextView tvTitleName;// 标题
    public SwipeRefreshLayout srlSwipeRefreshLayout;// 刷新布局
    public RecyclerView rvRecyclerView;// 数据布局


    @Override
    protected int setLayout() {
        return R.layout.activity_task_to_do;
    }

    @Override
    protected String setViewTag() {
        return TaskToDoActivity.class.getSimpleName();
    }

    @Override
    protected TaskToDoPresenter createPresenter() {
        return new TaskToDoPresenter();
    }

    @Override
    protected void initView() {
        tvTitleName = (TextView) genericFindViewById(R.id.tv_titlename);
        srlSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

    }

    @Override
    protected void initData() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        // initData reads tvTitleName, so it relies on initView having run first.
        tvTitleName.setText("待办事项");
    }

    @Override
    protected void onEventCallBack(String eventCode, Object data) {
        // A null eventCode would make this String switch throw NullPointerException, and any code
        // not listed is ignored.
        switch (eventCode) {
            case "ErrorTaskToDoActivity":
                showToast((String) data);
                break;
            case "actionRefreshTaskToDoActivity":
                presenter.getTaskList();
                break;
        }
    }
}
