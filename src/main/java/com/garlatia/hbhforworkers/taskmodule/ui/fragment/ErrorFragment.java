/*
 * Task-list fragment backed by FErrorPresenter. initData runs the visibility override once, and
 * that override fetches the list only when the fragment is flagged visible to the user and is
 * actually shown. The fragment listens on the event bus for codes ending in its own name: one
 * shows an error toast, the other opens TaskDetailActivity with the task's id, step and closed
 * flag taken from a TaskInfo payload.
 */
package com.garlatia.hbhforworkers.taskmodule.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.taskmodule.presenter.fragment.FErrorPresenter;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;

import org.greenrobot.eventbus.Subscribe;

public class ErrorFragment extends BaseFragment<ErrorFragment, FErrorPresenter> {
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;

    @Override
    protected View initView(LayoutInflater inflater) {
        // With a null parent the layout's root keeps no layout_ attributes from this call.
        return inflater.inflate(R.layout.fragment_task_list, null);
    }

    @Override
    protected void initViewsAndEvents() {
        srlRefresh = (SwipeRefreshLayout) genericFindViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) genericFindViewById(R.id.recyclerView);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The initial fetch goes through the same check as later visibility changes, so nothing is
        // requested if the fragment is not visible yet.
        setUserVisibleHint(true);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        // Any other code falls through; the casts to String and TaskInfo assume the payload type
        // that matches each code, and throw ClassCastException otherwise.
        switch (event.getEventCode()) {
            case "ErrorErrorFragment":
                showToast((String) event.getData());
                break;
            case "gotoTaskDetailErrorFragment":
                Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                intent.putExtra("srcActivity", "ErrorFragment");
                // The closed flag is passed as its String.valueOf text under isDelete.
                intent.putExtra("isDelete", String.valueOf(((TaskInfo) event.getData()).getIsClosed()));
                intent.putExtra("taskId", ((TaskInfo) event.getData()).getTaskId());
                intent.putExtra("taskStep", ((TaskInfo) event.getData()).getStep());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected FErrorPresenter createPresenter() {
        return new FErrorPresenter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The list is loaded only when both hold: the user hint is true and isVisible() confirms
        // the fragment is added, has a view and is not hidden. Otherwise a hint set early by a
        // pager would start a fetch for a page nobody sees. The load precedes the super call.
        if (isVisibleToUser && isVisible()) {
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Equal to the suffix of ErrorErrorFragment and gotoTaskDetailErrorFragment, the event codes
     * this fragment handles.
     */
    public static final String VIEW_TAG = "ErrorFragment";
}
