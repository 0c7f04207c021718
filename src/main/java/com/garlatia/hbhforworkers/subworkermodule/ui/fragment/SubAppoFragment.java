/*
 * Shows the appointment list of assigned orders in a swipe-refresh list that the presenter fills.
 * The list reloads when the fragment becomes visible and when an event on the bus asks for it.
 * Every event code carries this fragment's name as a suffix, so the arrive and install list
 * fragments, which use the same layout and scheme, ignore these codes. Unlike those two, the call
 * action here also records the contacted customer on the host activity's contactBean.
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
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.fragment.FSubAppoPresenter;
import com.garlatia.hbhforworkers.subworkermodule.ui.AssignOrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 指派单预约F
 */
public class SubAppoFragment extends BaseFragment<SubAppoFragment, FSubAppoPresenter> {

    /**
     * Matches the suffix of every event code this fragment handles.
     */
    public static final String VIEW_TAG = "SubAppoFragment";
    public AssignOrderActivity mainActivity;

    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;
    /**
     * A second reference to the host, set only when a call is made. It is cast from the same
     * activity as mainActivity.
     */
    private AssignOrderActivity assignOrderActivity;


    @Override
    protected FSubAppoPresenter createPresenter() {
        return new FSubAppoPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        // fragment_task_list is the same layout the other assigned-order list fragments inflate.
        return inflater.inflate(R.layout.fragment_task_list, null);
    }

    @Override
    protected void initViewsAndEvents() {
        mainActivity = (AssignOrderActivity) activity;
        srlRefresh = (SwipeRefreshLayout) genericFindViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Routed through the override below, so the list loads here only if the fragment is
        // already visible.
        setUserVisibleHint(true);
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            // The payload must be the message String to show as a toast.
            case "ErrorSubAppoFragment":
                showToast((String) event.getData());
                break;
            case "actionRefreshSubAppoFragment":
                presenter.getTaskList();
                break;
            case "updateTaskInListSubAppoFragment":
                // The payload must be a Long. It is converted with TimeUtils.getLeaveTimeM before
                // the presenter updates the task.
                presenter.updateTask(TimeUtils.getLeaveTimeM((Long) event.getData()));
                break;
            case "gotoCallSubAppoFragment":
                // The payload must be a TaskInfo. Its task id is first posted under the shared
                // code MainAppoContact, and then the customer phone is dialled.
                TaskInfo taskInfo = (TaskInfo) event.getData();
                // 点击电话图标后执行电话逻辑
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact",
                        ((TaskInfo) event.getData()).getTaskId()));
                phoneCall(((TaskInfo) event.getData()).getCustPhone());

                // 记录所联系客户的信息
                assignOrderActivity = (AssignOrderActivity) activity;
                // Each string goes through getStringWithWord with an empty-string fallback, while
                // the step is copied unchanged.
                assignOrderActivity.contactBean.setCustomerName
                        (StringUtils.getStringWithWord(taskInfo.getCustName(), ""));
                assignOrderActivity.contactBean.setCustomerPhone
                        (StringUtils.getStringWithWord(taskInfo.getCustPhone(), ""));
                assignOrderActivity.contactBean.setTaskId
                        (StringUtils.getStringWithWord(taskInfo.getTaskId(), ""));
                assignOrderActivity.contactBean.setStep(taskInfo.getStep());
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Fetches only when the hint is true and the fragment is currently visible. A hint on a
        // hidden or detached fragment loads nothing.
        if (isVisibleToUser && isVisible()) {
            presenter.getTaskList();
        }
        // Forwarded after the fetch so the framework still records the hint.
        super.setUserVisibleHint(isVisibleToUser);
    }
}
