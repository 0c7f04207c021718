/*
 * Lists arrival-stage tasks through FArrivePresenter and loads them whenever the page is shown to
 * the user. Codes ending in "ArriveFragment" map to the same actions as the appointment list: an
 * error toast, the task detail screen, a list reload, a route map, or a phone call. The call posts
 * the shared "MainAppoContact" event and stores the customer in MainActivity's contactBean. An
 * update event converts a Long through TimeUtils before handing it to the presenter.
 */
package com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment;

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
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment.FArrivePresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 到店
 *
 */
public class ArriveFragment extends BaseFragment<ArriveFragment,FArrivePresenter> {

    public static final String VIEW_TAG = "ArriveFragment";
    public RecyclerView rvRecyclerView;
    public SwipeRefreshLayout srlRefresh;
    /**
     * Cached in initViewsAndEvents; the call case below reads the host through the inherited
     * activity field instead.
     */
    public MainActivity mainActivity;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Before the fragment is added and shown, isVisible() is false, so early hints from the
        // pager skip the request.
        if (isVisibleToUser && isVisible()){
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected FArrivePresenter createPresenter() {
        return new FArrivePresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_task_list, null);
    }

    @Override
    protected void initViewsAndEvents() {
        mainActivity = ((MainActivity) activity);
        srlRefresh = genericFindViewById(R.id.refresh);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Triggers the first request after view binding; the isVisible() check above still
        // applies.
        setUserVisibleHint(true);
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()){
            case "ErrorArriveFragment":
                showToast((String) event.getData());
                break;
            case "gotoTaskDetailArriveFragment":
                Intent intent  = new Intent(getActivity(), TaskDetailActivity.class);
                // Lets TaskDetailActivity tell this list apart from the other lists that open it.
                intent.putExtra("srcActivity","ArriveFragment");
                // Converted with String.valueOf, so the detail screen always receives a string
                // extra.
                intent.putExtra("isDelete",String.valueOf(((TaskInfo)event.getData()).getIsClosed()));
                intent.putExtra("taskId",((TaskInfo)event.getData()).getTaskId());
                intent.putExtra("taskStep",((TaskInfo)event.getData()).getStep());
                startActivity(intent);
                break;
            case "actionRefreshArriveFragment":
                presenter.getTaskList();
                break;
            case "gotoMapArriveFragment":
                // Route from TaskCache's current city and coordinates to the task's city and
                // coordinates, with longitude passed before latitude in each pair.
                startRouteActivity(RouteActivity.class, TaskCache.currentCity,
                        ((TaskInfo) event.getData()).getCity(),
                        TaskCache.LNG, TaskCache.LAT,
                        ((TaskInfo) event.getData()).getLng(),
                        ((TaskInfo) event.getData()).getLat());
                break;
            case "gotoCallArriveFragment":
                TaskInfo taskInfo = (TaskInfo) event.getData();
                // Uses the same "MainAppoContact" code as the appointment list, so listeners
                // cannot tell which list posted it.
                EventBus.getDefault().post(new EventCenter("MainAppoContact",((TaskInfo)event.getData()).getTaskId()));
                phoneCall(((TaskInfo) event.getData()).getCustPhone());

                // Overwrites the host's contactBean with this customer, replacing whatever the
                // last call from any list stored.
                MainActivity activity = (MainActivity) this.activity;
                activity.contactBean.setCustomerName(StringUtils.getStringWithWord(taskInfo.getCustName(),""));
                activity.contactBean.setCustomerPhone(StringUtils.getStringWithWord(taskInfo.getCustPhone(),""));
                activity.contactBean.setTaskId(StringUtils.getStringWithWord(taskInfo.getTaskId(),""));
                activity.contactBean.setStep(taskInfo.getStep());

                break;

            case "updateTaskInListArriveFragment":
                // The event data must be a Long. The presenter gets the TimeUtils.getLeaveTimeM
                // result, not the raw value.
                presenter.updateTask(TimeUtils.getLeaveTimeM((Long) event.getData()));
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
