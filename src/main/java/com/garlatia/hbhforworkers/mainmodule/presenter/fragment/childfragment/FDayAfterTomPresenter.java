/*
 * Presents a paged list of to-do task rows and turns row clicks into the network steps for
 * appointing, arriving and finishing a task. initialize wires the model callback, the adapter with
 * its row providers and the refresh and load-more listeners. initDate then asks for header stats
 * and a page of tasks. Every reply comes back through success, which branches on the request tag
 * string. A row click records the row's position, task and id in fields, fires a request, and the
 * reply handler continues the flow using those fields. Page size is fixed at 10: pageIndex tracks
 * the loaded page, requestedPage the one in flight, and getTaskList resets both and reloads from
 * page 1.
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.amap.api.location.AMapLocation;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.MyLocationListener;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.FinishInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskStat;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment.FDayAfterTomModel;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.DayAfterTomFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveConfirmModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TInstallModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TAppoProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TArriveProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TInstallProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;
import com.garlatia.hbhforworkers.widget.MSFUtil;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * One object plays four callback roles: model replies (success/fail), the load-more footer, row
 * clicks and pull-to-refresh. All of them share the current-row fields below, so a reply always
 * acts on the row clicked most recently.
 */
public class FDayAfterTomPresenter extends FPresenter<DayAfterTomFragment, FDayAfterTomModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds mixed row models (task rows, the no-data row, the footer). It is created in initView,
     * so registerModel and initEvent must run after it.
     */
    private RecyclerAdapter mAdapter;
    /**
     * Adapter index of the last clicked row. -1 means no row has been clicked, and updateTask then
     * does nothing.
     */
    private int currentPosition;

    private LinearLayoutManager layoutManager;
    private String currentTaskId;
    /**
     * Kept apart from currentTaskId, which every click overwrites. Only a finish click sets this,
     * so the reward screen opened by the finish reply gets that task's id.
     */
    private String finishTaskId;
    /**
     * The parsed page waiting to be turned into row models. inflateTaskData nulls it once it has
     * been consumed.
     */
    private TaskInList todoTaskList;
    private TaskInList lessOneHourTaskList;
    /**
     * True only when the last page came back with exactly 10 rows, or while getTaskList is
     * resetting. It gates onLoadMore.
     */
    private boolean hasMore = false;
    /**
     * Recomputed on every row click. It decides whether arriving goes through the validity check
     * and signMsf, or through a direct arrive request.
     */
    private boolean isTmallOrder;

    private LoadMoreFooterModel mLoadMoreFooterModel;

    /**
     * A Handler built with no looper argument, so it posts to the thread that created the
     * presenter. Used for the 1-second delays and the timer ticks.
     */
    private Handler handler = new Handler();
    private TaskInfo currentTaskInfo;
    /**
     * The last parsed condition or arrive reply. Dialog click handlers read it later, so a newer
     * reply replaces what an open dialog sees.
     */
    private ConditionResult conditionResult;
    /**
     * The page whose rows are in the adapter. It is updated only when a page reply arrives.
     */
    private int pageIndex = 1;
    /**
     * The page currently being requested. pageIndex takes this value in success.
     */
    private int requestedPage = 1;
    /**
     * Rows whose countdowns the three timers tick. getTaskList replaces each list with an empty
     * one.
     */
    private List<TAppoModel> leaveTimeCountModelList;
    private List<TArriveModel> leaveTimeArriveList;
    private List<TInstallModel> leaveTimeInstallList;
    private List tModelList;
    /**
     * Each flag is true while that timer has a tick scheduled and false once its chain stops.
     */
    private boolean isAppoStart, isArriveStart, isInstallStart;
    /**
     * Kept in a field so the anonymous click listener can dismiss the same dialog it belongs to.
     */
    private Dialog appoChangeDialog = null;

    /**
     * 预约修改联系客服对话框
     *
     * @param meaasge
     */
    private void showAppoChangeDialog(String meaasge) {
        // Two-button dialog: the left button only closes it, and the right button closes it and
        // opens customer-service chat.
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(), "温馨提示",
                meaasge, "联系客服", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                // Opens the chat for a fixed group id passed as a string.
                                UdeskUtil.lanuchChatByGroupId(getView().getActivity(), "82123");
                                break;
                        }
                    }
                });
        // The dialog is created fresh on every call and shown at once.
        appoChangeDialog.show();
    }

    @Override
    protected FDayAfterTomModel createModel() {
        return new FDayAfterTomModel();
    }

    @Override
    public void initialize() {
        // The callback is set before any request is made, so every reply reaches success or fail.
        model.setModelCallBack(this);
        currentPosition = -1;
        // Order matters: initView creates mAdapter, and both registerModel and initEvent
        // dereference it.
        initView();
        registerModel();
        initEvent();

    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView().getActivity());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        // Each row model class is mapped to the provider that draws it. inflateTaskData only ever
        // adds the three task model types below, plus the no-data row and the footer.
        mAdapter.register(TAppoModel.class, new TAppoProvider(getView().getActivity()));
        mAdapter.register(TArriveModel.class, new TArriveProvider(getView().getActivity()));
        mAdapter.register(TInstallModel.class, new TInstallProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        // A single footer instance is reused across pages. updateTaskData removes and re-adds it
        // so at most one footer sits at the end.
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    /**
     * Fires two requests: header stats, and the current page. The page reply arrives in success
     * under the tag passed here.
     */
    public void initDate() {
        model.getTaskState();
        model.getDayAfterTomTaskPageList("odm/getTodoOrderPageList", pageIndex);
    }

    /**
     * 填充订单列表数据
     */
    private void inflateTaskData() {
        // A fresh list is built for every page. Each row's position is (pageIndex - 1) * 10 + i;
        // for example, the 5th row of page 3 gets 2 * 10 + 4 = 24, which matches its adapter index
        // when earlier pages were full.
        tModelList = null;
        tModelList = new ArrayList();
        if (todoTaskList != null) {
            for (int i = 0; i < todoTaskList.getTaskList().size(); i++) {
                // The appo step maps to TAppoModel and the arrive step to TArriveModel. Every
                // other step value, install or not, falls through to TInstallModel.
                if (todoTaskList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_APPO) {
                    TAppoModel model = new TAppoModel();
                    model.setTaskInfo(todoTaskList.getTaskList().get(i));
                    model.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(model);
                } else if (todoTaskList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_ARRIVE) {
                    TArriveModel model = new TArriveModel();
                    model.setTaskInfo(todoTaskList.getTaskList().get(i));
                    model.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(model);
                } else {
                    TInstallModel model = new TInstallModel();
                    model.setTaskInfo(todoTaskList.getTaskList().get(i));
                    model.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(model);
                }
            }
            // Consumed here so the same page is never inflated twice. If parsing gave null, the
            // loop is skipped and an empty page goes on to updateTaskData.
            todoTaskList = null;
        }

        updateTaskData();
    }

    /**
     * 预约计时器
     */
    private void appoLeaveTimeUrge() {
        // Ticks once a second. On each tick it lowers every listed model's countdown by one and
        // redraws that row with a payload, drops models whose value is already below zero, and
        // reschedules itself while the list is non-empty. For example, a value of 2 becomes 1,
        // then 0, then -1, and is removed on the following tick.
        isAppoStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The view is gone once the fragment detaches, so the chain ends without touching
                // the adapter.
                if (getView() == null) {
                    isAppoStart = false;
                    return;
                }

                if (leaveTimeCountModelList != null && leaveTimeCountModelList.size() > 0) {
                    for (int i = 0; i < leaveTimeCountModelList.size(); i++) {
                        TAppoModel countModel = leaveTimeCountModelList.get(i);
                        long leaveTimeUrge = countModel.getLeaveTimeUrge();
                        if (leaveTimeUrge < 0) {
                            leaveTimeCountModelList.remove(i);
                        } else {
                            countModel.getTaskInfo().setLeaveTimeUrge(leaveTimeUrge - 1);
                            // getPosition is the adapter index set in inflateTaskData. Passing the
                            // model as payload allows a partial rebind.
                            mAdapter.notifyItemChanged(countModel.getPosition(), countModel);
                        }
                    }
                    // Re-posts the same method, so exactly one tick stays pending while the list
                    // has entries.
                    appoLeaveTimeUrge();
                } else {
                    isAppoStart = false;
                }

            }
        }, 1000);
    }

    /**
     * 上门计时器
     */
    private void arriveLeaveTimeUrge() {
        // Same countdown loop as the appo timer, applied to the arrive rows list.
        isArriveStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    isArriveStart = false;
                    return;
                }
                if (leaveTimeArriveList != null && leaveTimeArriveList.size() > 0) {
                    for (int i = 0; i < leaveTimeArriveList.size(); i++) {
                        TArriveModel countModel = leaveTimeArriveList.get(i);
                        long leaveTimeUrge = countModel.getLeaveTimeUrge();
                        if (leaveTimeUrge < 0) {
                            leaveTimeArriveList.remove(i);
                        } else {
                            countModel.getTaskInfo().setLeaveTimeUrge(leaveTimeUrge - 1);
                            mAdapter.notifyItemChanged(countModel.getPosition(), countModel);
                        }
                    }
                    arriveLeaveTimeUrge();
                } else {
                    isArriveStart = false;
                }

            }
        }, 1000);
    }

    /**
     * 安装计时器
     */
    private void installLeaveTimeUrge() {
        // Same countdown loop as the appo timer, applied to the install rows list.
        isInstallStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    isInstallStart = false;
                    return;
                }
                if (leaveTimeInstallList != null && leaveTimeInstallList.size() > 0) {
                    for (int i = 0; i < leaveTimeInstallList.size(); i++) {
                        TInstallModel countModel = leaveTimeInstallList.get(i);
                        long leaveTimeUrge = countModel.getLeaveTimeUrge();
                        if (leaveTimeUrge < 0) {
                            leaveTimeInstallList.remove(i);
                        } else {
                            countModel.getTaskInfo().setLeaveTimeUrge(leaveTimeUrge - 1);
                            mAdapter.notifyItemChanged(countModel.getPosition(), countModel);
                        }
                    }
                    installLeaveTimeUrge();
                } else {
                    isInstallStart = false;
                }

            }
        }, 1000);
    }

    /**
     * 初始化 更新今天数据
     */
    private void updateTaskData() {
        // Sorts the page by row count. An empty first page replaces everything with one no-data
        // row. Fewer than 10 rows means the last page, so rows are appended and the footer
        // removed. Exactly 10 rows may mean more pages, so rows are appended and the footer moved
        // to the end. An empty later page lands in the middle branch and only drops the footer.
        if (pageIndex == 1 && tModelList.size() <= 0) {//第一页 没有数据
            hasMore = false;
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel());
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() < 10) {//不满页数，或是末页
            hasMore = false;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() == 10) {
            hasMore = true;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }

    }

    /**
     * 预约确认条件
     */
    private void showAppoConformDialog() {
        // The confirm button stops early when showQGAppWarn returns true, which leaves the dialog
        // open. Otherwise it closes the dialog, logs an analytics event and opens AppoActivity for
        // currentTaskInfo.
        DialogFactory.getAppoConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                    return;
                } else {
                    DialogFactory.dismissAppoConditionDialog();
                    UmengUtil.onEvent(getView().getActivity(), "DayAfterTomFragment", v);
                    LaunchUtil.getInstance(getView().getContext())
                            .putExtra("taskInfo", currentTaskInfo)
                            .startActivity(AppoActivity.class);
                }

            }
        });


    }

    /**
     * 签到条件
     */
    private void showSignInDialog() {
        DialogFactory.getSignConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeat taps on the same view are refused with a toast before any request is
                // sent.
                if (isDoubleClick(v.getId())) {
                    ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                    return;
                }
                // The dialog closes on both paths, after the request or arrive call has been
                // started.
                if (isTmallOrder) {
                    model.isVerify("odm/validitf", currentTaskId, "");
                } else {
                    arrive();
                }

                DialogFactory.dismissSignConditionDialog();
                UmengUtil.onEvent(getView().getActivity(), "DayAfterTomFragment", v);
            }
        });
    }

    /**
     * 上门
     */
    private void arrive() {
        // For isTmallOrder tasks, arriving is done by handing off to signMsf. All other tasks send
        // an arrive request, whose reply is handled in the odm/arriveMainOrder case.
        if (isTmallOrder) {
            signMsf();
        } else {
            model.arrive("odm/arriveMainOrder", currentTaskId, "");
        }
    }

    @Override
    public void success(String tag, Object data) {
        // Replies that arrive after the fragment detached are dropped before any UI is touched.
        if (getView() == null) return;
        dismissProgressViewDialog();
        String content = (String) data;
        // The reply must be a JSON string. It is parsed once as BaseResponseBean for its flag and
        // message, and again per tag into the specific type.
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(content, BaseResponseBean.class);
        switch (tag) {
            case "odm/getTodoOrderPageList":
                // pageIndex moves only now, so positions in inflateTaskData use the page actually
                // returned. For example, requestedPage 2 gives positions 10 to 19.
                pageIndex = requestedPage;
                todoTaskList = null;
                todoTaskList = GsonUtils.fromJson(content, TaskInList.class);
                inflateTaskData();
                break;
            case "odm/appoTaskLessOneHourList":
                lessOneHourTaskList = null;
                lessOneHourTaskList = GsonUtils.fromJson(content, TaskInList.class);
                if (lessOneHourTaskList != null && lessOneHourTaskList.getTaskList().size() > 0) {
                    // The event name carries the fragment TAG, so only the matching fragment
                    // reacts.
                    postEvent("gotoTaskLessOneHour" + getView().TAG);
                }
                break;

            case "odm/orderstat":
                TaskStat taskStat = GsonUtils.fromJson(content, TaskStat.class);
                // Fills the header line and the four per-step counts from the stats reply.
                getView().tvTime.setText(taskStat.getDateStr() + "订单");
                getView().tvAppoNum.setText("待预约" + String.valueOf(taskStat.getAppoOrderNum()) + "、");
                getView().tvArriveNum.setText("待上门" + String.valueOf(taskStat.getArriveOrderNum()) + "、");
                getView().tvInstallNum.setText("安装中" + String.valueOf(taskStat.getInstallingOrderNum()) + "、");
                getView().tvConfirmNum.setText("待确认" + String.valueOf(taskStat.getConfirmOrderNum()));
                break;

            case "odm/appo_condition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(content, ConditionResult.class);
                // A failed parse is reported through fail, and the return also skips the break.
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                }
                // Type -1 opens AppoActivity straight away, unless showQGAppWarn stops it. Any
                // other type shows the condition dialog first.
                if (conditionResult.getType() == -1) {
                    if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                        return;
                    } else {
                        LaunchUtil.getInstance(getView().getContext())
                                .putExtra("taskInfo", currentTaskInfo)
                                .startActivity(AppoActivity.class);
                    }
                } else {
                    showAppoConformDialog();
                }
                break;

            case "odm/signIn_condition": //上门条件
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(content, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                }
                // Type -1 proceeds to arrive: through the validity check for isTmallOrder tasks,
                // or through arrive otherwise. Any other type shows the sign-in dialog only when
                // getIsCanDirectArrive is 1. Otherwise the task detail opens, unless showQGAppWarn
                // stops it.
                if (conditionResult.getType() == -1) {
                    if (isTmallOrder) {
                        model.isVerify("odm/validitf", currentTaskId, "");
                    } else {
                        arrive();
                    }
                } else {
                    if (currentTaskInfo.getIsCanDirectArrive() == 1) {
                        showSignInDialog();
                    } else {
                        if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                            return;
                        } else {
                            postEvent("gotoTaskDetail" + getView().TAG, currentTaskInfo);
                        }
                    }
                }
                break;
            case "odm/arriveMainOrder":
                // Only flag 1 counts as a successful arrive. The refresh events and list reload
                // are sent before the condition check, so the lists refresh even when the result
                // fails to parse.
                if (baseResponseBean.getFlag() == 1) {
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(content, ConditionResult.class);
                    postEvent("actionRefreshSubArriveFragment");//刷新二级界面的上门数据
                    postEvent("actionRefreshTodayFragment"); //刷新一级界面上的数据
                    postEvent("actionRefreshTomorrowFragment");
                    getTaskList();
                    if (conditionResult == null) {
                        fail("获取签到结果失败");
                        return;
                    }
                    // Type -1 shows the server message as an error. Any other type shows the
                    // success dialog, whose cancel button also calls signMsf when the reply's main
                    // order list is non-empty.
                    if (conditionResult.getType() == -1) {
                        fail(baseResponseBean.getMsg());
                    } else {
                        DialogFactory.getSignSuccessDialog(getView().getActivity(), conditionResult
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (R.id.dialog_cancel == v.getId()) {
                                            DialogFactory.dismissSignSuccessDialog();
                                            if (conditionResult != null && conditionResult.getMainOrderList().size() > 0) {
                                                signMsf();
                                            }
                                        }
                                    }
                                });
                    }
                } else {
                    fail(baseResponseBean.getMsg());
                }
                break;

            case "odm/finish":
                postEvent("actionRefreshSubInstallFragment");
                postEvent("actionRefreshInstallFragment");
                postEvent("actionRefreshTodayFragment");
                postEvent("actionRefreshTomorrowFragment");
                getTaskList();

                // The refreshes above run whether or not this parse succeeds. The reward screen
                // opens for the task just finished, because finishTaskId was set when the finish
                // button was clicked.
                FinishInfo finishInfo = GsonUtils.fromJson(content, FinishInfo.class);
                //canOpenReward为1时打开红包页面
                if (finishInfo != null && finishInfo.getCanOpenReward() == 1) {
                    LaunchUtil.getInstance(getView().getActivity())
                            .putExtra("taskId", finishTaskId)
                            .startActivity(EnvelopeActivity.class);
                }
                break;

            case "FDayAfterTomModeltmallPhoneCheck":
                // Reply to a phone check whose tag is built in the model. Without a dialog flag,
                // signMsf is called at once.
                MsfCheckInfo checkMsfInfo = GsonUtils.fromJson(content, MsfCheckInfo.class);
                if (checkMsfInfo == null) {
                    fail("获取检测信息失败");
                    return;
                }
                // Shows a three-button dialog. Cancel only closes it. Confirm clears the cached
                // user and then calls signMsf, so a fresh login happens. Enter calls signMsf
                // directly.
                if ("1".equals(checkMsfInfo.showDialog)) {
                    DialogFactory.showMSFLoginInfoDialog(getView().getActivity(), checkMsfInfo, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            switch (view.getId()) {
                                case R.id.dialog_cancel:
                                    DialogFactory.dismissCheckMsfDialog();
                                    break;
                                case R.id.dialog_confirm:
                                    DialogFactory.dismissCheckMsfDialog();
                                    //把缓存的用户信息删除，重新登录
                                    PreHandler.clearUserDTOCache(getView().getActivity());
                                    signMsf();
                                    break;
                                case R.id.dialog_enter:
                                    DialogFactory.dismissCheckMsfDialog();
                                    signMsf();
                                    break;

                            }
                        }
                    });

                }else {
                    //无需检测，作呼叫
                    signMsf();
                }
                break;
            case "odm/validitf":
                ValidityResult validityResult = GsonUtils.fromJson(content, ValidityResult.class);
                // A non-zero flag passes the check. isSign 1 sends the arrive request directly;
                // otherwise arrive is called, which goes to signMsf for isTmallOrder tasks. Flag 0
                // only shows the server message.
                if (validityResult.getFlag() != 0) {
                    if (validityResult.getIsSign() == 1) {
                        model.arrive("odm/arriveMainOrder", currentTaskId, "");
                    } else {
                        arrive();
                    }
                } else {
                    ToastUtils.showShort(validityResult.getMsg());
                }

                break;
        }
    }

    /**
     * 修改任务时时更新剩余时间
     *
     * @param leveTime
     */
    public void updateTask(String leveTime) {
        // Used after a task's time is edited elsewhere. It writes the new leave time into the
        // clicked row's task info in place and redraws that row.
        if (-1 == currentPosition) {
            return;
        }

        // The cast must match the row model class at currentPosition; the step 8/4/5 mapping
        // mirrors inflateTaskData. A step outside these cases only refreshes the row.
        if (currentTaskInfo.getIsArriveConfirm() == 0 && currentTaskInfo.getIsTomorrow() == 1) {
            ((TArriveConfirmModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leveTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_APPO) {
            ((TAppoModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leveTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_ARRIVE) {
            ((TArriveModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leveTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_INSTALL) {
            ((TInstallModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leveTime);
        }
        // Redraws without a payload, so the whole row rebinds.
        mAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        postEvent("ErrorHomeFragment", msg);
    }

    @Override
    public void onLoadMore() {
        // Runs one second after the footer asks for more. Checking hasMore at run time stops
        // repeated scroll-end calls from requesting the same page twice.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasMore || getView() == null) { //此处判断函数，是为了防止划到底部时，重复调用
                    return;
                }
                mLoadMoreFooterModel.canLoadMore();
                // Only the page asked for moves here; pageIndex takes it when the reply arrives,
                // before inflateTaskData uses it to compute row positions.
                requestedPage = pageIndex + 1;
                model.getDayAfterTomTaskPageList("odm/getTodoOrderPageList", requestedPage);
            }
        }, 1000);
    }

    @Override
    public void clickByViewId(View v, Object o, int position) {
        // Taps on the same view within 1000 ms are rejected and shown as an error.
        if (isDoubleClick(v.getId(), 1000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView().getActivity(), "DayAfterTomFragment", v);
        // Row state is stored before the switch because later async responses (condition, arrive,
        // validity) act on currentTaskId and currentTaskInfo, which are whatever row was
        // clicked last.
        currentPosition = position;
        // Row providers pass the row's TaskInfo as the click object.
        TaskInfo taskInfo = (TaskInfo) o;
        isTmallOrder = isTmallOder(taskInfo);
        currentTaskId = taskInfo.getTaskId();
        currentTaskInfo = taskInfo;
        switch (v.getId()) {
            case R.id.tv_feedBack:
                // Opens the feedback screen with the order number and the task's current step.
                LaunchUtil.getInstance(getView().getContext())
                        .putExtra("mainOrderNo", currentTaskInfo.getMainOrderNo())
                        .putExtra("taskStep", currentTaskInfo.getStep())
                        .putExtra("isFeedback ", "1")
                        .startActivity(WorkCommitActivity.class);
                break;
            case R.id.layout:
                postEvent("gotoTaskDetail" + getView().TAG, taskInfo);
                break;

            case R.id.iv_phone:
                postEvent("gotoCall" + getView().TAG, taskInfo);
                break;

            case R.id.btn_changeAppo:
                // When re-appointing is allowed, AppoChangeActivity opens with this fragment's TAG
                // as its source. Otherwise a dialog shows the task's own text, with a default
                // message passed as the second argument to StringUtils.getStringWithWord.
                if (currentTaskInfo.getIsCanAgainAppo() == 1) {
                    LaunchUtil.getInstance(getView().getContext())
                            .putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", getView().TAG)
                            .startActivity(AppoChangeActivity.class);
                } else {
                    showAppoChangeDialog(StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(),"预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                }
                break;

            case R.id.btn_appo:
                // The task is stored in the shared static cache; the request below reads the task
                // id back from there.
                TaskCache.taskInfoCache = taskInfo;
                showProgressViewDialog();
                model.appoCondition("odm/appo_condition", TaskCache.taskInfoCache.getTaskId());
                break;

            case R.id.btn_arrive:
                TaskCache.taskInfoCache = taskInfo;
                // A location fix is needed first. The sign-in condition request is sent only from
                // the success callback, and a failed fix only shows a toast.
                initAMapOption(new MyLocationListener() {
                    @Override
                    public void getLocationSuccess(AMapLocation aMapLocation) {
                        model.signIn("odm/signIn_condition", TaskCache.taskInfoCache.getTaskId(), "");
                    }

                    @Override
                    public void getLocationFail() {
                        ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
                    }
                });
                break;
            case R.id.btn_finish: //完成
                // Only the id is sent. The reply is handled in the odm/finish case.
                finishTaskId = taskInfo.getTaskId();
                model.finish("odm/finish", taskInfo.getTaskId());
                break;
        }

    }

    /**
     * 签到美管家检测
     */
    private void signMsf() {
        // Stops when showQGAppWarn returns true. Otherwise it caches the task and opens the
        // external app with the source order number and outer ids, using TaskCode.SIGN_MSF_REQUEST
        // as the request code.
        if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
            return;
        }

        TaskCache.taskInfoCache = currentTaskInfo;
        String orderNo = currentTaskInfo.getSrcOrderNo();
        String outerId = getOuterIds(currentTaskInfo);
        MSFUtil.openMmasterApp(getView().getActivity(), outerId, "YOUR_MSF_SRC_ID", orderNo,
                TaskCode.SERVICE_TYPE, TaskCode.SIGN_MSF_REQUEST);

    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh first updates the main activity's no-network and no-location views, then
        // reloads the list.
        getView().mainActivity.refreshNonetAndNoGpsView();     //刷新无网络和无gps界面
        //刷新一级界面上图标的数据，
        getTaskList();
    }

    /**
     * 请求网络 刷新订单列表
     */
    public void getTaskList() {
        //刷新首页 图标上的数据
        postEvent("taskStatusHomeFragment");
        // The swipe spinner stops at once, and the progress dialog covers the one-second delay and
        // the request.
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Everything is reset before initDate so the first page's positions start at 0.
                // The timer lists are emptied, which ends any running tick chain on its next run.
                leaveTimeCountModelList = null;
                leaveTimeCountModelList = new ArrayList<>();
                leaveTimeArriveList = null;
                leaveTimeArriveList = new ArrayList<>();
                leaveTimeInstallList = null;
                leaveTimeInstallList = new ArrayList<>();
                // Set true for the reset; updateTaskData sets the real value once page 1 arrives.
                hasMore = true;
                mAdapter.clearData();
                pageIndex = 1;
                requestedPage = 1;
                initDate();
            }
        }, 1000);
    }
}
