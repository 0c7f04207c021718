/*
 * Drives a keyword search screen for work orders. A search request fires a second after the user
 * asks, and the page that comes back is sorted by inflateData into row models by closed flag,
 * error status, step and whether the signed-in worker runs the task. updateData then appends those
 * rows, with a load-more footer when the page is full. Row buttons route through clickByViewId,
 * which records the clicked task in shared fields that later server replies read. Every server
 * reply arrives in success, keyed by its tag, which chains the appointment, sign-in, Tmall
 * verification, finish and sub-worker assignment flows into dialogs, new screens or further
 * requests. The arrive, finish and assign replies reload the search, and the arrive and finish
 * replies also post refresh events for other lists.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.alibaba.sdk.android.msf.common.db.PreHandler;
import com.amap.api.location.AMapLocation;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.app.MyLocationListener;
import com.garlatia.hbhforworkers.basemodule.NetworkRequests.BaseResponseBean;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.FinishInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.KeyBoardUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubAppoModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubArriveModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubInstallModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TSubAppoProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TSubArriveProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TSubInstallProvider;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.model.TaskSearchModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TArriveModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TCloseModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TDoneModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TErrorModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TInstallModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TStep2Model;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TAppoProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TArriveProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TCloseProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TDoneProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TErrorProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TInstallProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TStep2Provider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskSearchActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoChangeActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;
import com.garlatia.hbhforworkers.widget.MSFUtil;
import com.garlatia.hbhforworkers.widget.SubWorkerListDialogFactory;
import com.garlatia.hbhforworkers.widget.UdeskUtil;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.amap.ToastUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the model callback, the footer's load-more listener, the adapter's row-click listener,
 * the pull-to-refresh listener and the click listener for the search and clear buttons, so every
 * user and network event of the screen lands in this one object.
 */
public class TaskSearchPresenter extends Presenter<TaskSearchActivity, TaskSearchModel>
        implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener
        , SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * Rows built from the latest page only, raw-typed because it mixes every row model class;
     * inflateData replaces it on each call.
     */
    private List tModelList;
    /**
     * Last parsed search page; inflateData drops it once turned into rows, so a later call without
     * a fresh page adds nothing.
     */
    private TaskInList taskInList;
    private LinearLayoutManager layoutManager;

    /**
     * Rows whose urge countdown ticks each second; getTaskList replaces all three lists with empty
     * ones on every new search.
     */
    private List<TAppoModel> leaveTimeCountModelList;
    private List<TArriveModel> leaveTimeArriveList;
    private List<TInstallModel> leaveTimeInstallList;
    /**
     * Each flag is true while the matching countdown loop keeps reposting itself.
     */
    private boolean isAppoStart;
    private boolean isArriveStart;
    private boolean isInstallStart;
    /**
     * Task, adapter position, id and Tmall flag of the last clicked row live in these fields;
     * replies and dialogs act on them, so a second click before a reply arrives sends that reply's
     * follow-up to the newer task.
     */
    private TaskInfo currentTaskInfo;
    private int currentPosition;
    /**
     * pageIndex is the page whose rows were last shown, requestedPage the one asked for; success
     * copies requestedPage into pageIndex before inflating, so row positions follow the page that
     * actually came back.
     */
    private int pageIndex = 1;
    private int requestedPage = 1;
    /**
     * Last appointment, sign-in or arrive condition reply, read later by the condition and
     * sign-success dialogs.
     */
    private ConditionResult conditionResult;
    private boolean isTmallOrder;
    private String currentTaskId;
    /**
     * Kept apart from currentTaskId so the reward screen opened after finishing gets the finished
     * task even if another row was clicked meanwhile.
     */
    private String finishTaskId;
    /**
     * Set by doVerify so the next validitf reply takes the callback branch in success instead of
     * the normal sign-in chain; success clears it.
     */
    private boolean isCallBackSign;

    private Dialog appoChangeDialog = null;
    /**
     * Gate read by the delayed load-more; false while a new search is pending, after a short page
     * or after an empty first page.
     */
    private boolean hasMore = false;
    /**
     * Bound to the looper of the thread that builds the presenter; every delayed search,
     * load-more, keyboard opening and countdown step runs through it.
     */
    private Handler handler = new Handler();
    private Dialog transferAffirmDialog;
    private Dialog subWorkerListDialog;

    /**
     * Two-button notice: the left button only closes it, the right one closes it and opens the
     * customer service chat for a fixed group id. The dialog is kept in a field so the click
     * handler can dismiss it.
     */
    private void showAppoChangeDialog(String msg) {
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示"
                , msg, "联系客服", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                UdeskUtil.lanuchChatByGroupId(getView(),"82123");
                                break;
                            default:
                                break;
                        }
                    }
                });
        appoChangeDialog.show();
    }


    @Override
    protected TaskSearchModel createModel() {
        return new TaskSearchModel();
    }

    @Override
    public void initialize() {
        // The callback is set first so no model reply is lost, and currentPosition -1 tells
        // updateTask that no row has been clicked yet. initViews must run before registerModel and
        // initEvent because both use the adapter it creates.
        model.setModelCallBack(this);
        currentPosition = -1;
        initViews();
        registerModel();
        initEvent();
    }

    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        getView().srlSwipeRefreshLayout.setColorSchemeResources(R.color.blue,
                R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Binds each row model class to its view provider. Every class that inflateData and updateData
     * add, including the empty-result row and the footer, has an entry here, so a new row type
     * needs one too.
     */
    private void registerModel() {
        mAdapter.register(TStep2Model.class, new TStep2Provider(getView()));
        mAdapter.register(TAppoModel.class, new TAppoProvider(getView())); //待预约
        mAdapter.register(TArriveModel.class, new TArriveProvider(getView())); //暂未上门
        mAdapter.register(TInstallModel.class, new TInstallProvider(getView())); //暂未完成
        mAdapter.register(TSubAppoModel.class, new TSubAppoProvider(getView()));
        mAdapter.register(TSubArriveModel.class, new TSubArriveProvider(getView()));
        mAdapter.register(TSubInstallModel.class, new TSubInstallProvider(getView()));
        mAdapter.register(TDoneModel.class, new TDoneProvider(getView())); //已验收
        mAdapter.register(TCloseModel.class, new TCloseProvider(getView())); //已关闭
        mAdapter.register(TErrorModel.class, new TErrorProvider(getView())); //出错
        mAdapter.register(TNoDataModel.class, new TNoDataProvider(true)); //无数据
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        // One footer instance serves all pages; updateData removes it before re-adding, so it
        // stays single and last.
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlSwipeRefreshLayout.setOnRefreshListener(this);
        getView().etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the field holds text; a null Editable leaves
                // it as it is.
                if (s != null && s.length() > 0) {
                    getView().ibCancel.setVisibility(View.VISIBLE);
                } else if (s != null && s.length() <= 0) {
                    getView().ibCancel.setVisibility(View.GONE);
                }
            }
        });

        getView().etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A rapid repeat reports an error and returns false, so the action is not
                // consumed.
                if (isDoubleClick(v.getId())) {
                    fail("点击太过频繁，请稍等片刻！！");
                    return false;
                }
                // Only the keyboard's search action starts a query; any other action falls through
                // unhandled.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getView().key = getView().etSearch.getText().toString().trim();
                    getTaskList();
                    return true;
                }
                return false;
            }
        });

        getView().ibCancel.setOnClickListener(this);
        getView().tvSearch.setOnClickListener(this);

        // Opens the keyboard after a second, skipped if the activity has gone by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                KeyBoardUtils.openKeyBord(getView().etSearch, getView());
            }
        }, 1000);
    }

    //签到
    public void signMsfResult(String result, String mainOrderId) {
        // Needs TaskCache.taskInfoCache, which the appointment button and signMsf fill; without it
        // the external result cannot be tied to a task, so it is reported as an error with the raw
        // result and order id. Otherwise the result is sent for the arrive step together with the
        // cached user data.
        if (TaskCache.taskInfoCache == null) {
            fail("天猫回传信息失败\nresult:" + result + ",mainOrderId:" + mainOrderId);
            return;
        }
        model.signResult("odm/signResult", TaskCache.taskInfoCache.getTaskId(),
                result, TaskCode.MSF_STEP_ARRIVE, mainOrderId, PreHandler.getUserDTO(getView()));
    }

    //天猫
    public void doVerify(String taskId, boolean isSign) {
        // Marks the next validitf reply as the external sign-in callback, so success either
        // confirms arrival and reports back after three seconds or just clears the mark; the
        // request is the same one the normal sign-in chain sends.
        this.isCallBackSign = isSign;
        model.isVerify("odm/validitf", taskId, "");
    }

    public void modelArrive(String taskId) {
        // Sends the arrive request directly, without the condition check or the Tmall hand-off
        // that arrive() adds.
        model.arrive("odm/arriveMainOrder", taskId, "");
    }

    public void getTaskList() {
        // Hides the keyboard first; a blank key stops the refresh spinner and reports an error
        // without touching the current list.
        getView().hideSoftInputFromWindow();
        if (CheckUtil.isEmpty(getView().key)) {
            getView().srlSwipeRefreshLayout.setRefreshing(false);
            fail("请输入关键字");
            return;
        }
        // A load-more still waiting in its delay sees this and does nothing.
        hasMore = false;

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                // After one second the countdown lists, the adapter and both page numbers are
                // reset, so the reply is treated as page 1; a second search within that second
                // posts another reset and request.
                leaveTimeCountModelList = null;
                leaveTimeCountModelList = new ArrayList<>();
                leaveTimeArriveList = null;
                leaveTimeArriveList = new ArrayList<>();
                leaveTimeInstallList = null;
                leaveTimeInstallList = new ArrayList<>();
                getView().srlSwipeRefreshLayout.setRefreshing(false);
                // Raised here, then set from the page size by updateData once the page is in.
                hasMore = true;
                mAdapter.clearData();
                pageIndex = 1;
                requestedPage = 1;
                model.getTaskListByKey("odm/searchorder", getView().key,
                        pageIndex, getView().isClosedOrderList);
            }
        }, 1000);
    }

    /**
     * Turns the stored page into row models in order, first match wins: closed flag 1, error
     * status, step 2, appointment, arrive, install, and everything else as done. Rows keep the
     * order of the page.
     */
    private void inflateData() {
        tModelList = null;
        tModelList = new ArrayList<>();
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                //如果任务已关闭
                if (taskInList.getTaskList().get(i).getIsClosed() == 1) {
                    TCloseModel model = new TCloseModel();
                    model.setTaskInfo(taskInList.getTaskList().get(i));
                    tModelList.add(model);

                } else if (taskInList.getTaskList().get(i).getStatus() == TaskCode.TASK_STATUS_ERROR) {
                    TErrorModel model = new TErrorModel();
                    model.setTaskInfo(taskInList.getTaskList().get(i));
                    tModelList.add(model);

                } else if (taskInList.getTaskList().get(i).getStep() == 2) {
                    TStep2Model model = new TStep2Model();
                    model.setTaskInfo(taskInList.getTaskList().get(i));
                    tModelList.add(model);

                } else if (taskInList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_APPO) {
                    //如果是待预约
                    TaskInfo taskInfo = taskInList.getTaskList().get(i);
                    // The worker's own appointment row goes only to the runner who is not a
                    // leader; leaders and other workers get the sub-worker row. Requires a cached
                    // user with a non-null workerId.
                    if (GlobalCache.getInstance().getUserInfo().workerId
                            .equals(taskInfo.getRunWorkerId())
                            && !GlobalCache.getInstance().getUserInfo().isWorkerLeader) {
                        TAppoModel model = new TAppoModel();
                        model.setTaskInfo(taskInfo);
                        // Index of this row in the whole adapter list, e.g. the fourth task (i =
                        // 3) of page 2 gets PAGE_SIZE + 3; updateTask and the countdowns redraw
                        // single rows by it.
                        model.setPosition((pageIndex - 1) * PAGE_SIZE + i);
                        tModelList.add(model);

                    } else {
                        TSubAppoModel model = new TSubAppoModel();
                        model.setTaskInfo(taskInfo);
                        tModelList.add(model);
                    }
                } else if (taskInList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_ARRIVE) {
                    //如果是暂未上门
                    TaskInfo taskInfo = taskInList.getTaskList().get(i);
                    // Feedback tips are blanked for arrive and install rows before they are shown.
                    taskInfo.setFeedBackTips("");
                    if (GlobalCache.getInstance().getUserInfo().workerId
                            .equals(taskInfo.getRunWorkerId())
                            && !GlobalCache.getInstance().getUserInfo().isWorkerLeader) {
                        TArriveModel model = new TArriveModel();
                        model.setTaskInfo(taskInfo);
                        model.setPosition((pageIndex - 1) * PAGE_SIZE + i);
                        tModelList.add(model);

                    } else {
                        TSubArriveModel model = new TSubArriveModel();
                        model.setTaskInfo(taskInfo);
                        tModelList.add(model);
                    }

                } else if (taskInList.getTaskList().get(i).getStep() == TaskCode.TASK_STEP_INSTALL) {
                    TaskInfo taskInfo = taskInList.getTaskList().get(i);
                    taskInfo.setFeedBackTips("");
                    // Unlike the two steps above, the leader flag is not checked, so a leader who
                    // runs the task gets the worker's own install row.
                    if (GlobalCache.getInstance().getUserInfo().workerId
                            .equals(taskInfo.getRunWorkerId())) {
                        TInstallModel model = new TInstallModel();
                        model.setTaskInfo(taskInfo);
                        model.setPosition((pageIndex - 1) * PAGE_SIZE + i);
                        tModelList.add(model);

                    } else {
                        TSubInstallModel model = new TSubInstallModel();
                        model.setTaskInfo(taskInfo);
                        tModelList.add(model);
                    }

                } else {
                    TDoneModel model = new TDoneModel();
                    model.setTaskInfo(taskInList.getTaskList().get(i));
                    tModelList.add(model);
                }
            }
            // Dropping the page keeps a repeated call from adding the same rows twice.
            taskInList = null;
        }
        // Runs even when no page was stored, leaving tModelList empty, which on page 1 shows the
        // empty row.
        updateData();
    }

    //待预约持续计时
    private void appoLeaveTimeUrge() {
        // Every second, lowers each tracked appointment row's urge time by one and redraws that
        // row at its stored position with the model as payload; rows already below zero drop out.
        // The loop reposts itself while the list is non-empty and stops, clearing isAppoStart,
        // once it empties or the activity is gone.
        isAppoStart = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    isAppoStart = false;
                    return;
                }
                if (leaveTimeCountModelList != null && leaveTimeCountModelList.size() > 0) {
                    for (int i = 0; i < leaveTimeCountModelList.size(); i++) {
                        TAppoModel model = leaveTimeCountModelList.get(i);
                        long leaveTime = model.getLeaveTimeUrge();
                        if (leaveTime < 0) {
                            //超过一次,终止计时
                            leaveTimeCountModelList.remove(i);
                        } else {
                            model.getTaskInfo().setLeaveTimeUrge(leaveTime - 1);
                            mAdapter.notifyItemChanged(model.getPosition(), model);
                        }
                    }
                    appoLeaveTimeUrge();

                } else {
                    isAppoStart = false;
                }
            }
        }, 1000);
    }

    //暂未上门持续计时
    private void arriveLeaveTimeUrge() {
        // Same once-a-second countdown as the appointment loop, over the arrive rows and
        // isArriveStart.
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
                        TArriveModel model = leaveTimeArriveList.get(i);
                        long leaveTime = model.getLeaveTimeUrge();
                        if (leaveTime < 0) {
                            //超过一次,终止计时
                            leaveTimeArriveList.remove(i);
                        } else {
                            model.getTaskInfo().setLeaveTimeUrge(leaveTime - 1);
                            mAdapter.notifyItemChanged(model.getPosition(), model);
                        }
                    }
                    arriveLeaveTimeUrge();

                } else {
                    isArriveStart = false;
                }
            }
        }, 1000);
    }

    //待验收持续计时
    private void installLeaveTimeUrge() {
        // Same once-a-second countdown as the appointment loop, over the install rows and
        // isInstallStart.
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
                        TInstallModel model = leaveTimeInstallList.get(i);
                        long leaveTime = model.getLeaveTimeUrge();
                        if (leaveTime < 0) {
                            //超过一次,终止计时
                            leaveTimeInstallList.remove(i);
                        } else {
                            model.getTaskInfo().setLeaveTimeUrge(leaveTime - 1);
                            mAdapter.notifyItemChanged(model.getPosition(), model);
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
     * Chooses how the list ends by page size. An empty first page replaces everything with the
     * empty row and no footer; a short page, or an empty later page, is appended without footer,
     * which ends paging; a full page is appended and the footer is moved to the end so paging can
     * go on. E.g. a full page 1 shows the footer, and if page 2 then has fewer rows the footer
     * goes and hasMore turns false.
     */
    private void updateData() {
        if (pageIndex == 1 && tModelList.size() <= 0) { /*没有数据*/
            hasMore = false;
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel(getView().isClosedOrderList));
            mAdapter.removeFooter(mLoadMoreFooterModel);

        } else if (tModelList.size() < PAGE_SIZE) { /*数据刚好完整*/
            hasMore = false;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);

        } else if (tModelList.size() >= PAGE_SIZE) { /*有更多数据*/
            hasMore = true;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    @Override
    public void success(String tag, Object result) {
        // A reply after the activity has gone is dropped.
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        String data = (String) result;
        // Parsed for every tag but only read by the arrive reply.
        BaseResponseBean bean = GsonUtils.fromJson(data, BaseResponseBean.class);
        switch (tag) {
            // First and later search pages share this tag.
            case "odm/searchorder":
                taskInList = null;
                taskInList = GsonUtils.fromJson(data, TaskInList.class);
                // Commits the requested page number now that its rows have come back.
                pageIndex = requestedPage;
                inflateData();
                break;

            case "odm/appo_condition":
                //预约条件
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(data, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                }
                // Type -1 opens the appointment screen directly unless showQGAppWarn stops it; any
                // other type first lists the conditions in a dialog.
                if (conditionResult.getType() == -1) {
                    if (showQGAppWarn(getView(), currentTaskInfo)) {
                        return;
                    }
                    LaunchUtil.getInstance(getView()).putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", "TaskSearchActivity")
                            .startActivity(AppoActivity.class);
                } else {
                    showAppoConformDialog();
                }
                break;

            case "odm/signIn_condition":
                //签到条件
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(data, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                }
                // Type -1 goes straight on: Tmall orders verify with validitf first, others
                // arrive. Otherwise a task that allows direct arrival shows the condition dialog,
                // and the rest go to the task detail unless showQGAppWarn stops it.
                if (conditionResult.getType() == -1) {
                    if (isTmallOrder) {
                        model.isVerify("odm/validitf", currentTaskId, "");
                    } else {
                        arrive();
                    }
                } else {
                    //缺少签到条件
                    if (currentTaskInfo.getIsCanDirectArrive() == 1) {
                        showSignInDialog();
                    } else if (showQGAppWarn(getView(), currentTaskInfo)) {
                        return;
                    } else {
                        postEvent("gotoTaskDetail" + "TaskSearchActivity", currentTaskInfo);
                    }
                }
                break;

            case "TaskSearchModelassign":
                // The success text goes through fail, which dismisses the progress dialog and
                // posts it on the error channel; the list then reloads with the new assignee.
                fail("指派成功");
                getTaskList();
                break;

            case "TaskSearchModelgetSubWorker":

                SubAssignInfo assignInfo = GsonUtils.fromJson(data, SubAssignInfo.class);
                // A null parse reports an error instead of opening an empty dialog.
                if (assignInfo != null) {
                    showSubWorkerListDialog(assignInfo);
                } else {
                    fail("数据解析失败");
                }

                break;

            case "odm/arriveMainOrder":
                // Flag 1 is the only success. The other screens and this search are refreshed
                // before the result is checked, so they refresh even when the condition result
                // cannot be parsed.
                if (bean.getFlag() == 1) {
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(data, ConditionResult.class);
                    postEvent("actionRefreshSubArriveFragment");
                    postEvent("actionRefreshTodayFragment");
                    postEvent("actionRefreshTomorrowFragment");
                    postEvent("actionRefreshDayAfterTomFragment");
                    getTaskList();
                    if (conditionResult == null) {
                        fail("获取签到结果失败");
                        return;
                    }
                    // Type -1 ends with the server message. Any other type shows the sign-success
                    // dialog, whose cancel button closes it and, when main orders are listed,
                    // hands over to the external app through signMsf.
                    if (conditionResult.getType() == -1) {
                        fail(bean.getMsg());
                        return;
                    }
                    DialogFactory.getSignSuccessDialog(getView(), conditionResult
                            , new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.dialog_cancel:
                                            DialogFactory.dismissSignSuccessDialog();
                                            if (conditionResult != null
                                                    && conditionResult.getMainOrderList().size() > 0) {
                                                //调用msf
                                                signMsf();
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            });
                } else {
                    fail(bean.getMsg());
                }

                break;

            case "odm/validitf":
                ValidityResult validityResult = GsonUtils.fromJson(data, ValidityResult.class);
                // Callback branch from doVerify: only isSign 1 acts, with a toast, the arrive
                // request and, three seconds later, the report of success for the current main
                // order. The flag is cleared and the normal chain skipped either way.
                if (isCallBackSign) {
                    if (validityResult.getIsSign() == 1) {
                        ToastUtil.show(getView(), "签到成功");
                        model.arrive("odm/arriveMainOrder", currentTaskId, "");
                        // A fresh Handler on the current thread carries the delay, and the task
                        // and view are checked again when it fires.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (currentTaskInfo != null && getView() != null) {
                                    signMsfResult(String.valueOf(true)
                                            , currentTaskInfo.getMainOrderNo());
                                }
                            }
                        }, 3000);
                    }
                    isCallBackSign = false;
                    return;
                }
                // A non-zero flag continues sign-in: already signed means arrive directly,
                // otherwise arrive(), which for Tmall orders opens the external app. Flag 0 shows
                // the server message.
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

            case "TaskSearchModeltmallPhoneCheck":
                MsfCheckInfo msfCheckInfo = GsonUtils.fromJson(data, MsfCheckInfo.class);
                if (msfCheckInfo != null) {
                    // Show-dialog "1" asks the user first: enter goes on as is, confirm clears the
                    // cached user data and then goes on, cancel stops. Any other value goes
                    // straight to signMsf.
                    if ("1".equals(msfCheckInfo.showDialog)) {
                        DialogFactory.showMSFLoginInfoDialog(getView(), msfCheckInfo
                                , new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        switch (v.getId()) {
                                            case R.id.dialog_cancel:
                                                DialogFactory.dismissCheckMsfDialog();
                                                break;
                                            case R.id.dialog_enter:
                                                DialogFactory.dismissCheckMsfDialog();
                                                signMsf();
                                                break;
                                            case R.id.dialog_confirm:
                                                DialogFactory.dismissCheckMsfDialog();
                                                PreHandler.clearUserDTOCache(getView());
                                                signMsf();
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                    } else {
                        //判断成功，调用msf
                        signMsf();
                    }
                } else {
                    fail("获取检测信息失败");
                }
                break;

            case "odm/finish":
                // Other lists are told to refresh and this search reloads before the reply is
                // read.
                postEvent("actionRefreshSubInstallFragment");
                postEvent("actionRefreshInstallFragment");
                postEvent("actionRefreshTodayFragment");
                postEvent("actionRefreshTomorrowFragment");
                postEvent("actionRefreshDayAfterTomFragment");
                getTaskList();

                FinishInfo finishInfo = GsonUtils.fromJson(data, FinishInfo.class);
                // Opens the reward screen only when the reply allows it, for the finishTaskId
                // captured at the click.
                if (finishInfo != null && finishInfo.getCanOpenReward() == 1)
                    LaunchUtil.getInstance(getView())
                            .putExtra("taskId", finishTaskId)
                            .startActivity(EnvelopeActivity.class);

                break;

            default:
                break;
        }
    }

    //显示预约条件
    private void showAppoConformDialog() {
        // Lists the missing appointment conditions from conditionResult. Its button opens the
        // appointment screen for currentTaskInfo unless showQGAppWarn stops it, in which case the
        // dialog stays open.
        DialogFactory.getAppoConditionDialog(getView(), conditionResult
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (showQGAppWarn(getView(), currentTaskInfo)) {
                            return;
                        }
                        DialogFactory.dismissAppoConditionDialog();
                        UmengUtil.onEvent(getView(), "TaskSearchActivity", v);
                        LaunchUtil.getInstance(getView())
                                .putExtra("taskInfo", currentTaskInfo)
                                .putExtra("srcActivity", "TaskSearchActivity")
                                .startActivity(AppoActivity.class);
                    }
                });
    }

    /**
     * Shows the sign-in conditions for a task that may arrive directly. Confirming continues the
     * same way as a met condition, Tmall verify or arrive, then closes the dialog; a too-fast tap
     * leaves it open with a toast.
     */
    private void showSignInDialog() {
        DialogFactory.getSignConditionDialog(getView(), conditionResult
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isDoubleClick(v.getId())) {
                            ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                            return;
                        }
                        if (isTmallOrder) {
                            model.isVerify("odm/validitf", currentTaskId, "");
                        } else {
                            arrive();
                        }
                        DialogFactory.dismissSignConditionDialog();
                        UmengUtil.onEvent(getView(), "TaskSearchActivity", v);
                    }
                });
    }

    /**
     * Writes a new leave time into the last clicked row and redraws it, doing nothing until a row
     * has been clicked. It picks the row class with the same rules as inflateData, and relies on
     * the list not having been rebuilt since the click, because currentPosition indexes the
     * current adapter data.
     */
    public void updateTask(String leaveTime) {
        if (-1 == currentPosition) {
            return;
        }
        if (currentTaskInfo.getIsClosed() == 1) {
            ((TCloseModel) mAdapter.getData().get(currentPosition))
                    .getTaskInfo().setLeaveTime(leaveTime);

        } else if (currentTaskInfo.getStatus() == TaskCode.TASK_STATUS_ERROR) {
            ((TErrorModel) mAdapter.getData().get(currentPosition))
                    .getTaskInfo().setLeaveTime(leaveTime);

        } else if (currentTaskInfo.getStep() == 2) {
            ((TStep2Model) mAdapter.getData().get(currentPosition))
                    .getTaskInfo().setLeaveTime(leaveTime);

        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_APPO) {
            //如果是待预约
            Object row = mAdapter.getData().get(currentPosition);
            // The row already carries the own-or-sub choice made in inflateData, so its class is
            // checked instead of repeating the user test.
            if (row instanceof TSubAppoModel) {
                ((TSubAppoModel) row).getTaskInfo().setLeaveTime(leaveTime);
            } else {
                ((TAppoModel) row).getTaskInfo().setLeaveTime(leaveTime);
            }

        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_ARRIVE) {
            //如果是暂未上门
            Object row = mAdapter.getData().get(currentPosition);
            if (row instanceof TSubArriveModel) {
                ((TSubArriveModel) row).getTaskInfo().setLeaveTime(leaveTime);
            } else {
                ((TArriveModel) row).getTaskInfo().setLeaveTime(leaveTime);
            }

        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_INSTALL) {
            //如果是暂未完成
            Object row = mAdapter.getData().get(currentPosition);
            if (row instanceof TSubInstallModel) {
                ((TSubInstallModel) row).getTaskInfo().setLeaveTime(leaveTime);
            } else {
                ((TInstallModel) row).getTaskInfo().setLeaveTime(leaveTime);
            }
        } else {
            ((TDoneModel) mAdapter.getData().get(currentPosition))
                    .getTaskInfo().setLeaveTime(leaveTime);
        }

        // Full redraw of the row, without the payload the countdown updates pass.
        mAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void fail(String msg) {
        // Every error, and a few notices, close the progress dialog and reach the activity as an
        // event named with this screen's suffix.
        dismissProgressViewDialog();
        postEvent("Error" + "TaskSearchActivity", msg);
    }

    @Override
    public void onLoadMore() {
        // After one second, asks for the next page only if paging is still allowed; a new search
        // started meanwhile has already cleared hasMore. The footer's canLoadMore is called
        // whether or not a page is requested.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore) {
                    if (getView() == null) {
                        return;
                    }
                    mLoadMoreFooterModel.canLoadMore();
                    // The page number is raised when the page arrives, so inflateData gives page 2
                    // rows positions 10 to 19.
                    requestedPage = pageIndex + 1;
                    model.getTaskListByKey("odm/searchorder", getView().key,
                            requestedPage, getView().isClosedOrderList);
                } else {
                    mLoadMoreFooterModel.canLoadMore();
                }
            }
        }, 1000);
    }

    //adapter item 按钮点击事件
    @Override
    public void clickByViewId(View clickView, Object item, int position) {
        // A fast repeat tap is rejected before any stored state changes.
        if (isDoubleClick(clickView.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "TaskSearchActivity", clickView);
        // Position and task are stored first because every follow-up reply or dialog reads these
        // fields, not the arguments.
        currentPosition = position;
        // The item must be a TaskInfo, or the cast throws.
        TaskInfo taskInfo = (TaskInfo) item;
        isTmallOrder = isTmallOder(taskInfo);
        currentTaskId = taskInfo.getTaskId();
        currentTaskInfo = taskInfo;
        switch (clickView.getId()) {
            case R.id.layout:
                postEvent("gotoTaskDetail" + "TaskSearchActivity", taskInfo);
                break;

            case R.id.iv_phone:
                postEvent("gotoCall" + "TaskSearchActivity", taskInfo);
                break;

            case R.id.btn_appo:
                showProgressViewDialog();
                // Also cached in TaskCache, which signMsfResult reads later.
                TaskCache.taskInfoCache = taskInfo;
                model.appoCondition("odm/appo_condition", TaskCache.taskInfoCache.getTaskId());
                break;

            case R.id.btn_finish:
                showProgressViewDialog();
                finishTaskId = taskInfo.getTaskId();
                model.finish("odm/finish", taskInfo.getTaskId());
                break;

            case R.id.btn_sub:
                model.getSubWorker(currentTaskId);
                break;

            case R.id.btn_arrive:
                // Sign-in needs a location fix first; the condition request goes out only from the
                // success callback, and the location itself is not passed on here.
                initAMapOption(new MyLocationListener() {
                    @Override
                    public void getLocationSuccess(AMapLocation location) {
                        model.signIn("odm/signIn_condition", currentTaskId, "");
                    }

                    @Override
                    public void getLocationFail() {
                        ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
                    }
                });
                break;

            case R.id.btn_changeAppo:
                // A value of 1 allows another change of appointment; otherwise a notice built from
                // the task's text and a default message offers customer service.
                if (currentTaskInfo.getIsCanAgainAppo() == 1) {
                    //可以变更预约
                    LaunchUtil.getInstance(getView())
                            .putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", "TaskSearchActivity")
                            .startActivity(AppoChangeActivity.class);
                } else {
                    showAppoChangeDialog(StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent()
                            , "预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间"));
                }
                break;

            default:
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the search with the current key, so a blank key just stops the
        // spinner with an error.
        getTaskList();
    }

    /**
     * Hands the sign-in to an external app. showQGAppWarn can stop it first; otherwise the current
     * task is cached for signMsfResult, and its source order number, outer ids, a partner id and
     * the service type go out with SIGN_MSF_REQUEST.
     */
    private void signMsf() {
        if (showQGAppWarn(getView(), currentTaskInfo)) {
            return;
        }
        TaskCache.taskInfoCache = currentTaskInfo;
        String sourceOrderId = currentTaskInfo.getSrcOrderNo();
        String ouderIds = getOuterIds(currentTaskInfo);
        String partnerId = "MMASTER_PARTNER_ID";
        int businessCode = TaskCode.SERVICE_TYPE;
        MSFUtil.openMmasterApp(getView(), ouderIds, partnerId, sourceOrderId, businessCode, TaskCode.SIGN_MSF_REQUEST);
    }

    @Override
    public void onClick(View v) {
        if (isDoubleClick(v.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "TaskSearchActivity", v);
        // Search reads the trimmed field into key and runs the query; clear empties the field,
        // puts the cursor at 0 and hides the clear button.
        switch (v.getId()) {
            case R.id.tv_search:
                getView().key = getView().etSearch.getText().toString().trim();
                getTaskList();
                break;
            case R.id.ib_cancel:
                getView().etSearch.setText("");
                getView().etSearch.setSelection(getView().etSearch.getText().toString().trim().length());
                getView().ibCancel.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Any earlier list dialog is closed before a new one is built. Finishing compares the entered
     * transfer amount with the order amount: above it, e.g. 120 against 100, a confirmation
     * follows; equal or below, the assignment is sent and the list closes.
     */
    public void showSubWorkerListDialog(final SubAssignInfo assignInfo) {
        DialogFactory.dismissDialog(subWorkerListDialog);
        final SubWorkerListDialogFactory listDialogFactory = new SubWorkerListDialogFactory(
                GlobalCache.getInstance().getUserInfo().isCanChangePrice());
        subWorkerListDialog = listDialogFactory.getSubWorkerListDialog(getView(),
                assignInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.dialog_finish) {
                            if (listDialogFactory.getTranceAmount() > assignInfo.getOrderAmount()) {
                                showTransferAffirmDialog(listDialogFactory);
                            } else {
                                assignSub(listDialogFactory);
                                DialogFactory.dismissDialog(subWorkerListDialog);
                            }

                        } else if (v.getId() == R.id.dialog_cancel) {
                            DialogFactory.dismissDialog(subWorkerListDialog);
                        }
                    }
                });
        subWorkerListDialog.show();
    }

    /**
     * Confirming assigns and closes both this and the list dialog; cancelling closes only this
     * one, leaving the list open for another amount.
     */
    public void showTransferAffirmDialog(final SubWorkerListDialogFactory listDialogFactory) {
        DialogFactory.dismissDialog(transferAffirmDialog);
        transferAffirmDialog = DialogFactory.getNomalTowButtonDialog(getView(),
                "温馨提示", "当前派单价格高于原价,请确认", "确认派单", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                break;
                            case R.id.tv_right_twobtn_dialog:
                                assignSub(listDialogFactory);
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                DialogFactory.dismissDialog(subWorkerListDialog);
                                break;
                            default:
                                break;
                        }
                    }
                });
        transferAffirmDialog.show();
    }

    //暂未上门签到
    private void arrive() {
        // Tmall orders sign in through the external app; others send the arrive request.
        if (isTmallOrder) {
            //调用msf
            signMsf();
        } else {
            model.arrive("odm/arriveMainOrder", currentTaskId, "");
        }
    }

    /**
     * Sends nothing when the dialog has no transfer info. Otherwise the stored user id and token
     * and the current task id are added before the request, and the reply arrives in success under
     * the assign tag.
     */
    private void assignSub(SubWorkerListDialogFactory listDialogFactory) {
        TransferInfoBean transferInfo = listDialogFactory.getTransferInfo();
        if (transferInfo != null) {
            String userId = SharedPreferencesUtils.getSharePrefString("userid");
            String token = SharedPreferencesUtils.getSharePrefString("token");
            transferInfo.setUserid(userId);
            transferInfo.setToken(token);
            transferInfo.setTaskId(currentTaskId);
            model.assignSub(transferInfo);
        }
    }
}
