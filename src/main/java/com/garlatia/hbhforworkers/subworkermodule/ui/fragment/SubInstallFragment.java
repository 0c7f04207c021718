/*
 * Shows the install list of assigned orders in the shared task-list layout, which the presenter
 * fills. The list reloads when the fragment becomes visible or when the bus asks. Only event codes
 * ending in SubInstallFragment are handled. A call posts the task id under MainAppoContact and
 * dials the customer, and nothing is stored on the host.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.fragment.FSubInstallPresenter;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 指派单安装F
 */
public class SubInstallFragment extends BaseFragment<SubInstallFragment, FSubInstallPresenter> {

    /**
     * Matches the suffix of every event code handled below.
     */
    public static final String VIEW_TAG = "SubInstallFragment";
    public AssignOrderActivity mainActivity;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;

    @Override
    protected FSubInstallPresenter createPresenter() {
        return new FSubInstallPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_task_list, null);
    }

    @Override
    protected void initViewsAndEvents() {
        // The host must be AssignOrderActivity, or this cast throws ClassCastException.
        mainActivity = (AssignOrderActivity) activity;
        srlRefresh = (SwipeRefreshLayout) genericFindViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Passes through the override below, so tasks load here only if the fragment is already
        // visible.
        setUserVisibleHint(true);
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "ErrorSubInstallFragment":
                // The payload must be a String, which is shown as a toast.
                showToast((String) event.getData());
                break;
            case "actionRefreshSubInstallFragment":
                presenter.getTaskList();
                break;
            case "updateTaskInListSubInstallFragment":
                // The payload must be a Long. TimeUtils.getLeaveTimeM converts it before the
                // presenter updates the task.
                presenter.updateTask(TimeUtils.getLeaveTimeM((Long) event.getData()));
                break;
            case "gotoCallSubInstallFragment":
                // The payload must be a TaskInfo. Its task id is broadcast first, and then its
                // customer phone is dialled.
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact",
                        ((TaskInfo) event.getData()).getTaskId()));
                phoneCall(((TaskInfo) event.getData()).getCustPhone());
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Fetches only when the hint is true and isVisible() also holds.
        if (isVisibleToUser && isVisible()) {
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
