/*
 * Shows the paged list of orders waiting to be booked, ten per request, with pull-to-refresh, a
 * load-more footer and a placeholder when the first page is empty. getTaskList resets the paging
 * state and requests page 1 after a one-second delay. Each reply is parsed in success, turned into
 * rows by inflaterData and appended by updateData, which also decides whether the footer stays.
 * Tapping a row's booking button stores the task in TaskCache and asks for booking conditions;
 * depending on the reply, it then opens the booking screen directly or through a confirmation
 * dialog. The clicked row's position and task are kept in fields so later replies and updateTask
 * know which row they concern.
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment.FAppoModel;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.AppoFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TAppoProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class FAppoPresenter extends FPresenter<AppoFragment, FAppoModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {

    private RecyclerAdapter mAdapter;

    private LoadMoreFooterModel mLoadMoreFooterModel;

    private LinearLayoutManager layoutManager;

    /**
     * Last page that arrived successfully. It advances only in success, so after a failed request
     * the next load-more asks for the same page again.
     */
    private int pageIndex = 1;
    /**
     * Page asked for by the pending request; it is copied into pageIndex when the reply arrives.
     */
    private int requestedPage = 1;

    /**
     * Set by updateData from the size of the last page, and checked by onLoadMore before asking
     * for the next one.
     */
    private boolean hasMore = false;


    private TaskInList taskInList;
    private ConditionResult conditionResult;
    private TaskInfo currentTaskInfo;
    private String currentTaskId;

    /**
     * Adapter position of the last clicked row, or -1 before any click, which makes updateTask do
     * nothing.
     */
    private int currentPosition;
    /**
     * True while the once-per-second countdown in leaveTimeUrge is scheduled.
     */
    private boolean isStart;


    /**
     * Bound to the thread that creates the presenter; all delayed refresh, load-more and countdown
     * work is posted through it.
     */
    private Handler handler = new Handler();

    @Override
    protected FAppoModel createModel() {
        return new FAppoModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        // -1 marks that no row has been chosen yet.
        currentPosition = -1;
        initView();
        registerModel();
        initEvent();

    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView().getActivity());
        getView().srlRefresh.setColorSchemeResources(
                R.color.blue,
                R.color.bg_color_red,
                R.color.bg_color_warn,
                R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        mAdapter.register(TAppoModel.class, new TAppoProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    private void taskRequest() {
        // Ten rows per page. The same size is used to compute row positions and to decide whether
        // more pages exist.
        model.getTaskAppoList("odm/mainorder", requestedPage, 10);
    }

    private List tModelList;
    private List<TAppoModel> leaveTimeCountModelList;

    private void inflaterData() {
        tModelList = null;
        tModelList = new ArrayList();
        // A null list, such as after a failed parse, gives an empty page, which updateData turns
        // into the placeholder on page 1.
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                TAppoModel appo = new TAppoModel();
                appo.setTaskInfo(taskInList.getTaskList().get(i));
                // Position across all pages. For example, the third row (i = 2) of page 3 gets (3
                // - 1) * 10 + 2 = 22.
                appo.setPosition((pageIndex - 1) * 10 + i);
                tModelList.add(appo);
            }
            // Cleared so the same reply is not inflated twice.
            taskInList = null;
        }
        updateData();
    }

    /**
     * Once per second, counts each tracked row's urge time down by one and redraws that row at its
     * stored position, dropping rows whose value is below zero. It reschedules itself while the
     * list is non-empty. It stops and clears isStart when the list empties or the view is gone.
     */
    private void leaveTimeUrge() {
        isStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    isStart = false;
                    return;
                }
                if (leaveTimeCountModelList != null && leaveTimeCountModelList.size() > 0) {
                    for (int i = 0; i < leaveTimeCountModelList.size(); i++) {
                        long urgeLeaveTime = leaveTimeCountModelList.get(i).getLeaveTimeUrge();
                        TAppoModel model = leaveTimeCountModelList.get(i);
                        if (urgeLeaveTime < 0) {
                            leaveTimeCountModelList.remove(i);
                        } else {
                            // The decrement is written into the row's TaskInfo, and the model
                            // itself is passed as the change payload.
                            model.getTaskInfo().setLeaveTimeUrge(model.getLeaveTimeUrge() - 1);
                            FAppoPresenter.this.mAdapter.notifyItemChanged(model.getPosition(), model);
                            LogUtil.i("urgeLeaveTime:" + urgeLeaveTime + ",model.getPosition():" + model.getPosition());
                        }
                    }
                    leaveTimeUrge();
                } else {
                    isStart = false;
                }

            }
        }, 1000L);
    }


    private void updateData() {
        // Page 1 with no rows replaces everything with the no-data placeholder; an empty later
        // page just ends paging.
        if (pageIndex == 1 && tModelList.size() <= 0) {
            hasMore = false;
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel());
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() < 10) {
            hasMore = false;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() >= 10) {
            hasMore = true;
            mAdapter.addData(tModelList);
            // Removing before adding keeps a single footer at the end of the list after each full
            // page.
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    @Override
    public void success(String tag, Object data) {
        // Late replies after the fragment is gone are ignored, including closing the progress
        // dialog.
        if (getView() == null) return;
        dismissProgressViewDialog();
        switch (tag) {
            case "odm/mainorder":
                taskInList = null;
                taskInList = GsonUtils.fromJson((String) data, TaskInList.class);
                // pageIndex follows the page just received, so row positions and the next
                // load-more build on it.
                pageIndex = requestedPage;
                inflaterData();
                break;
            case "odm/appo_condition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson((String) data, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                }
                // -1 表示无需确认条件，直接进入预约
                if (conditionResult.getType() == -1) {
                    // When showQGAppWarn returns true, the method stops here and the booking
                    // screen is not opened.
                    if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) return;
                    LaunchUtil.getInstance(getView().getContext())
                            .putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", "AppoFragment")
                            .startActivity(AppoActivity.class);
                } else {
                    // Any other type needs the user to accept the conditions in a dialog first.
                    showAppoConformDialog();
                }
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // Errors go out as the "ErrorAppoFragment" event after the progress dialog is closed.
        postEvent("Error" + "AppoFragment", msg);
    }


    @Override
    public void onLoadMore() {
        // Waits one second, then requests the next page only if the last page was full and the
        // fragment is still attached.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore && getView() != null) {
                    mLoadMoreFooterModel.canLoadMore();
                    requestedPage = pageIndex + 1;
                    taskRequest();
                }
            }
        }, 1000L);
    }

    /**
     * Writes the new leave time into the last clicked row and redraws it. This relies on
     * currentPosition still pointing at a TAppoModel in the adapter.
     */
    public void updateTask(String leaveTime) {
        if (-1 == currentPosition) {
            return;
        }
        TAppoModel taskModel = (TAppoModel) mAdapter.getData().get(currentPosition);
        taskModel.getTaskInfo().setLeaveTime(leaveTime);
        mAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void clickByViewId(View view, Object o, int dataPosition) {
        if (isDoubleClick(view.getId(), 1000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView().getActivity(), "AppoFragment", view);
        // Position and task are recorded before dispatching, so the condition reply and updateTask
        // act on this row.
        currentPosition = dataPosition;
        TaskInfo appo = (TaskInfo) o;
        currentTaskId = appo.getTaskId();
        currentTaskInfo = appo;
        switch (view.getId()) {
            case R.id.iv_phone:
                postEvent("gotoCallAppoFragment", appo);
                break;
            case R.id.btn_appo:
                TaskCache.taskInfoCache = appo;//用于预约
                // The progress dialog is closed by success or fail when the condition reply comes
                // back.
                showProgressViewDialog();
                model.appoCondition("odm/appo_condition", TaskCache.taskInfoCache.getTaskId());
                break;
            case R.id.layout:
                postEvent("gotoTaskDetail" + "AppoFragment", appo);
                break;
        }
    }

    /**
     * The dialog's button repeats the same warning check as the direct path, then closes the
     * dialog and opens the booking screen with the stored task.
     */
    private void showAppoConformDialog() {
        DialogFactory.getAppoConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) return;
                DialogFactory.dismissAppoConditionDialog();
                LaunchUtil.getInstance(getView().getContext())
                        .putExtra("taskInfo", currentTaskInfo)
                        .putExtra("srcActivity", "AppoFragment")
                        .startActivity(AppoActivity.class);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads from page 1 and asks the main activity to refresh its no-network
        // and no-GPS views.
        getTaskList();
        getView().mainActivity.refreshNonetAndNoGpsView();
    }

    public void getTaskList() {
        // Asks the task screen to reload the badge counts along with the list.
        postEvent("taskStatusTaskFragment");
        // The swipe spinner is hidden at once, and the progress dialog shows the wait instead.
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        // After one second, clears the countdown list and the adapter and restarts paging at page
        // 1. hasMore is set true here and recomputed from the reply in updateData.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leaveTimeCountModelList = null;
                leaveTimeCountModelList = new ArrayList();
                hasMore = true;
                mAdapter.clearData();
                pageIndex = 1;
                requestedPage = 1;
                taskRequest();
            }
        }, 1000L);
    }
}
