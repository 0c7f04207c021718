/*
 * Lists tasks at the appointment step in the activity's RecyclerView, with pull-to-refresh and a
 * load-more footer, and routes row actions. getTaskList waits one second, resets paging and the
 * adapter, then requests the list. success stores the parsed TaskInList on the activity,
 * inflateData wraps each appointment-step task in a TAppoModel, and updateData appends the rows
 * and decides whether the footer stays. Tapping the appointment button records the task and asks
 * the model for its conditions; success then opens AppoActivity either directly or after a confirm
 * dialog. One Handler drives the delayed refresh, the delayed load-more and a one-second countdown
 * over leaveTimeCountModelList.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.model.TaskLessOneHourModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TAppoProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskLessOneHourActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class TaskLessOneHourPresenter extends Presenter<TaskLessOneHourActivity, TaskLessOneHourModel> implements ModelCallBack, OnClickByViewIdListener, LoadMoreFooterModel.LoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


    /**
     * Adapter position of the last tapped row. It is -1 until a row is tapped, which makes
     * updateTask return without doing anything.
     */
    private int currentPosition;//点击的位置
    private String currentTaskId;//进某个节点的任务Id,用于更新
    private LinearLayoutManager layoutManager;//线性布局
    private RecyclerAdapter mAdapter;//适配器
    /**
     * Rows whose remaining time leaveTimeUrge counts down. This is replaced by an empty list on
     * every refresh.
     */
    private List<TAppoModel> leaveTimeCountModelList;//可以提醒的
    private List tModelList;//展示数据
    /**
     * Page counter kept locally. It is reset to 1 on refresh and raised by onLoadMore, and it
     * feeds both the row positions and the first-page check in updateData.
     */
    private int pageIndex = 1;//页坐标
    private LoadMoreFooterModel mLoadMoreFooterModel;//加载更多
    private Handler handler = new Handler();
    private ConditionResult conditionResult;//升级的条件
    private TaskInfo currentTaskInfo;
    /**
     * True while a leaveTimeUrge tick is scheduled. It is cleared when the list runs empty or the
     * view is gone.
     */
    private boolean isStart;//提醒计时是否在运行
    /**
     * Set by updateData from the size of the last page. onLoadMore does nothing while this is
     * false.
     */
    private boolean hasMore = false;//是否还有更多数据

    @Override
    protected TaskLessOneHourModel createModel() {
        return new TaskLessOneHourModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // Starts with no selected row, so an early updateTask call returns at once.
        currentPosition = -1;
        initViews();
        registerModel();
        initEvent();
        // The first load is requested here, so the list fills about one second after setup without
        // a pull gesture.
        getTaskList();
    }

    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        getView().srlSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    /**
     * 肢解部分列表类型分别注入Provider
     */
    private void registerModel() {
        // Three row kinds: task rows, the empty placeholder and the load-more footer. updateData
        // adds each of them.
        mAdapter.register(TAppoModel.class, new TAppoProvider(getView()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        // The footer model is created once and reused, so removeFooter and addFooter in updateData
        // always refer to the same instance.
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlSwipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * 更新进当前节点的任务列表
     */
    public void getTaskList() {
        // The work runs one second later. By then the activity may be gone, hence the view check
        // at the start of the runnable.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                leaveTimeCountModelList = null;
                leaveTimeCountModelList = new ArrayList<>();
                // The refresh spinner is stopped before the request is sent, not when the response
                // arrives.
                getView().srlSwipeRefreshLayout.setRefreshing(false);
                hasMore = true;
                mAdapter.clearData();
                // Clearing the adapter and resetting pageIndex to 1 makes updateData treat the
                // next response as a first page.
                pageIndex = 1;
                taskRequest();
            }
        }, 1000);
    }


    /**
     * 获取进当前节点的任务请求
     *
     */
    private void taskRequest() {
        // This tag string must match the one checked in success.
        model.appoTaskLessOneHourList("odm/appoTaskLessOneHourList");
    }

    /**
     * 模拟分页
     *
     */
    private void inflateData() {
        // A response that is null or has no tasks closes the screen through an event. This happens
        // on any page, not only the first.
        if (null == getView().taskLessOneHourList ||
                getView().taskLessOneHourList.getTaskList().size() <= 0) {
            postEvent("actionFinishTaskLessOneHourActivity");
            return;
        }
        tModelList = null;
        tModelList = new ArrayList<>();
        if (getView().taskLessOneHourList != null) {
            for (int i = 0; i < getView().taskLessOneHourList.getTaskList().size(); i++) {
                // Only tasks at the appointment step become rows. Other tasks are skipped but
                // still advance i.
                if (getView().taskLessOneHourList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_APPO) {
                    // For example, on page 3 the task at index 4 of the response gets position (3
                    // - 1) * PAGE_SIZE + 4, which is 2 * PAGE_SIZE + 4. leaveTimeUrge later
                    // refreshes the row at that position.
                    TAppoModel lessModel = new TAppoModel();
                    lessModel.setTaskInfo(getView().taskLessOneHourList.getTaskList().get(i));
                    //动态计算position，预约列表，位置坐标需要动态变化
                    lessModel.setPosition((pageIndex - 1) * PAGE_SIZE + i);
                    tModelList.add(lessModel);
                }
            }
        }

        updateData();
    }

    /**
     * 离预约时间只有1小时的任务
     **/
    private void leaveTimeUrge() {
        // The flag is raised before scheduling, so it is already true while the first tick is
        // pending.
        isStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    isStart = false;
                    return;
                }

                // Each tick lowers every tracked model's remaining time by one and redraws its row
                // at the stored position. A model whose value is already below zero is removed
                // instead.
                if (leaveTimeCountModelList != null && leaveTimeCountModelList.size() > 0) {
                    for (int i = 0; i < leaveTimeCountModelList.size(); i++) {
                        TAppoModel lessModel = leaveTimeCountModelList.get(i);
                        long urgeLeaveTime = lessModel.getLeaveTimeUrge();
                        if (urgeLeaveTime < 0) {
                            leaveTimeCountModelList.remove(i);
                            continue;
                        } else {
                            lessModel.getTaskInfo().setLeaveTimeUrge(urgeLeaveTime - 1);
                            //根据位置刷新条目
                            mAdapter.notifyItemChanged(lessModel.getPosition(), lessModel);
                            LogUtil.i("urgeLeaveTime:" + urgeLeaveTime + ",model.getPosition():" + lessModel.getPosition());
                        }
                    }

                    // The runnable reschedules itself only while models remain, so the countdown
                    // stops by itself once the list is empty.
                    leaveTimeUrge();
                } else {
                    isStart = false;
                    return;
                }
            }
        }, 1000);
    }

    /**
     * 更新数据
     *
     */
    private void updateData() {
        // Three cases, with PAGE_SIZE as the page length. An empty first page shows a single
        // TNoDataModel row. A page shorter than PAGE_SIZE appends its rows and drops the footer. A
        // full page appends its rows and puts the footer back.
        if (pageIndex == 1 && tModelList.size() <= 0) {//没有数据
            hasMore = false;
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel());
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() < PAGE_SIZE) {//没有更多数据
            hasMore = false;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() >= PAGE_SIZE) {//可以展示加载更多
            hasMore = true;
            mAdapter.addData(tModelList);
            // The footer is removed before it is added again, so that it follows the rows just
            // appended.
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    private void showAppoConformDialog() {

        // The dialog shows conditionResult, so it can only be opened after success has parsed the
        // condition response.
        DialogFactory.getAppoConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When showQGAppWarn returns true, the dialog stays open and nothing is launched.
                if (showQGAppWarn(getView(), currentTaskInfo)) {
                    return;
                }
                DialogFactory.dismissAppoConditionDialog();
                UmengUtil.onEvent(getView(), "TaskLessOneHourActivity", v);
                LaunchUtil.getInstance(getView()).putExtra("taskInfo", currentTaskInfo).putExtra("srcActivity", "TaskLessOneHourActivity").startActivity(AppoActivity.class);
            }
        });
    }

    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        switch (tag) {
            case "odm/appoTaskLessOneHourList":
                getView().taskLessOneHourList = null;
                // The parsed list is stored on the activity, where inflateData reads it. If
                // parsing gives null, inflateData posts its finish event.
                getView().taskLessOneHourList = GsonUtils.fromJson((String) data, TaskInList.class);
                inflateData();
                break;
            case "odm/appo_condition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson((String) data, ConditionResult.class);
                if (conditionResult == null) {
                    // A condition response that does not parse is reported like a failure, with
                    // the tag appended to the message.
                    fail("获取信息失败" + tag);
                    return;
                }
                // Type -1 goes straight to AppoActivity. Any other type first shows the confirm
                // dialog with the conditions.
                if (conditionResult.getType() == -1) {
                    if (showQGAppWarn(getView(), currentTaskInfo)) {
                        return;
                    }
                    LaunchUtil.getInstance(getView()).putExtra("taskInfo", currentTaskInfo).putExtra("srcActivity", "TaskLessOneHourActivity").startActivity(AppoActivity.class);
                } else {
                    //展示升级信息
                    showAppoConformDialog();

                }
                break;

        }
    }

    /**
     * 更新指定的Model
     *
     * @param time 新的预约时间
     */
    public void updateTask(String time) {
        if (-1 == currentPosition) {
            return;
        }
        // Only appointment-step tasks are updated, and the adapter row at currentPosition is taken
        // to be a TAppoModel.
        if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_APPO) {//预约跳转过来的
            ((TAppoModel) (mAdapter.getData().get(currentPosition))).getTaskInfo().setLeaveTime(time);
        }

        // The row is redrawn in every case past the -1 check, even when its model was not changed.
        mAdapter.notifyItemChanged(currentPosition);
    }


    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        postEvent("ErrorTaskLessOneHourActivity", msg);
    }

    @Override
    public void clickByViewId(View view, Object item, int position) {
        // Repeated taps on the same view id are rejected and reported through fail.
        if (isDoubleClick(view.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "TaskLessOneHourActivity", view);

        currentPosition = position;
        // The clicked item is treated as a TaskInfo, not as the row model. It is kept together
        // with its position so that updateTask and the condition response can use it.
        TaskInfo taskInfo = (TaskInfo) item;
        currentTaskId = taskInfo.getTaskId();//当前进入节点的任务Id
        currentTaskInfo = taskInfo;

        switch (view.getId()) {
            case R.id.layout:
                postEvent("gotoTaskDetailTaskLessOneHourActivity", taskInfo);

                break;
            case R.id.iv_phone:
                postEvent("gotoCallTaskLessOneHourActivity", taskInfo);
                break;
            case R.id.btn_appo:
                showProgressViewDialog();
                // The task is also stored in the shared TaskCache before the request, and the
                // request takes its id from that cache.
                TaskCache.taskInfoCache = taskInfo;
                model.appoCondition("odm/appo_condition", TaskCache.taskInfoCache.getTaskId());
                break;
        }
    }

    @Override
    public void onRefresh() {
        getTaskList();
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // hasMore is read after the delay, so a refresh that lands within that second
                // still decides whether the load goes ahead.
                if (!hasMore) {
                    return;
                }
                if (getView() == null) {
                    return;
                }
                mLoadMoreFooterModel.canLoadMore();
                // pageIndex rises before the request. The request itself sends no page number, so
                // the value only shifts row positions and the checks in updateData.
                pageIndex++;
                taskRequest();
            }
        }, 1000);
    }


}
