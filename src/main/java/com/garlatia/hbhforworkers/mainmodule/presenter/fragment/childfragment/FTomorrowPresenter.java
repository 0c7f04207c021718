/*
 * Drives the list of tomorrow's tasks. It pages tasks from the model ten at a time into a
 * RecyclerAdapter and turns each task into an appointment, arrival or install row by its step. It
 * also reacts to button taps inside the rows. Model answers come back through success or fail,
 * keyed by a request tag; success switches on that tag to refill the list, fill the header
 * counters, open dialogs or screens, or chain the next request. A row tap stores the task, its
 * position and the isTmallOrder flag in shared fields, which later responses and dialog callbacks
 * read. A refresh clears the adapter and reloads page one after a one-second delay, and posted
 * events tell sibling fragments to refresh too.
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
import com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment.FTomorrowModel;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.TomorrowFragment;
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
 * 明日
 */

public class FTomorrowPresenter extends FPresenter<TomorrowFragment, FTomorrowModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Holds every loaded row plus the optional load-more footer; the positions stored in the row
     * models index into its data.
     */
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * Raw list of row models built for the page just received; inflateTaskData rebuilds it and
     * updateTaskData appends it to the adapter.
     */
    private List tModelList;
    /**
     * True only while the last page came back full (ten rows), or right after a refresh;
     * onLoadMore checks it before asking for another page.
     */
    private boolean hasMore = false;
    /**
     * Last page whose response has been applied. inflateTaskData derives row positions from it,
     * and updateTaskData treats page 1 specially when deciding on the empty-state row.
     */
    private int pageIndex = 1;
    /**
     * Page number of the page-list request in flight; the page-list response copies it into
     * pageIndex.
     */
    private int requestedPage = 1;

    /**
     * Built with the constructing thread's looper, so the delayed countdown ticks, load-more and
     * refresh runs are posted back to that thread, where the adapter is used.
     */
    private Handler handler = new Handler();
    /**
     * Appointment rows whose remaining time appoLeaveTimeUrge counts down; getTaskList replaces it
     * with an empty list on every reload.
     */
    private List<TAppoModel> leaveTimeCountModelList;
    /**
     * Set while an appointment countdown tick is scheduled; cleared when a tick finds no view or
     * no rows.
     */
    private boolean isAppoStart;
    private List<TArriveModel> leaveTimeArriveList;
    private boolean isArriveStart;
    private List<TInstallModel> leaveTimeInstallList;
    private boolean isInstallStart;
    private LinearLayoutManager layoutManager;
    /**
     * Adapter position of the last tapped row; -1 until a row is tapped, which makes updateTask
     * return without doing anything.
     */
    private int currentPosition;
    /**
     * Taken from the tapped task. It decides whether sign-in goes through the validity check and
     * the MSF app, or straight to the arrive request.
     */
    private boolean isTmallOrder;
    private String currentTaskId;
    /**
     * Task id sent with the finish request, kept so that the finish response can open the envelope
     * screen for that task.
     */
    private String finishTaskId;
    /**
     * Last appointment, sign-in or arrive result. The condition dialogs and the sign-success
     * dialog read it after success has stored it.
     */
    private ConditionResult conditionResult;
    private TaskInfo currentTaskInfo;
    /**
     * Page parsed from the page-list response; cleared once inflateTaskData has turned it into
     * rows.
     */
    private TaskInList todoTaskList;
    private TaskInList lessOneHourTaskList;
    /**
     * Kept in a field so that the dialog's own click handler can dismiss it.
     */
    private Dialog appoChangeDialog = null;

    /**
     * Shows a two-button notice with the given text. A tap on the right-button id dismisses it and
     * opens a customer-service chat for a fixed group id; a tap on the left-button id only
     * dismisses it.
     */
    private void showAppoChangeDialog(String content) {
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(), "温馨提示", content, "联系客服", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.tv_left_twobtn_dialog:
                        DialogFactory.dismissDialog(appoChangeDialog);
                        break;
                    case R.id.tv_right_twobtn_dialog:
                        DialogFactory.dismissDialog(appoChangeDialog);
                        UdeskUtil.lanuchChatByGroupId(getView().getActivity(), "82123");
                        break;
                    default:
                        break;
                }
            }
        });
        appoChangeDialog.show();


    }

    @Override
    protected FTomorrowModel createModel() {
        return new FTomorrowModel();
    }

    @Override
    public void initialize() {
        // Order matters here: the callback is set before any request can answer, initView creates
        // the mAdapter that registerModel and initEvent use, and currentPosition starts at -1 so
        // updateTask ignores calls made before any tap.
        model.setModelCallBack(this);
        currentPosition = -1;
        initView();
        registerModel();
        initEvent();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView().getActivity());
        // Colors cycled by the pull-to-refresh spinner.
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Maps each row model class to the view provider the adapter uses for it: the three task-step
     * rows, the empty-state row and the load-more footer.
     */
    private void registerModel() {
        mAdapter.register(TAppoModel.class, new TAppoProvider(getView().getActivity()));
        mAdapter.register(TArriveModel.class, new TArriveProvider(getView().getActivity()));
        mAdapter.register(TInstallModel.class, new TInstallProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    /**
     * Routes load-more, row taps and pull-to-refresh back to this presenter. The footer model is
     * built here but is only attached to the adapter when a full page arrives.
     */
    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }

    /**
     * Requests the header statistics and the page held in pageIndex; both answers arrive through
     * success. getTaskList resets pageIndex to 1 before calling this.
     */
    public void initDate() {
        model.getTaskState();
        // This tag is the key that success switches on to handle the page, so the request and the
        // handler must use the same string.
        model.getTomorrowTaskPageList("odm/getTodoOrderPageList",pageIndex);
    }

    /**
     * Makes one row model per task: the appointment step gives a TAppoModel, the arrive step a
     * TArriveModel, and any other step a TInstallModel. Each row stores its absolute adapter
     * position, assuming ten rows per page; for example, page 3, index 4 gives (3 - 1) * 10 + 4 =
     * 24. A null page leaves the list empty, which on page 1 shows the empty-state row.
     */
    private void inflateTaskData() {
        tModelList = null;
        tModelList = new ArrayList();
        if (todoTaskList != null){
            for (int i = 0; i < todoTaskList.getTaskList().size(); i++) {
                if (todoTaskList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_APPO) {
                    TAppoModel appoModel = new TAppoModel();
                    appoModel.setTaskInfo(todoTaskList.getTaskList().get(i));
                    appoModel.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(appoModel);
                } else if (todoTaskList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_ARRIVE) {
                    TArriveModel arriveModel = new TArriveModel();
                    arriveModel.setTaskInfo(todoTaskList.getTaskList().get(i));
                    arriveModel.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(arriveModel);
                } else {
                    TInstallModel installModel = new TInstallModel();
                    installModel.setTaskInfo(todoTaskList.getTaskList().get(i));
                    installModel.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(installModel);
                }
            }
            // Cleared so the same page cannot be turned into rows a second time.
            todoTaskList = null;
        }
        updateTaskData();
    }


    /**
     * Schedules a one-second tick for the appointment countdowns and reschedules itself after each
     * tick while rows remain. Each tick lowers every non-negative remaining time by one, writes it
     * back to the row's TaskInfo and redraws that row at its stored position. A row whose time is
     * already below zero is dropped from the list. The loop ends, clearing isAppoStart, once the
     * view is gone or the list is empty.
     */
    private void appoLeaveTimeUrge() {
        isAppoStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The fragment's view is gone, so the loop stops instead of touching a detached
                // fragment.
                if (getView() == null) {
                    isAppoStart = false;
                } else {
                    if (leaveTimeCountModelList != null && leaveTimeCountModelList.size() > 0) {
                        for (int i = 0; i < leaveTimeCountModelList.size(); i++) {
                            TAppoModel entity = leaveTimeCountModelList.get(i);
                            long time = entity.getLeaveTimeUrge();
                            if (time < 0) {
                                leaveTimeCountModelList.remove(i);
                            } else {
                                time = time - 1;
                                entity.getTaskInfo().setLeaveTimeUrge(time);
                                mAdapter.notifyItemChanged(entity.getPosition(), entity);
                            }
                        }
                        appoLeaveTimeUrge();
                    } else {
                        isAppoStart = false;
                    }
                }
            }
        }, 1000);
    }

    /**
     * Same one-second countdown loop as appoLeaveTimeUrge, run over the arrival rows and tracked
     * by isArriveStart.
     */
    private void arriveLeaveTimeUrge() {
        isArriveStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    isArriveStart = false;
                } else {
                    if (leaveTimeArriveList != null && leaveTimeArriveList.size() > 0) {
                        for (int i = 0; i < leaveTimeArriveList.size(); i++) {
                            TArriveModel entity = leaveTimeArriveList.get(i);
                            long time = entity.getLeaveTimeUrge();
                            if (time < 0) {
                                leaveTimeArriveList.remove(i);
                            } else {
                                time = time - 1;
                                entity.getTaskInfo().setLeaveTimeUrge(time);
                                mAdapter.notifyItemChanged(entity.getPosition(), entity);
                            }
                        }
                        arriveLeaveTimeUrge();
                    } else {
                        isArriveStart = false;
                    }
                }
            }
        }, 1000);
    }

    /**
     * Same one-second countdown loop as appoLeaveTimeUrge, run over the install rows and tracked
     * by isInstallStart.
     */
    private void installLeaveTimeUrge() {
        isInstallStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    isInstallStart = false;
                } else {
                    if (leaveTimeInstallList != null && leaveTimeInstallList.size() > 0) {
                        for (int i = 0; i < leaveTimeInstallList.size(); i++) {
                            TInstallModel entity = leaveTimeInstallList.get(i);
                            long time = entity.getLeaveTimeUrge();
                            if (time < 0) {
                                leaveTimeInstallList.remove(i);
                            } else {
                                time = time - 1;
                                entity.getTaskInfo().setLeaveTimeUrge(time);
                                mAdapter.notifyItemChanged(entity.getPosition(), entity);
                            }
                        }
                        installLeaveTimeUrge();
                    } else {
                        isInstallStart = false;
                    }
                }
            }
        }, 1000);
    }

    /**
     * Appends the page and sets the footer by its size, ten rows being a full page. An empty first
     * page replaces everything with the empty-state row. Fewer than ten rows marks the last page,
     * so hasMore goes false and the footer is removed. Exactly ten keeps hasMore true and places
     * the footer after the new rows.
     */
    private void updateTaskData() {
        if (pageIndex == 1 && tModelList.size() <= 0) {
            hasMore = false;
            // Cleared first so the empty-state row is the only row shown.
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel());
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() < 10) {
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
     * Lists the appointment conditions from conditionResult. Confirming opens the appointment
     * screen for currentTaskInfo, unless showQGAppWarn reports a warning, in which case the
     * handler returns before the dialog is dismissed.
     */
    private void showAppoConformDialog() {
        DialogFactory.getAppoConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                    return;
                }
                DialogFactory.dismissAppoConditionDialog();
                UmengUtil.onEvent(getView().getActivity(), "TomorrowFragment", view);
                LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo).putExtra("srcActivity", "TomorrowFragment").startActivity(AppoActivity.class);
            }
        });
    }

    /**
     * Lists the sign-in conditions. Confirming, if not tapped twice too quickly, runs the validity
     * check when isTmallOrder is set and arrive otherwise, then dismisses the dialog.
     */
    private void showSignInDialog() {
        DialogFactory.getSignConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDoubleClick(view.getId())) {
                    ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                } else {
                    if (isTmallOrder) {
                        model.isVerify("odm/validitf", currentTaskId, "");
                    } else {
                        arrive();
                    }
                    DialogFactory.dismissSignConditionDialog();
                    UmengUtil.onEvent(getView().getActivity(), "TomorrowFragment", view);
                }
            }
        });
    }

    /**
     * With isTmallOrder set, sign-in continues in the MSF app through signMsf; otherwise the
     * arrive request is sent, and success handles its answer under that tag.
     */
    private void arrive() {
        if (isTmallOrder) {
            signMsf();
        } else {
            model.arrive("odm/arriveMainOrder", currentTaskId, "");
        }
    }

    /**
     * Handles the answers to model requests, switching on the request tag. It returns at once when
     * the view is gone, since every branch uses the fragment, and it closes the progress dialog
     * before parsing. The JSON is parsed once as BaseResponseBean for the flag and message, and
     * again as the type each tag expects.
     */
    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        String json = (String) data;
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(json, BaseResponseBean.class);
        switch (tag) {
            case "odm/validitf":
                ValidityResult verify = GsonUtils.fromJson(json, ValidityResult.class);
                // A non-zero flag means the check passed. isSign 1 sends the arrive request
                // directly; otherwise arrive runs, which leads to signMsf because this class sends
                // this check only when isTmallOrder is set.
                if (verify.getFlag() != 0) {
                    if (verify.getIsSign() == 1) {
                        model.arrive("odm/arriveMainOrder", currentTaskId, "");
                    } else {
                        arrive();
                    }
                } else {
                    ToastUtils.showShort(verify.getMsg());
                }
                break;
            case "odm/getTodoOrderPageList":
                // pageIndex takes the requested page before inflating, because inflateTaskData
                // computes row positions and the empty-first-page case from it.
                pageIndex = requestedPage;
                todoTaskList = null;
                todoTaskList = GsonUtils.fromJson(json, TaskInList.class);
                inflateTaskData();
                break;
            case "odm/appoTaskLessOneHourList":
                lessOneHourTaskList = null;
                lessOneHourTaskList = GsonUtils.fromJson(json, TaskInList.class);
                // An empty or missing list posts nothing; the event itself carries no data.
                if (lessOneHourTaskList != null && lessOneHourTaskList.getTaskList().size() > 0) {
                    postEvent("gotoTaskLessOneHour" + "TomorrowFragment");
                }
                break;
            case "odm/arriveMainOrder":
                // Flag 1 means the arrive succeeded. Sibling fragments are told to refresh and
                // this list reloads before the result is shown.
                if (baseResponseBean.getFlag() == 1){
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(json, ConditionResult.class);
                    postEvent("actionRefreshSubArriveFragment");
                    postEvent("actionRefreshTodayFragment");
                    postEvent("actionRefreshDayAfterTomFragment");
                    getTaskList();
                    // A body that cannot be parsed as ConditionResult is reported as a failure,
                    // even though the reload has already been posted.
                    if (conditionResult == null) {
                        fail("获取签到结果失败");
                    } else {
                        // Type -1 is shown as an error with the server message; any other type
                        // opens the sign-success dialog.
                        if (conditionResult.getType() == -1) {
                            fail(baseResponseBean.getMsg());
                        }else {
                            DialogFactory.getSignSuccessDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    switch (view.getId()) {
                                        case R.id.dialog_cancel: {
                                            DialogFactory.dismissSignSuccessDialog();
                                            // Closing the success dialog goes on to the MSF app
                                            // only when the result lists at least one main order.
                                            if (conditionResult != null && conditionResult.getMainOrderList().size() > 0) {
                                                signMsf();
                                            }
                                            break;
                                        }
                                        default:
                                    }
                                }
                            });
                        }
                    }
                }else {
                    fail(baseResponseBean.getMsg());
                }
                break;
            case "odm/finish":
                // These refresh events and the reload are posted for any finish response, before
                // the reward flag is read.
                postEvent("actionRefreshSubInstallFragment");
                postEvent("actionRefreshInstallFragment");
                postEvent("actionRefreshTodayFragment");
                postEvent("actionRefreshDayAfterTomFragment");
                getTaskList();
                FinishInfo finishResult = GsonUtils.fromJson(json, FinishInfo.class);
                //完成订单后查询是否可以开启红包，1：可以开启
                if (finishResult != null) {
                    if (finishResult.getCanOpenReward() == 1) {
                        // Uses finishTaskId, which holds the task passed to finish, not a
                        // value from this response.
                        LaunchUtil.getInstance(getView().getActivity()).putExtra("taskId", finishTaskId).startActivity(EnvelopeActivity.class);
                    }
                }
                break;
            case "odm/orderstat":
                // Fills the header with the date label and the counts for waiting appointment,
                // waiting arrival, installing and waiting confirmation.
                TaskStat stat = GsonUtils.fromJson(json, TaskStat.class);
                getView().tvTime.setText(stat.getDateStr() + "订单");
                getView().tvAppoNum.setText("待预约" + String.valueOf(stat.getAppoOrderNum()) + "、");
                getView().tvArriveNum.setText("待上门" + String.valueOf(stat.getArriveOrderNum()) + "、");
                getView().tvInstallNum.setText("安装中" + String.valueOf(stat.getInstallingOrderNum()) + "、");
                getView().tvConfirmNum.setText("待确认" + String.valueOf(stat.getConfirmOrderNum()));
                break;
            case "odm/appo_condition":
                //type为-1时直接进入预约，否则弹出条件提示
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(json, ConditionResult.class);
                // A body that cannot be parsed leaves conditionResult null and is reported as a
                // failure, with the tag appended to the message.
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);

                } else {
                    if (conditionResult.getType() == -1) {
                        // When showQGAppWarn reports a warning, this response does nothing
                        // further.
                        if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                            return;
                        }
                        LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo).putExtra("srcActivity", "TomorrowFragment").startActivity(AppoActivity.class);
                    } else {
                        showAppoConformDialog();
                    }
                }
                break;
            case "odm/signIn_condition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(json, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                } else {
                    // Type -1 means there are no conditions to show, so sign-in goes ahead at
                    // once: through the validity check when isTmallOrder is set, or through arrive
                    // otherwise.
                    if (conditionResult.getType() == -1) {
                        if (isTmallOrder) {
                            model.isVerify("odm/validitf", currentTaskId, "");
                        } else {
                            arrive();
                        }
                    } else {
                        if (currentTaskInfo.getIsCanDirectArrive() == 1) {//是否可以直接上门
                            showSignInDialog();
                        } else {
                            // A task that cannot be arrived at directly opens the task detail
                            // instead, unless showQGAppWarn stops it.
                            if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                                return;
                            }
                            postEvent("gotoTaskDetail" + "TomorrowFragment", currentTaskInfo);
                        }
                    }
                }
                break;
            case "FTomorrowModeltmallPhoneCheck":
                //MSF检测部分
                MsfCheckInfo checkInfo = GsonUtils.fromJson(json, MsfCheckInfo.class);
                //判断msf信息
                if (checkInfo == null) {
                    fail("获取检测信息失败");
                } else {
                    // showDialog "1" asks the user first: cancel stops, enter continues to MSF,
                    // and confirm clears the MSF user cache before continuing. Any other value
                    // goes to MSF at once.
                    if ("1".equals(checkInfo.showDialog)) {
                        DialogFactory.showMSFLoginInfoDialog(getView().getActivity(), checkInfo, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                switch (view.getId()) {
                                    case R.id.dialog_cancel:
                                        DialogFactory.dismissCheckMsfDialog();
                                        break;
                                    case R.id.dialog_enter:
                                        DialogFactory.dismissCheckMsfDialog();
                                        signMsf();
                                        break;
                                    case R.id.dialog_confirm:
                                        DialogFactory.dismissCheckMsfDialog();
                                        PreHandler.clearUserDTOCache(getView().getActivity());
                                        signMsf();
                                        break;
                                    default:
                                }
                            }
                        });
                    } else {
                        signMsf();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes a new leave time into the last tapped row and redraws it. The row's type is picked
     * from currentTaskInfo's step, so that step must match the model stored at currentPosition for
     * the cast to work. An arrive-confirm row that is unconfirmed and flagged for tomorrow is
     * checked first. A step outside the three known ones writes nothing, but the row is still
     * redrawn.
     */
    public void updateTask(String leaveTime) {
        if (-1 == currentPosition) {
            return;
        }
        if (mAdapter.getData().get(currentPosition) instanceof TArriveConfirmModel
                && currentTaskInfo.getIsArriveConfirm() == 0
                && currentTaskInfo.getIsTomorrow() == 1) {
            //待上门确认任务
            ((TArriveConfirmModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
        } else {
            if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_APPO) {
                //预约
                ((TAppoModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
            } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_ARRIVE) {
                //上门
                ((TArriveModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
            } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_INSTALL) {
                //安装
                ((TInstallModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
            }
        }
        mAdapter.notifyItemChanged(currentPosition);
    }


    /**
     * Closes the progress dialog and hands the message to whoever handles the ErrorHomeFragment
     * event; paging state is left as it was.
     */
    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        postEvent("ErrorHomeFragment", msg);
    }

    @Override
    public void onLoadMore() {
        // hasMore and the view are checked when the delayed run fires, not when scrolling
        // triggered it, so a refresh in the meantime is taken into account.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasMore) {
                    return;
                }
                if (getView() == null) {
                    return;
                } else {
                    mLoadMoreFooterModel.canLoadMore();
                    // pageIndex is raised before the request because inflateTaskData uses it to
                    // compute row positions for the new page.
                    requestedPage = pageIndex + 1;
                    // Only the response copies requestedPage into pageIndex, so after a failed
                    // request pageIndex stays on the last loaded page, and the next load-more asks
                    // for the same page again.
                    model.getTomorrowTaskPageList("odm/getTodoOrderPageList",requestedPage);
                }
            }
        }, 1000);
    }

    /**
     * Handles taps on views inside a row; taps on the same view within 1000 ms are rejected. The
     * item is the row's TaskInfo. Its position, id, the task itself and the isTmallOrder flag are
     * stored before the switch, because the responses and dialogs started below read them from
     * those fields.
     */
    @Override
    public void clickByViewId(View view, Object item, int postion) {
        if (isDoubleClick(view.getId(), 1000L)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView().getActivity(), "TomorrowFragment", view);
        currentPosition = postion;
        TaskInfo taskInfo = (TaskInfo) item;
        isTmallOrder = isTmallOder(taskInfo);
        currentTaskId = taskInfo.getTaskId();
        currentTaskInfo = taskInfo;
        switch (view.getId()) {
            case R.id.btn_appo://预约
                // The task is also put in TaskCache, and the request id is read back from it. The
                // appo_condition response then decides between a dialog and the appointment
                // screen.
                TaskCache.taskInfoCache = taskInfo;
                showProgressViewDialog();
                model.appoCondition("odm/appo_condition", TaskCache.taskInfoCache.getTaskId());
                break;
            case R.id.btn_finish://完成
                finishTaskId = taskInfo.getTaskId();
                model.finish("odm/finish", taskInfo.getTaskId());
                break;
            case R.id.layout://进入详情页
                postEvent("gotoTaskDetail" + "TomorrowFragment", taskInfo);
                break;
            case R.id.iv_phone://跳到拨打电话
                postEvent("gotoCall" + "TomorrowFragment", taskInfo);
                break;
            case R.id.btn_changeAppo:
                // Changing the appointment opens the change screen only when isCanAgainAppo is 1.
                // Otherwise a notice shows the task's cannot-appo text, with a fixed message also
                // passed to StringUtils.getStringWithWord.
                if (currentTaskInfo.getIsCanAgainAppo() == 1){
                    LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo).putExtra("srcActivity", "TomorrowFragment").startActivity(AppoChangeActivity.class);

                }else {
                    showAppoChangeDialog(StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(),"预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                }
                break;
            case R.id.btn_arrive://签到
                //先获取定位，再查询签到条件
                initAMapOption(new MyLocationListener() {
                    @Override
                    public void getLocationSuccess(AMapLocation aMapLocation) {
                        // The location itself is not sent; the request goes out only after a
                        // location fix succeeds.
                        model.signIn("odm/signIn_condition", currentTaskId, "");
                    }

                    @Override
                    public void getLocationFail() {
                        ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
                    }
                });
                break;

            case R.id.tv_feedBack://跳到反馈
                // Opens the work-commit screen in feedback mode, with the task's main order number
                // and step.
                LaunchUtil.getInstance(getView().getContext())
                        .putExtra("mainOrderNo", currentTaskInfo.getMainOrderNo())
                        .putExtra("taskStep", currentTaskInfo.getStep())
                        .putExtra("isFeedback ", "1")
                        .startActivity(WorkCommitActivity.class);

                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh also asks the main activity to update its no-network and no-GPS views
        // before reloading.
        getView().mainActivity.refreshNonetAndNoGpsView();
        getTaskList();
    }

    /**
     * Reloads from page one. It stops the swipe spinner at once and shows the progress dialog,
     * which the next success or fail closes. After one second it empties the countdown lists,
     * clears the adapter and resets paging to page 1 before requesting data again. hasMore is set
     * true here, and updateTaskData sets its real value when the first page arrives.
     */
    public void getTaskList() {
        postEvent("taskStatusHomeFragment");
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        // Until this delayed run fires, the old rows stay on screen and load-more still sees the
        // old paging state.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leaveTimeCountModelList = null;
                leaveTimeCountModelList = new ArrayList();
                leaveTimeArriveList = null;
                leaveTimeArriveList = new ArrayList();
                leaveTimeInstallList = null;
                leaveTimeInstallList = new ArrayList();
                hasMore = true;
                mAdapter.clearData();
                pageIndex = 1;
                requestedPage = 1;
                initDate();
            }
        }, 1000);
    }

    /**
     * 处理MSF相关操作
     */
    private void signMsf() {
        // Launches the external MSF app for currentTaskInfo with its source order number, its
        // outer ids and the sign request code; showQGAppWarn can stop it first. currentTaskInfo
        // must already have been set by a row tap, and the task is put in TaskCache before the
        // launch.
        if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
            return;
        }
        TaskCache.taskInfoCache = currentTaskInfo;
        String srcOrderNo = currentTaskInfo.getSrcOrderNo();//源订单号
        String outerIds = getOuterIds(currentTaskInfo);
        String tpId = "YOUR_MSF_APP_ID";

        MSFUtil.openMmasterApp(getView().getActivity(), outerIds, tpId, srcOrderNo, TaskCode.SERVICE_TYPE, TaskCode.SIGN_MSF_REQUEST);
    }
}
