/*
 * Hosts a pull-to-refresh task list whose loading and updating are done by
 * TaskLessOneHourPresenter, while this activity reacts to EventBus events identified by string
 * codes. Those events call back into the presenter, open the task detail or route-map screens, or
 * drive a call-logging flow through the shared contactBean. In that flow a call event fills the
 * bean, a transmit event posts it on as SubmitCallLog, and a clean event blanks its phone. Back
 * presses are gated by taskLessOneHourList, which keeps the screen open while its close flag is 0.
 */
package com.garlatia.hbhforworkers.taskmodule.ui;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.presenter.TaskLessOneHourPresenter;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 临近1小时
 */
public class TaskLessOneHourActivity extends BaseActivity<TaskLessOneHourActivity, TaskLessOneHourPresenter> {


    public SwipeRefreshLayout srlSwipeRefreshLayout;
    public RecyclerView rvRecyclerView;
    public boolean isClosed;

    /**
     * Call-log record for the most recently dialled customer; it is created in initData, so events
     * that touch it must arrive after that.
     */
    private ContactBean contactBean;

    public TextView forceAppoTv;
    /**
     * Holds the loaded list and its close flag; while it is null, back presses are not blocked.
     */
    public TaskInList taskLessOneHourList;

    @Override
    protected int setLayout() {
        return R.layout.activity_task_less_one_hour;
    }

    @Override
    protected void initView() {
        forceAppoTv = (TextView) findViewById(R.id.forceAppo);
        srlSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh);
        rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void initData() {
        contactBean =new ContactBean();
    }

    @Override
    protected TaskLessOneHourPresenter createPresenter() {
        return new TaskLessOneHourPresenter();
    }

    /**
     * Codes ending in this activity's name are addressed to it; transmitContactBean and
     * cleanContactBean carry no suffix and are also handled by the other list activities in this
     * package.
     */
    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "ErrorTaskLessOneHourActivity":
                showToast((String) event.getData());
                break;
            case "actionRefreshTaskLessOneHourActivity":
                presenter.getTaskList();
                break;
            case "updateTaskInListTaskLessOneHourActivity":
                // The event data must be a Long; TimeUtils.getLeaveTimeM converts it before the
                // presenter updates the list.
                presenter.updateTask(TimeUtils.getLeaveTimeM((Long) event.getData()));
                break;
            case "actionFinishTaskLessOneHourActivity":
                finish();
                break;
            case "gotoTaskDetailTaskLessOneHourActivity":
                Intent intent1 = new Intent(TaskLessOneHourActivity.this, TaskDetailActivity.class);
                intent1.putExtra("srcActivity", "TaskLessOneHourActivity");
                // The detail screen receives isDelete as the string form of getIsClosed(), plus
                // the task id and step, tagged with srcActivity naming this list.
                intent1.putExtra("isDelete", String.valueOf(((TaskInfo)event.getData()).getIsClosed()));
                intent1.putExtra("taskId", ((TaskInfo) event.getData()).getTaskId());
                intent1.putExtra("taskStep", ((TaskInfo)event.getData()).getStep());
                startActivity(intent1);
                break;
            case "gotoMapTaskLessOneHourActivity":
                TaskInfo taskInfo = (TaskInfo) event.getData();
                // The route runs from the device's cached city and coordinates in TaskCache to the
                // task's city and coordinates, with longitude before latitude in both pairs.
                startRouteActivity(RouteActivity.class,TaskCache.currentCity, taskInfo.getCity(),
                        TaskCache.LNG, TaskCache.LAT, taskInfo.getLng(), taskInfo.getLat());
                break;
            case "transmitContactBean":
                // Posts the same contactBean instance, so it carries whatever the last call event
                // stored.
                EventBus.getDefault().post(
                        new EventCenter<>("SubmitCallLog",contactBean));  //传递对象，其他界面接收
                break;
            case "cleanContactBean":
                // Only the phone is cleared; name, task id and step from the previous call remain.
                contactBean.setCustomerPhone("");
                break;
            case "gotoCallTaskLessOneHourActivity":
                TaskInfo taskInfo1= (TaskInfo) event.getData();
                // MainAppoContact with the task id goes out and the dialler starts before
                // contactBean is filled, so a SubmitCallLog posted before this case ends still
                // carries the previous call's data.
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact",
                        ((TaskInfo) event.getData()).getTaskId()));
                phoneCall(((TaskInfo) event.getData()).getCustPhone());
                contactBean.setCustomerName(StringUtils.getStringWithWord(taskInfo1.getCustName(),""));
                contactBean.setCustomerPhone(StringUtils.getStringWithWord(taskInfo1.getCustPhone(),""));
                contactBean.setTaskId(StringUtils.getStringWithWord(taskInfo1.getTaskId(),""));
                contactBean.setStep(taskInfo1.getStep());
                break;
        }
    }
//  用于关闭列表界面，
    public Handler handler = new Handler();
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A list whose getIsCanClose() is 0 blocks closing and shows a reminder toast; any
            // other value, or no list yet, lets the close go ahead.
            if (taskLessOneHourList!=null && taskLessOneHourList.getIsCanClose()==0){
                showToast("请完成所有预约");
            }else{
                // Once isClosed is set, back does nothing more here.
                if(isClosed){
                    return false;
                }
                // Finishes after a 500 ms delay; super.onKeyDown is never called, so this post is
                // the only way back closes the screen.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 500);  //可以关闭了
            }
        }
        // Returns false on every path, including for keys other than back.
        return false;
    }


}
