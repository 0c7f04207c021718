/*
 * Shows the list of tasks waiting for installation and reacts to events posted on the EventBus.
 * The presenter loads the list when the fragment is shown with a visible hint, or when an
 * "actionRefreshInstallFragment" event arrives. Other events, each named with an InstallFragment
 * suffix, carry a TaskInfo and open task details, a route map or a phone call. Views are looked up
 * in initViewsAndEvents before initData asks for the first load.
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
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment.FInstallPresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings({"unchecked", "unused"})
public class InstallFragment extends BaseFragment<InstallFragment, FInstallPresenter> {
    public static final String VIEW_TAG = "InstallFragment";

    public SwipeRefreshLayout srlRefresh;// 下拉刷新
    public RecyclerView rvRecyclerView;// 列表
    public MainActivity mainActivity;// 上层activity
    @Override
    protected FInstallPresenter createPresenter() {
        return new FInstallPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated with a null parent, so layout parameters on the root of fragment_task_list are
        // not applied here.
        return inflater.inflate(R.layout.fragment_task_list, null);
    }

    @Override
    protected void initViewsAndEvents() {
        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        mainActivity = (MainActivity) activity;
        // 下拉刷新
        srlRefresh = genericFindViewById(R.id.refresh);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Routes the first load through setUserVisibleHint, which only calls the presenter when
        // isVisible() is already true.
        setUserVisibleHint(true);
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        // Event codes end in this fragment's name so that it acts only on its own events; unknown
        // codes fall through with no effect. The error payload is cast to String, the update
        // payload to long, and every other payload to TaskInfo.
        switch (eventCenter.getEventCode()) {
            /*等待安装中拉取失败*/
            case "ErrorInstallFragment":
                showToast((String)eventCenter.getData());
                break;
            /*等待安装中切换到详情*/
            case "gotoTaskDetailInstallFragment":
                Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                intent.putExtra("srcActivity", VIEW_TAG);
                // The task's isClosed value travels under the key isDelete, converted to a String.
                intent.putExtra("isDelete", String.valueOf(((TaskInfo) eventCenter.getData()).getIsClosed()));
                intent.putExtra("taskId", ((TaskInfo) eventCenter.getData()).getTaskId());
                intent.putExtra("taskStep", ((TaskInfo) eventCenter.getData()).getStep());
                startActivity(intent);
                break;
            /*等待安装中刷新数据*/
            case "actionRefreshInstallFragment":
                presenter.getTaskList();
                break;
            /*等待安装中切换到地图*/
            case "gotoMapInstallFragment":
                // Passes the cached city and LNG/LAT from TaskCache first, then the task's own
                // city, longitude and latitude.
                startRouteActivity(RouteActivity.class
                        , TaskCache.currentCity
                        , ((TaskInfo) eventCenter.getData()).getCity()
                        , TaskCache.LNG
                        , TaskCache.LAT
                        , ((TaskInfo) eventCenter.getData()).getLng()
                        , ((TaskInfo) eventCenter.getData()).getLat()
                );
                break;
            /*等待安装中切换到打电话*/
            case "gotoCallInstallFragment":
                // Posts the task id on the bus as MainAppoContact before dialling the customer's
                // phone.
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact", ((TaskInfo) eventCenter.getData()).getTaskId()));
                phoneCall(((TaskInfo) eventCenter.getData()).getCustPhone());
                break;
            /*等待安装中列表动态刷新*/
            case "updateTaskInListInstallFragment":
                // The payload must be a boxed Long; TimeUtils.getLeaveTimeM converts it before the
                // presenter updates the list.
                presenter.updateTask(TimeUtils.getLeaveTimeM((long) eventCenter.getData()));
                break;
        }
        
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only when the fragment is both marked visible and actually shown, so a hint that
        // arrives before the fragment is displayed sends no request.
        if (isVisibleToUser && isVisible()) {
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
