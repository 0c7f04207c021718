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
import com.garlatia.hbhforworkers.taskmodule.presenter.fragment.FClosePresenter;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;

import org.greenrobot.eventbus.Subscribe;

public class CloseFragment extends BaseFragment<CloseFragment, FClosePresenter> {

    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated with no parent, so layout_ attributes on the layout's root element are not
        // applied at this point.
        return inflater.inflate(R.layout.fragment_task_list, null);
    }

    @Override
    protected void initViewsAndEvents() {
        srlRefresh = (SwipeRefreshLayout) genericFindViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) genericFindViewById(R.id.recyclerView);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Routes the first load through the override below, so it uses the same visibility check;
        // if the fragment is not yet visible here, nothing is requested.
        setUserVisibleHint(true);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "ErrorCloseFragment":
                showToast((String) event.getData());
                break;
            case "gotoTaskDetailCloseFragment":
                // The event data must be a TaskInfo, or the casts throw ClassCastException; its
                // id, step and closed flag become extras, with isDelete sent as the String.valueOf
                // text of getIsClosed().
                Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                intent.putExtra("srcActivity", "CloseFragment");
                intent.putExtra("isDelete", String.valueOf(((TaskInfo) event.getData()).getIsClosed()));
                intent.putExtra("taskId", ((TaskInfo) event.getData()).getTaskId());
                intent.putExtra("taskStep", ((TaskInfo) event.getData()).getStep());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected FClosePresenter createPresenter() {
        return new FClosePresenter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Both conditions are needed: a pager can flag a page as visible to the user before it is
        // shown, and isVisible() stays false until the fragment is added, has a view and is not
        // hidden. The load is started before super records the new hint.
        if (isVisibleToUser && isVisible()) {
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Same text as the suffix of this fragment's event codes, ErrorCloseFragment and
     * gotoTaskDetailCloseFragment.
     */
    public static final String VIEW_TAG = "CloseFragment";
}
