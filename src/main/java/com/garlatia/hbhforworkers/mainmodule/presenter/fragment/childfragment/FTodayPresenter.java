/*
 * Drives the "today" task tab: it loads paged task rows into a RecyclerView, follows them with a
 * block of arrival-confirm rows, fills the header counters, and turns row or header clicks into
 * model requests. Every model reply arrives in success(tag, data), which switches on the request
 * tag, so each reply leads to the next step. For example, the page reply builds rows, and the last
 * page triggers the confirm-list request, whose reply appends confirm rows or a no-data row.
 * clickByViewId stores the current* fields, and later sign-in, validity and arrive replies read
 * them. getTaskList resets paging and reloads from page 1 after a one-second delay. initialize
 * must run before anything else, because it wires the model callback, the adapter and the
 * listeners.
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.alibaba.sdk.android.msf.dto.MsfUserDTO;
import com.amap.api.location.AMapLocation;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.MyLocationListener;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.mainmodule.ToDoTaskNum;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.earlywarning.EarlyWarningListResponse;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.FinishInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskStat;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment.FTodayModel;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.TodayFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.ItemArriveConfirmTipModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveConfirmModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TInstallModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.ItemArriveConfirmTipProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TAppoProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TArriveConfirmProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TArriveProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TInstallProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.EarlyWarningActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskToDoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;
import com.garlatia.hbhforworkers.widget.MSFUtil;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter is its own model callback, load-more listener, row-click listener, refresh
 * listener and header click listener, so every event and reply ends up in this one object.
 */
public class FTodayPresenter extends FPresenter<TodayFragment, FTodayModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {


    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private LinearLayoutManager layoutManager;
    //页数
    private int pageIndex = 1;
    /**
     * Set true when the latest page held 10 or more rows and false when it held fewer. onLoadMore
     * only requests another page while this is true; getTaskList sets it back to true.
     */
    private boolean todayHasMore = false;
    /**
     * True while a load-more page request is waiting for its reply.
     */
    private boolean isLoadingMore = false;
    /**
     * Holds the rows built from the most recent page only. It is rebuilt for each page and then
     * appended to the adapter, so it never holds earlier pages.
     */
    private List tModelList;
    /**
     * The three leave-time lists are walked once a second by the matching countdown loops below;
     * getTaskList replaces each with a new empty list.
     */
    private List<TAppoModel> leaveTimeCountModelList;
    private List<TArriveModel> leaveTimeArriveList;
    private List<TInstallModel> leaveTimeInstallList;
    /**
     * Parsed page reply; it is set to null once inflated so the same page cannot be added twice.
     */
    private TaskInList todoTaskList;
    private TaskInList confirmTaskList;
    private TaskInList lessOneHourTaskList;
    /**
     * Created with no looper argument, so it posts to the thread that built the presenter; every
     * delayed refresh, countdown and load-more runnable here goes through it.
     */
    private Handler handler = new Handler();
    /**
     * Adapter position of the last clicked row. initialize sets it to -1, meaning no row, and
     * updateTask then does nothing.
     */
    private int currentPosition;
    private String currentTaskId;
    private String finishTaskId;
    private TaskInfo currentTaskInfo;
    /**
     * Latest condition reply, parsed in success and read by the condition dialogs and the
     * sign-success dialog callback.
     */
    private ConditionResult conditionResult;
    /**
     * Each of these three flags is true while its countdown loop has a tick scheduled, and is
     * cleared when the loop stops.
     */
    private boolean isAppoStart;
    private boolean isArriveStart;
    private boolean isInstallStart;
    private List confirmModelList;
    private Dialog appoChangeDialog = null;
    /**
     * Recomputed on every row click. It sends sign-in through the validity check and the external
     * sign flow instead of the direct arrive request.
     */
    private boolean isTmallOrder;
    /**
     * Kept after the alarm-count reply so the header click can check the counts without another
     * request.
     */
    private EarlyWarningListResponse earlyWarningListResponse;

    @Override
    protected FTodayModel createModel() {
        return new FTodayModel();
    }

    /**
     * The callback is set before any request is sent, so early replies reach success. initView
     * must precede registerModel and initEvent because both use mAdapter.
     */
    @Override
    public void initialize() {
        model.setModelCallBack(this);
        currentPosition = -1;
        initView();
        registerModel();
        initEvent();
        getToDoTaskNum();
        getRewardPunishList();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView().getActivity());
        // The four colour resources cycle on the pull-to-refresh spinner.
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Each row class is bound to the provider that draws it. A new row type added to the list must
     * be registered here, or the adapter has no provider for it.
     */
    private void registerModel() {
        mAdapter.register(TAppoModel.class, new TAppoProvider(getView().getActivity()));
        mAdapter.register(TArriveModel.class, new TArriveProvider(getView().getActivity()));
        mAdapter.register(TInstallModel.class, new TInstallProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(ItemArriveConfirmTipModel.class, new ItemArriveConfirmTipProvider(getView().getActivity()));
        mAdapter.register(TArriveConfirmModel.class, new TArriveConfirmProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    /**
     * The footer model is created here, so updateTodayData, which adds and removes it, depends on
     * initialize having run.
     */
    private void initEvent() {
        getView().rlToDo.setOnClickListener(this);
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
        getView().rlTaskEarlyWarning.setOnClickListener(this);
    }

    /**
     * The progress dialog shown here is dismissed in success or fail, whichever receives the
     * reply.
     */
    public void getEarlyWarning() {
        showProgressViewDialog();
        model.getEarlyWarning();
    }

    /**
     * Sends two independent requests, the header statistics and the page numbered pageIndex, whose
     * reply is tagged "odm/getTodoOrderPageList".
     */
    public void initDate() {
        model.getTaskState();
        model.getTodayTaskPageList("odm/getTodoOrderPageList", pageIndex);
    }

    /**
     * Turns each task of the page into a row by its step: the appointment step gives TAppoModel,
     * the arrive step gives TArriveModel, and any other step gives TInstallModel. If the reply
     * failed to parse, the list stays empty and updateTodayData treats it as an empty page.
     */
    private void inflateTodayData() {
        tModelList = null;
        tModelList = new ArrayList();
        if (todoTaskList != null) {
            for (int i = 0; i < todoTaskList.getTaskList().size(); i++) {
                if (todoTaskList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_APPO) {
                    TAppoModel tAppoModel = new TAppoModel();
                    tAppoModel.setTaskInfo(todoTaskList.getTaskList().get(i));
                    // The list-wide position assumes 10 rows per page, the same size
                    // updateTodayData uses. For example, the fifth task (i = 4) on page 3 gets
                    // position (3 - 1) * 10 + 4 = 24.
                    tAppoModel.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(tAppoModel);
                } else if (todoTaskList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_ARRIVE) {
                    TArriveModel tArriveModel = new TArriveModel();
                    tArriveModel.setTaskInfo(todoTaskList.getTaskList().get(i));
                    tArriveModel.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(tArriveModel);
                } else {
                    TInstallModel tInstallModel = new TInstallModel();
                    tInstallModel.setTaskInfo(todoTaskList.getTaskList().get(i));
                    tInstallModel.setPosition((pageIndex - 1) * 10 + i);
                    tModelList.add(tInstallModel);
                }
            }
            todoTaskList = null;
        }
        updateTodayData();
    }

    /**
     * Runs once a second while leaveTimeCountModelList has entries. On each tick it decrements
     * every row's leaveTimeUrge by one and redraws that row, passing the model as the change
     * payload, and it drops rows whose value has gone below zero. It then reschedules itself. The
     * loop ends when the list empties or the view is gone, and clears isAppoStart either way.
     */
    private void appoLeaveTimeUrge() {
        isAppoStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == getView()) {
                    isAppoStart = false;
                    return;
                }
                if (null != leaveTimeCountModelList && leaveTimeCountModelList.size() > 0) {
                    for (int i = 0; i < leaveTimeCountModelList.size(); i++) {
                        TAppoModel tAppoModel = leaveTimeCountModelList.get(i);
                        long leaveTimeUrge = tAppoModel.getLeaveTimeUrge();
                        if (leaveTimeUrge < 0) {
                            leaveTimeCountModelList.remove(i);
                        } else {
                            tAppoModel.getTaskInfo().setLeaveTimeUrge(leaveTimeUrge - 1);
                            mAdapter.notifyItemChanged(tAppoModel.getPosition(), tAppoModel);
                        }
                    }
                    appoLeaveTimeUrge();
                } else {
                    isAppoStart = false;
                }
            }
        }, 1000L);
    }

    /**
     * Runs the same one-second countdown for arrive rows over leaveTimeArriveList and clears
     * isArriveStart when the list empties or the view detaches.
     */
    private void arriveLeaveTimeUrge() {
        isArriveStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == getView()) {
                    isArriveStart = false;
                    return;
                }
                if (null != leaveTimeArriveList && leaveTimeArriveList.size() > 0) {
                    for (int i = 0; i < leaveTimeArriveList.size(); i++) {
                        TArriveModel tArriveModel = leaveTimeArriveList.get(i);
                        long leaveTimeUrge = tArriveModel.getLeaveTimeUrge();
                        if (leaveTimeUrge < 0) {
                            leaveTimeArriveList.remove(i);
                        } else {
                            tArriveModel.getTaskInfo().setLeaveTimeUrge(leaveTimeUrge - 1);
                            mAdapter.notifyItemChanged(tArriveModel.getPosition(), tArriveModel);
                        }
                    }
                    arriveLeaveTimeUrge();
                } else {
                    isArriveStart = false;
                }
            }
        }, 1000L);
    }

    /**
     * Runs the same one-second countdown for install rows over leaveTimeInstallList and clears
     * isInstallStart when the list empties or the view detaches.
     */
    private void installLeaveTimeUrge() {
        isInstallStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == getView()) {
                    isInstallStart = false;
                    return;
                }
                if (null != leaveTimeInstallList && leaveTimeInstallList.size() > 0) {
                    for (int i = 0; i < leaveTimeInstallList.size(); i++) {
                        TInstallModel tInstallModel = leaveTimeInstallList.get(i);
                        long leaveTimeUrge = tInstallModel.getLeaveTimeUrge();
                        if (leaveTimeUrge < 0) {
                            leaveTimeInstallList.remove(i);
                        } else {
                            tInstallModel.getTaskInfo().setLeaveTimeUrge(leaveTimeUrge - 1);
                            mAdapter.notifyItemChanged(tInstallModel.getPosition(), tInstallModel);
                        }
                    }
                    installLeaveTimeUrge();
                } else {
                    isInstallStart = false;
                }
            }
        }, 1000L);
    }


    /**
     * Picks one of three cases. An empty first page adds nothing and goes straight to the confirm
     * list. A page under 10 rows is the last page: it is appended, the footer is dropped, and then
     * the confirm list is requested, so confirm rows always come after every today row. A full
     * page means more may follow, so the footer is removed and added back to keep it last. For
     * example, if the final page holds exactly 10 rows, the footer stays; the next request returns
     * 0 rows on page 2, which takes the second branch and fetches the confirm list.
     */
    private void updateTodayData() {
        if ((pageIndex == 1 && tModelList.size() <= 0)) {
            todayHasMore = false;
            model.getArriveConfirmList("odm/todayCanConfirmTask");
        } else if (tModelList.size() < 10) {
            todayHasMore = false;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            model.getArriveConfirmList("odm/todayCanConfirmTask");
        } else if (tModelList.size() >= 10) {
            todayHasMore = true;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    /**
     * The tip header goes straight into the adapter, while the confirm rows are collected and
     * appended later by updateConfirmData, so the tip sits directly above them.
     */
    private void inflateConfirmData() {
        confirmModelList = null;
        confirmModelList = new ArrayList();
        if (null != confirmTaskList && confirmTaskList.getTaskList().size() > 0) {
            ItemArriveConfirmTipModel itemArriveConfirmTipModel = new ItemArriveConfirmTipModel();
            mAdapter.addData(itemArriveConfirmTipModel);
            for (int i = 0; i < confirmTaskList.getTaskList().size(); i++) {
                TArriveConfirmModel tArriveConfirmModel = new TArriveConfirmModel();
                TaskInfo taskInfo = confirmTaskList.getTaskList().get(i);
                // Marking each confirm task with isTomorrow = 1 is how updateTask later tells a
                // confirm row from a step row.
                taskInfo.setIsTomorrow(1);
                tArriveConfirmModel.setTaskInfo(taskInfo);
                confirmModelList.add(tArriveConfirmModel);
            }
            confirmTaskList = null;
        }
        updateConfirmData();
    }

    /**
     * Writes the three level counts in parentheses. The entry and its arrow are shown only when at
     * least one count is positive.
     */
    private void updateEarlyWarning(EarlyWarningListResponse earlyWarningListResponse) {
        GlobalCache.getInstance().getUserInfo();
        if (earlyWarningListResponse != null) {
            getView().tvSeriousNum.setText("(" + earlyWarningListResponse.getLevelThreeCount() + ")");
            getView().tvWarningNum.setText("(" + earlyWarningListResponse.getLevelTwoCount() + ")");
            getView().tvEarlyWarningNum.setText("(" + earlyWarningListResponse.getLevelOneCount() + ")");
        }

        if (earlyWarningListResponse != null &&
                (earlyWarningListResponse.getLevelOneCount() > 0 || earlyWarningListResponse.getLevelTwoCount() > 0
                        || earlyWarningListResponse.getLevelThreeCount() > 0)) {
            getView().iv_early_warning_right.setVisibility(View.VISIBLE);
            // user type 1 does not get the early warning entry
            if (UserInfo.USER_TYPE_HEADMAN != UserInfo.userType)
                getView().rlTaskEarlyWarning.setVisibility(View.VISIBLE);

        } else {
            // INVISIBLE keeps the arrow's space in the layout, while GONE removes the whole entry.
            getView().iv_early_warning_right.setVisibility(View.INVISIBLE);
            getView().rlTaskEarlyWarning.setVisibility(View.GONE);
        }
    }

    /**
     * The no-data row appears only on the first page when both the today rows and the confirm rows
     * are empty. The footer is removed in both branches because the confirm block always ends the
     * list.
     */
    private void updateConfirmData() {
        if (pageIndex == 1 && confirmModelList.size() <= 0 && tModelList.size() <= 0) {
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel());
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else {
            mAdapter.addData(confirmModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        }
    }

    /**
     * The dialog's button opens AppoActivity for currentTaskInfo, tagged with this fragment's
     * class name as the source. If showQGAppWarn returns true, the launch is skipped and the
     * dialog stays open.
     */
    private void showAppoConformDialog() {
        DialogFactory.getAppoConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                    return;
                }
                DialogFactory.dismissAppoConditionDialog();
                LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                        .putExtra("srcActivity", TodayFragment.class.getSimpleName()).startActivity(AppoActivity.class);
            }
        });
    }

    /**
     * Sign-in confirm dialog. When isTmallOrder is set, the button first sends a validity check
     * ("odm/validitf"), and its reply decides the next step; otherwise it signs in directly. The
     * dialog is dismissed after the request is sent.
     */
    private void showSignInDialog() {
        DialogFactory.getSignConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isDoubleClick(v.getId())) {
                    ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                    return;
                }
                if (isTmallOrder) {
                    model.isVerify("odm/validitf",currentTaskId,"");
                }else{
                    arrive();
                }
                DialogFactory.dismissSignConditionDialog();
            }
        });
    }

    /**
     * When isTmallOrder is set, no arrive request is sent here; signMsf hands the sign-in to the
     * external app. Otherwise currentTaskId is sent to "odm/arriveMainOrder".
     */
    private void arrive(){
        if (isTmallOrder) {
            signMsf();
        }else{
            model.arrive("odm/arriveMainOrder", currentTaskId,"");
        }
    }
    /**
     * Replies that arrive after the view has gone are dropped. Every other reply dismisses the
     * progress dialog first, and data is always treated as a JSON string.
     */
    @Override
    public void success(String tag, Object data) {
        if (getView() == null) return;
        dismissProgressViewDialog();
        String dataStr = (String) data;
        BaseResponseBean baseResponseBean = GsonUtils.fromJson(dataStr, BaseResponseBean.class);
        switch (tag) {
            case "odm/getTodoOrderPageList":
                // A load-more reply moves pageIndex to the page it carries, before the rows are
                // numbered.
                if (isLoadingMore) {
                    isLoadingMore = false;
                    pageIndex++;
                }
                todoTaskList = null;
                todoTaskList = GsonUtils.fromJson(dataStr, TaskInList.class);
                inflateTodayData();
                break;
            // Any task in this reply posts an event to this fragment's host, named with the
            // fragment class.
            case "odm/appoTaskLessOneHourList":
                lessOneHourTaskList = null;
                lessOneHourTaskList = GsonUtils.fromJson(dataStr, TaskInList.class);
                if (null != lessOneHourTaskList && lessOneHourTaskList.getTaskList().size() > 0) {
                    postEvent("gotoTaskLessOneHour" + TodayFragment.class.getSimpleName());
                }
                break;
            case "odm/todayCanConfirmTask":
                confirmTaskList = null;
                confirmTaskList = GsonUtils.fromJson(dataStr, TaskInList.class);
                inflateConfirmData();
                break;
            // A flag of 1 means the arrive request was accepted. The other tabs are told to
            // refresh and this list reloads, even before the condition is checked. A type of -1
            // shows the server message. Otherwise the success dialog opens; its cancel button,
            // when there are main orders, checks the stored external-app user if one with a mobile
            // number exists, and otherwise goes straight to signMsf.
            case "odm/arriveMainOrder":
                if (baseResponseBean.getFlag() == 1) {
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(dataStr, ConditionResult.class);
                    postEvent("actionRefreshSubArriveFragment");
                    postEvent("actionRefreshTomorrowFragment");
                    postEvent("actionRefreshDayAfterTomFragment");
                    getTaskList();
                    if (conditionResult == null) {
                        fail("获取签到结果失败");
                        return;
                    }
                    if (conditionResult.getType() == -1) {
                        fail(baseResponseBean.getMsg());
                    } else {
                        DialogFactory.getSignSuccessDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (R.id.dialog_cancel == v.getId()) {
                                    DialogFactory.dismissSignSuccessDialog();
                                    if (null != conditionResult && conditionResult.getMainOrderList().size() > 0) {
                                        MsfUserDTO userDTO = PreHandler.getUserDTO(getView().getActivity());
                                        if (userDTO != null && !CheckUtil.isEmpty(userDTO.getMobile())) {
                                            model.checkMsfInfo(userDTO, getUserInfo().phone, conditionResult.getOrderIds());
                                        }else {
                                            signMsf();
                                        }

                                    }
                                }
                            }
                        });
                    }
                } else {
                    fail(baseResponseBean.getMsg());
                }
                break;

            // After the other tabs refresh and the list reloads, a canOpenReward of 1 opens
            // EnvelopeActivity for finishTaskId, which was saved when the finish button was
            // clicked.
            case "odm/finish":
                postEvent("actionRefreshSubInstallFragment");
                postEvent("actionRefreshInstallFragment");
                postEvent("actionRefreshTomorrowFragment");
                postEvent("actionRefreshDayAfterTomFragment");
                getTaskList();
                FinishInfo finishInfo = GsonUtils.fromJson(dataStr, FinishInfo.class);
                if (finishInfo != null && finishInfo.getCanOpenReward() == 1) {
                    LaunchUtil.getInstance(getView().getActivity()).putExtra("taskId",finishTaskId).startActivity(EnvelopeActivity.class);
                }
                break;
            // Removes the confirmed row at the clicked position without a full reload, then
            // refreshes the header counts.
            case "odm/confirmAppDate":
                mAdapter.removeData(currentPosition);
                model.getTaskState();
                break;
            // Each label ends with a separator except the last, so the labels read as one line in
            // the header.
            case "odm/orderstat":
                TaskStat tastStatu = GsonUtils.fromJson(dataStr, TaskStat.class);
                getView().tvTime.setText(tastStatu.getDateStr() + "订单");
                getView().tvAppoNum.setText("待预约" + String.valueOf(tastStatu.getAppoOrderNum()) + "、");
                getView().tvArriveNum.setText("待上门" + String.valueOf(tastStatu.getArriveOrderNum()) + "、");
                getView().tvInstallNum.setText("安装中" + String.valueOf(tastStatu.getInstallingOrderNum()) + "、");
                getView().tvConfirmNum.setText("待确认" + String.valueOf(tastStatu.getConfirmOrderNum()));
                break;
            // A type of -1 means there is no condition to confirm, so AppoActivity opens at once;
            // any other type shows the condition dialog first.
            case "odm/appo_condition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(dataStr, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                }
                if (conditionResult.getType() == -1) {
                    if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                        return;
                    }
                    LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", TodayFragment.class.getSimpleName()).startActivity(AppoActivity.class);
                } else {
                    showAppoConformDialog();
                }
                break;
            case "wkm/rewardPunishNoticeTodayFragment":
                postEvent("wkm/rewardPunishNoticeTodayFragment", data);
                break;
            // The to-do entry and its divider are shown only for a positive count, with the count
            // followed by a unit suffix.
            case "odm/workerTodoTaskNumTodayFragment":
                ToDoTaskNum toDoTaskNum = GsonUtils.fromJson(dataStr, ToDoTaskNum.class);
                if (toDoTaskNum.getNum() > 0) {
                    getView().rlToDo.setVisibility(View.VISIBLE);
                    getView().viewDividerToDo.setVisibility(View.VISIBLE);
                    getView().tvToDoNum.setText(toDoTaskNum.getNum() + "项");
                } else {
                    getView().viewDividerToDo.setVisibility(View.GONE);
                    getView().rlToDo.setVisibility(View.GONE);
                }
                break;
            // A type of -1 signs in at once, through the validity check when isTmallOrder is set.
            // Otherwise a task with isCanDirectArrive = 1 gets the sign-in dialog, and any other
            // task opens its detail page.
            case "odm/signIn_condition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(dataStr, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                }
                if (conditionResult.getType() == -1) {
                    if (isTmallOrder){
                        model.isVerify("odm/validitf",currentTaskId,"");
                    }else {
                        arrive();
                    }
                } else if (currentTaskInfo.getIsCanDirectArrive() == 1) {
                    showSignInDialog();
                } else {
                    if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                        return;
                    }
                    postEvent("gotoTaskDetail" + TodayFragment.class.getSimpleName(), currentTaskInfo);
                }
                break;
            // When showDialog is "1", a three-button dialog decides the next step: cancel stops,
            // enter signs with the stored user, and confirm clears the cached user before signing.
            // For any other value it signs at once.
            case "FTodayModeltmallPhoneCheck":
                MsfCheckInfo msfcheckInfo = GsonUtils.fromJson(dataStr, MsfCheckInfo.class);
                if (msfcheckInfo == null) {
                    fail("获取检测信息失败");
                    return;
                }
                if ("1".equals(msfcheckInfo.showDialog)) {
                    DialogFactory.showMSFLoginInfoDialog(getView().getActivity(), msfcheckInfo, new View.OnClickListener() {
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
                            }
                        }
                    });
                } else {
                    signMsf();
                }
                break;
            // A flag of 0 shows the message and stops. An isSign of 1 sends the arrive request
            // directly. Otherwise arrive() runs, which for an isTmallOrder task opens the external
            // sign flow.
            case "odm/validitf":
                ValidityResult validityResult = GsonUtils.fromJson(dataStr, ValidityResult.class);
                if (validityResult.getFlag() == 0) {
                    ToastUtils.showShort(validityResult.getMsg());
                    return;
                }
                if (validityResult.getIsSign() == 1) {
                    model.arrive("odm/arriveMainOrder", currentTaskId,"");
                } else {
                    arrive();
                }
                break;
            // The response is kept in the field so the header click can check the same counts
            // later.
            case "odm/alarmCountTodayFragment":
                earlyWarningListResponse = GsonUtils.fromJson(dataStr, EarlyWarningListResponse.class);
                updateEarlyWarning(earlyWarningListResponse);
                break;
        }
    }

    /**
     * Writes a new leave time into the row at currentPosition. The row class is chosen by the same
     * rules that built the rows: isArriveConfirm 0 with isTomorrow 1 means a confirm row, and
     * otherwise the step decides. If no branch matches, the row is still redrawn.
     */
    public void updateTask(String leaveTime) {
        if (-1 == currentPosition) {
            return;
        }
        //软件层面对任务type的划分
        if (currentTaskInfo.getIsArriveConfirm() == 0 && currentTaskInfo.getIsTomorrow() == 1) {
            ((TArriveConfirmModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_APPO) {
            ((TAppoModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_ARRIVE) {
            ((TArriveModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_INSTALL) {
            ((TInstallModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
        }
        mAdapter.notifyItemChanged(currentPosition);
    }

    /**
     * The error goes to the home fragment through an event. Local checks also call fail, such as
     * the too-frequent-click warning and parse failures.
     */
    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        postEvent("ErrorHomeFragment", msg);
    }

    /**
     * The footer asks for more, and the request follows one second later. If getTaskList reset the
     * list in the meantime, the request uses the reset pageIndex.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (todayHasMore && getView() != null) {
                    mLoadMoreFooterModel.canLoadMore();
                    // The next page is asked for; pageIndex moves to it only when its reply
                    // arrives, so a failed request is asked for again. Nothing is requested when
                    // the last page has already arrived.
                    isLoadingMore = true;
                    model.getTodayTaskPageList("odm/getTodoOrderPageList", pageIndex + 1);
                }
            }
        }, 1000L);
    }

    /**
     * The double-click guard uses a one-second window. The clicked position, task and isTmallOrder
     * flag are stored before the switch, because later replies in success act on them rather than
     * on the click arguments.
     */
    @Override
    public void clickByViewId(View view, Object object, int position) {
        if (isDoubleClick(view.getId(), 1000L)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView().getActivity(), TodayFragment.class.getSimpleName(), view);
        currentPosition = position;
        TaskInfo taskInfo = (TaskInfo) object;
        isTmallOrder = isTmallOder(taskInfo);
        currentTaskId = taskInfo.getTaskId();
        currentTaskInfo = taskInfo;
        switch (view.getId()) {
            case R.id.btn_confirm:
                model.confirmTask("odm/confirmAppDate", taskInfo.getTaskId());
                break;
            case R.id.btn_appo:
                // The task is cached globally before the request so the appointment screens can
                // read it.
                TaskCache.taskInfoCache = taskInfo;
                showProgressViewDialog();
                model.appoCondition("odm/appo_condition", TaskCache.taskInfoCache.getTaskId());
                break;
            case R.id.btn_finish:
                finishTaskId = taskInfo.getTaskId();
                model.finish("odm/finish", taskInfo.getTaskId());
                break;
            case R.id.layout:
                postEvent("gotoTaskDetail" + TodayFragment.class.getSimpleName(), taskInfo);
                break;
            case R.id.iv_phone:
                postEvent("gotoCall" + TodayFragment.class.getSimpleName(), taskInfo);
                break;
            case R.id.btn_changeAppo:
                // A task with isCanAgainAppo = 1 may be rescheduled in AppoChangeActivity.
                // Otherwise a dialog explains why, using the task's own text when
                // getStringWithWord picks it over the default.
                if (currentTaskInfo.getIsCanAgainAppo() == 1){
                    LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", TodayFragment.class.getSimpleName()).startActivity(AppoChangeActivity.class);
                }else {
                    String content = "预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间";
                    content = StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(),content);
                    showAppoChangeDialog(content);
                }
                break;
            case R.id.btn_arrive:
                // The sign-in condition request is sent only after a location fix succeeds; a
                // failure shows a toast and sends nothing.
                initAMapOption(new MyLocationListener() {
                    @Override
                    public void getLocationSuccess(AMapLocation aMapLocation) {
                        model.signIn("odm/signIn_condition", currentTaskId,"");
                    }

                    @Override
                    public void getLocationFail() {
                        ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
                    }
                });
                break;
            case R.id.tv_feedBack:
                // The extra key is "isFeedback " with a trailing space, so a reader of this intent
                // must use the same key.
                LaunchUtil.getInstance(getView().getContext()).putExtra("mainOrderNo", currentTaskInfo.getMainOrderNo())
                        .putExtra("taskStep", currentTaskInfo.getStep()).putExtra("isFeedback ", "1")
                        .startActivity(WorkCommitActivity.class);

                break;
        }

    }

    /**
     * Besides the list, pull-to-refresh reloads the to-do count, the reward and punishment
     * notices, and the early-warning counts.
     */
    @Override
    public void onRefresh() {
        getView().mainActivity.refreshNonetAndNoGpsView();
        getTaskList();
        getToDoTaskNum();
        getRewardPunishList();
        getEarlyWarning();
    }

    /**
     * The spinner stops at once and the progress dialog takes over. After one second, the
     * countdown lists, adapter rows and paging state are reset, and pages load again from page 1.
     * isLoadingMore is cleared so a reply to an earlier load-more does not advance the new
     * pageIndex.
     */
    public void getTaskList() {
        postEvent("taskStatusHomeFragment");
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                leaveTimeCountModelList = null;
                leaveTimeCountModelList = new ArrayList();
                leaveTimeArriveList = null;
                leaveTimeArriveList = new ArrayList();
                leaveTimeInstallList = null;
                leaveTimeInstallList = new ArrayList();
                todayHasMore = true;
                mAdapter.clearData();
                pageIndex = 1;
                isLoadingMore = false;
                initDate();
            }
        }, 1000L);
    }

    /**
     * Delayed by one second, like the list reload, and without a progress dialog.
     */
    public void getRewardPunishList() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                model.getRewardPunishList();
            }
        }, 1000L);
    }

    public void getToDoTaskNum() {
        model.getToDoTaskNum();
    }

    /**
     * The left button only closes the dialog. The right button closes it and opens a
     * customer-service chat for the given group id.
     */
    private void showAppoChangeDialog(String content) {
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(),
                "温馨提示", content, "联系客服", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        switch (view.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                UdeskUtil.lanuchChatByGroupId
                                        (getView().getActivity(),"82123");
                                break;
                        }
                    }
                });
        appoChangeDialog.show();
    }
    /**
     * Stops if showQGAppWarn returns true. Otherwise it caches the task and opens the external
     * sign app with the task's source order number, its outer ids and the sign request code.
     */
    private void signMsf() {
        if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
            return;
        }
        TaskCache.taskInfoCache = currentTaskInfo;
        String orderId = currentTaskInfo.getSrcOrderNo();
        String outerIds = getOuterIds(currentTaskInfo);
        MSFUtil.openMmasterApp(getView().getActivity(), outerIds, TaskCode.TPID, orderId, TaskCode.SERVICE_TYPE, TaskCode.SIGN_MSF_REQUEST);
    }

    /**
     * Handles the two header entries with the same one-second double-click guard as row clicks.
     */
    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId(), 1000L)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView().getContext(), TodayFragment.class.getSimpleName(), v);
        switch (v.getId()) {
            case R.id.rl_to_do:
                LaunchUtil.getInstance(getView().getActivity()).startActivity(TaskToDoActivity.class);
                break;
            case R.id.rl_task_early_warning:
                // Repeats the count check from updateEarlyWarning, so the warning screen opens
                // only when at least one level has orders; otherwise a toast shows.
                if (null != earlyWarningListResponse &&
                        (earlyWarningListResponse.getLevelOneCount() > 0 || earlyWarningListResponse.getLevelTwoCount() > 0
                                || earlyWarningListResponse.getLevelThreeCount() > 0)) {
                    LaunchUtil.getInstance(getView().mainActivity).startActivity(EarlyWarningActivity.class);
                    MobclickAgent.onEvent(getView().getContext(), "EarlyWarning");
                } else {
                    ToastUtils.showShort("暂无预警订单");
                }
                break;
        }
    }


}
