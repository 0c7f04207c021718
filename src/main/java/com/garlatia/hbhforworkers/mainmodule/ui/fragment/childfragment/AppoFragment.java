/*
 * Lists appointment-stage tasks through FAppoPresenter and reloads them when the page becomes
 * visible to the user. Event-bus codes ending in "AppoFragment" drive the rest. They show an error
 * toast, open the task detail, reload the list, or open a route map from the cached position to
 * the task. They can also start a phone call that posts "MainAppoContact" and fills MainActivity's
 * contactBean, or pass an update time from a Long to the presenter.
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
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment.FAppoPresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 预约
 *
 */
public class AppoFragment extends BaseFragment<AppoFragment,FAppoPresenter> {

    public static final String VIEW_TAG = "AppoFragment";
    public RecyclerView rvRecyclerView;
    public SwipeRefreshLayout srlRefresh;
    public MainActivity mainActivity;

    /**
     * The isVisible() guard makes pager calls made before the fragment is added and shown do
     * nothing. Only a true hint on a shown fragment triggers a load.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser && isVisible()){
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected FAppoPresenter createPresenter() {
        return new FAppoPresenter();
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
        // Requests the first load once the views are bound; it still passes through the
        // isVisible() guard above.
        setUserVisibleHint(true);
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()){
            case "ErrorAppoFragment":
                showToast((String) event.getData());
                break;
            case "gotoTaskDetailAppoFragment":
                Intent intent  = new Intent(getActivity(), TaskDetailActivity.class);
                // Tells the detail screen which list opened it.
                intent.putExtra("srcActivity","AppoFragment");
                // Sent as a string whatever type getIsClosed returns, because String.valueOf
                // converts it.
                intent.putExtra("isDelete",String.valueOf(((TaskInfo)event.getData()).getIsClosed()));
                intent.putExtra("taskId",((TaskInfo)event.getData()).getTaskId());
                intent.putExtra("taskStep",((TaskInfo)event.getData()).getStep());
                startActivity(intent);
                break;
            case "actionRefreshAppoFragment":
                presenter.getTaskList();
                break;
            case "gotoMapAppoFragment":

                // Arguments run from the start (TaskCache's current city, longitude, latitude) to
                // the end (the task's city, longitude, latitude). Longitude always comes before
                // latitude.
                startRouteActivity(RouteActivity.class, TaskCache.currentCity,
                        ((TaskInfo) event.getData()).getCity(),
                        TaskCache.LNG, TaskCache.LAT,
                        ((TaskInfo) event.getData()).getLng(),
                        ((TaskInfo) event.getData()).getLat());
                break;
            case "gotoCallAppoFragment":
                TaskInfo taskInfo = (TaskInfo) event.getData();
                // Posted before the dialer starts, carrying only the task id.
                EventBus.getDefault().post(new EventCenter("MainAppoContact",taskInfo.getTaskId()));
                phoneCall(((TaskInfo) event.getData()).getCustPhone());

                // Records the customer name, phone, task id and step on the host's shared
                // contactBean. Whatever reads it later sees the last customer called from any list
                // that writes it.
                MainActivity activity = (MainActivity) this.activity;
                activity.contactBean.setCustomerName(StringUtils.getStringWithWord(taskInfo.getCustName(),""));
                activity.contactBean.setCustomerPhone(StringUtils.getStringWithWord(taskInfo.getCustPhone(),""));
                activity.contactBean.setTaskId(StringUtils.getStringWithWord(taskInfo.getTaskId(),""));
                activity.contactBean.setStep(taskInfo.getStep());

                break;
            case "updateTaskInListAppoFragment":
                // The payload must be a Long. Its TimeUtils.getLeaveTimeM conversion is what the
                // presenter receives.
                presenter.updateTask(TimeUtils.getLeaveTimeM(((Long)event.getData())));
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
