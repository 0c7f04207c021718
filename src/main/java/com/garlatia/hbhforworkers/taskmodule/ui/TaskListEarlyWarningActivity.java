/*
 * Shows the task list for one early-warning rule, whose details arrive as an EarlyWarningItemModel
 * intent extra and set the title. List loading and updating are done by
 * TaskListEarlyWarningPresenter, triggered by string-coded EventBus events. Those events also open
 * the task detail or route-map screens and run the same call-logging flow through contactBean as
 * the other task lists. Sign-in results come back through onActivityResult, which takes one of two
 * paths depending on GlobalCache's open flag and reports the outcome to the presenter.
 */
package com.garlatia.hbhforworkers.taskmodule.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.ContactBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.presenter.TaskListEarlyWarningPresenter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.EarlyWarningItemModel;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskListEarlyWarningActivity extends BaseActivity<TaskListEarlyWarningActivity, TaskListEarlyWarningPresenter> {

    /**
     * Matches the suffix of the event codes this activity handles.
     */
    public static final String VIEW_TAG = "TaskListEarlyWarningActivity";
    /**
     * Set once from the launching intent in initData; its alarm rule id drives every refresh.
     */
    public EarlyWarningItemModel earlyWarningItemModel;
    /**
     * Customer of the most recent call from this screen, reposted as SubmitCallLog on request.
     */
    public ContactBean contactBean;

    public RecyclerView rvRecyclerView;
    public SwipeRefreshLayout srlRefresh;
    public TextView tvTitle;

    @Override
    protected int setLayout() {
        return R.layout.activity_task_list_early_warning;
    }

    @Override
    protected void initView() {
        genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
        rvRecyclerView = (RecyclerView) genericFindViewById(R.id.recyclerView);
        srlRefresh = (SwipeRefreshLayout) genericFindViewById(R.id.swipeLayout);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception inside is printed and shown as a toast; the screen otherwise stays as it
        // was.
        try {
            LogUtil.e(TAG, requestCode + "-" + resultCode);
            // With the open flag set, a successful result first reports arrival and then, 3
            // seconds later, records a successful sign-in; any other result code goes to doVerify
            // for the same cached task.
            if (GlobalCache.getInstance().getOpen()) {
                switch (requestCode) {
                    case TaskCode.SIGN_MSF_REQUEST:
                        // Returns early when there is no presenter, since every branch below calls
                        // it.
                        if (presenter == null) return;
                        if (resultCode == Activity.RESULT_OK) {
                            presenter.modelArrive(TaskCache.taskInfoCache.getTaskId());
                            // The delayed task reads TaskCache.taskInfoCache when it runs, so the
                            // outer id comes from whichever task is cached 3000 ms later.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    presenter.signMsfResult(String.valueOf(true), TaskCache.taskInfoCache.getOutId());  //签到
                                }
                            }, 3000);

                        } else {
                            presenter.doVerify(TaskCache.taskInfoCache.getTaskId(), true);
                        }
                        break;
                    default:
                        super.onActivityResult(requestCode, resultCode, data);
                }
            } else {
                // Without the open flag, only a RESULT_OK sign-in is handled. The ResultToPartner
                // extra is parsed as JSON into MsfResult, and its own success flag, as a string,
                // is sent with its outer id; other results are ignored.
                switch (requestCode) {
                    case TaskCode.SIGN_MSF_REQUEST:
                        if (resultCode == Activity.RESULT_OK) {
                            // A null returned intent throws here and ends in the failure toast
                            // below.
                            MsfResult msfResult = GsonUtils.fromJson(data.getStringExtra("ResultToPartner"), MsfResult.class);
                            presenter.signMsfResult(String.valueOf(msfResult.isSiginsuccess()), msfResult.getOuterId());
                        }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("签到失败");
        }
    }

    @Override
    protected void initData() {
        contactBean =new ContactBean();
        // The intent must carry an EarlyWarningItemModel, and tvTitle must already be bound by
        // initView because the next line uses it.
        earlyWarningItemModel = (EarlyWarningItemModel) getIntent().getSerializableExtra("EarlyWarningItemModel");
        tvTitle.setText(earlyWarningItemModel.getEarlyWarningTitle());
    }

    @Override
    protected TaskListEarlyWarningPresenter createPresenter() {
        return new TaskListEarlyWarningPresenter();
    }


    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "ErrorTaskListEarlyWarningActivity":
                showToast((String) event.getData());
                break;
            case "actionRefreshTaskListEarlyWarningActivity":
                // The rule id is turned into a string by concatenation, so 12 becomes "12", before
                // the presenter loads that rule's alarms.
                presenter.getAlarmList(StringUtils.getStringWithWord("" + earlyWarningItemModel.getAlarmRuleId(),""));
                break;
            case "updateTaskInListTaskListEarlyWarningActivity":
                // The event data must be a Long, converted by TimeUtils.getLeaveTimeM before the
                // list is updated.
                presenter.updateTask(TimeUtils.getLeaveTimeM((Long) event.getData()));
                break;
            case "gotoTaskDetailTaskListEarlyWarningActivity":
                Intent intent1 = new Intent(TaskListEarlyWarningActivity.this, TaskDetailActivity.class);
                intent1.putExtra("srcActivity", "TaskListEarlyWarningActivity");
                // The detail screen gets isDelete as the string form of getIsClosed(), plus id and
                // step, tagged with srcActivity naming this list.
                intent1.putExtra("isDelete", String.valueOf(((TaskInfo)event.getData()).getIsClosed()));
                intent1.putExtra("taskId", ((TaskInfo) event.getData()).getTaskId());
                intent1.putExtra("taskStep", ((TaskInfo)event.getData()).getStep());
                startActivity(intent1);
                break;
            case "gotoMapTaskListEarlyWarningActivity":
                TaskInfo taskInfo = (TaskInfo) event.getData();
                // Route from the cached device city and coordinates to the task's, with longitude
                // before latitude.
                startRouteActivity(RouteActivity.class,TaskCache.currentCity, taskInfo.getCity(),
                        TaskCache.LNG, TaskCache.LAT, taskInfo.getLng(), taskInfo.getLat());
                break;
            case "transmitContactBean":
                EventBus.getDefault().post(
                        new EventCenter<>("SubmitCallLog",contactBean));  //传递对象，其他界面接收
                break;
            case "cleanContactBean":
                // Clears only the phone; the other fields keep the last call's values.
                contactBean.setCustomerPhone("");
                break;
            case "gotoCallTaskListEarlyWarningActivity":
                TaskInfo taskInfo1 = (TaskInfo) event.getData();
                // MainAppoContact goes out and the dialler starts before contactBean is filled, so
                // the bean reflects this call only once this case finishes.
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

}
