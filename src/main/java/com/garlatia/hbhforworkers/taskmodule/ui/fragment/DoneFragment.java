/*
 * Task-list fragment backed by FDonePresenter. It asks the presenter for the list only when the
 * fragment is flagged visible to the user and is really visible; initData triggers that check once
 * at start. Event bus codes ending in this fragment's name are handled: the error code shows its
 * String payload as a toast, and the detail code opens TaskDetailActivity for the TaskInfo it
 * carries.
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
import com.garlatia.hbhforworkers.taskmodule.presenter.fragment.FDonePresenter;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;

import org.greenrobot.eventbus.Subscribe;

public class DoneFragment extends BaseFragment<DoneFragment, FDonePresenter> {
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;

    @Override
    protected View initView(LayoutInflater inflater) {
        // Passing null as parent means layout_ attributes on the root of the inflated layout are
        // not applied here.
        return inflater.inflate(R.layout.fragment_task_list, null);
    }

    @Override
    protected void initViewsAndEvents() {
        srlRefresh = (SwipeRefreshLayout) genericFindViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) genericFindViewById(R.id.recyclerView);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Goes through the visibility override instead of calling the presenter directly, so a
        // fragment that is not yet visible requests nothing at this point.
        setUserVisibleHint(true);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        // Codes not listed here are ignored; the error payload is cast to String and the detail
        // payload to TaskInfo, so another data type would throw.
        switch (event.getEventCode()) {
            case "ErrorDoneFragment":
                showToast((String) event.getData());
                break;
            case "gotoTaskDetailDoneFragment":
                Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                intent.putExtra("srcActivity", "DoneFragment");
                // isDelete travels as text: String.valueOf of the task's closed flag, next to the
                // task id and step.
                intent.putExtra("isDelete", String.valueOf(((TaskInfo) event.getData()).getIsClosed()));
                intent.putExtra("taskId", ((TaskInfo) event.getData()).getTaskId());
                intent.putExtra("taskStep", ((TaskInfo) event.getData()).getStep());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected FDonePresenter createPresenter() {
        return new FDonePresenter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A hint of true alone is not enough, since a pager may set it for a page that is not
        // shown yet; isVisible() also requires the fragment to be added, hold a view and not be
        // hidden. The load happens before super stores the hint.
        if (isVisibleToUser && isVisible()) {
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Matches the suffix of the event codes handled above, ErrorDoneFragment and
     * gotoTaskDetailDoneFragment.
     */
    public static final String VIEW_TAG = "DoneFragment";
}
