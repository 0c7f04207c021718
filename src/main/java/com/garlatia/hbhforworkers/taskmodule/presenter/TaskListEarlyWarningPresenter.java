/*
 * Presenter for a list of early-warning tasks filtered by an alarm rule id. It builds a paged
 * RecyclerView from the model's responses and turns row button taps into model requests. Each tap
 * records the chosen task in shared fields (currentTaskInfo, currentTaskId, currentPosition,
 * isTmallOrder), and success() reads them later when the matching response arrives, dispatching on
 * the request tag. Sign-in runs location, then a sign-in condition check, then either the server
 * arrive call or, for Tmall orders, a verify call or the external MSF app. Every list reload waits
 * 1 s, then clears the adapter and starts again from page 1.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter;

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
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.earlywarning.EarlyWarningTaskListResponse;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.FinishInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.MsfCheckInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.msf.ValidityResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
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
import com.garlatia.hbhforworkers.taskmodule.model.TaskListEarlyWarningModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListEarlyWarningActivity;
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

public class TaskListEarlyWarningPresenter extends Presenter<TaskListEarlyWarningActivity, TaskListEarlyWarningModel>
        implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * 1-based page number: reset to 1 by each reload and raised by one on each load-more;
     * inflateTaskData uses it to compute each row's absolute position.
     */
    private int pageIndex = 1;

    private RecyclerAdapter mAdapter;
    private LinearLayoutManager layoutManager;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * Gates onLoadMore. Set true only when a reload starts or a full page arrives, and set false
     * by a short or empty page or by a pending reload.
     */
    private boolean hasMore = false;
    /**
     * Holds the last parsed page only between success() and inflateTaskData, which nulls it after
     * building rows.
     */
    private EarlyWarningTaskListResponse taskList;
    /**
     * Row models built from the latest page; updateTaskData appends them to the adapter.
     */
    private List tModelList;

    /**
     * Adapter position of the last tapped row, -1 until a tap; updateTask does nothing while it is
     * -1.
     */
    private int currentPosition;

    /**
     * Set by doVerify; picks which branch handles the odm/validitf response, and that branch
     * resets it to false.
     */
    private boolean isCallBackSign;
    private boolean isTmallOrder;
    /**
     * Both are overwritten by every row tap. finishTaskId is written only by the finish button, so
     * the reward page opens for the task whose finish was requested.
     */
    private String currentTaskId;
    private String finishTaskId;
    /**
     * Last parsed condition or arrive result, read later by the condition and sign-success
     * dialogs.
     */
    private ConditionResult conditionResult;
    private TaskInfo currentTaskInfo;
    /**
     * Delays reloads and load-more requests by 1000 ms.
     */
    private Handler handler = new Handler();
    /**
     * Dialog references are kept so an old instance can be dismissed before a new one is built.
     */
    private Dialog transferAffirmDialog;
    private Dialog subWorkerListDialog;

    private Dialog appoChangeDialog = null;
    /**
     * The left button only closes the dialog. The right button closes it and opens a
     * customer-service chat for the given group.
     */
    private void showAppoChangeDialog(String content){
        appoChangeDialog = DialogFactory.getNomalTowButtonDialog(getView(),"温馨提示",content,
                "联系客服","取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            /*左侧按钮*/
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                break;
                            /*右侧按钮*/
                            case R.id.tv_right_twobtn_dialog:
                                DialogFactory.dismissDialog(appoChangeDialog);
                                UdeskUtil.lanuchChatByGroupId(getView(),"82123");
                                break;
                        }
                    }
                });
        appoChangeDialog.show();
    }
    @Override
    public void initialize() {
        model.setModelCallBack(this);

        currentPosition = -1;

        initViews();

        initEvent();

        registerModel();

        // The rule id is turned into a string by appending "" before the first page is requested.
        getAlarmList(StringUtils.getStringWithWord(getView().earlyWarningItemModel.getAlarmRuleId() + "",""));
    }

    private void registerModel() {
        // Maps each row model class to the provider that draws it; inflateTaskData builds the
        // three task row types, and updateTaskData adds the footer.
        mAdapter.register(TSubAppoModel.class, new TSubAppoProvider(getView()));
        mAdapter.register(TSubArriveModel.class, new TSubArriveProvider(getView()));
        mAdapter.register(TSubInstallModel.class, new TSubInstallProvider(getView()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        mAdapter.setOnClickByViewIdListener(this);

        // One footer instance is kept, so updateTaskData can remove it and add it again as the
        // last row.
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);

        getView().srlRefresh.setOnRefreshListener(this);
    }

    private void initViews() {
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());

        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }

        dismissProgressViewDialog();

        String resJson = (String) data;

        // The base bean is parsed for every tag, but only odm/arriveMainOrder reads its flag; a
        // flag of 1 means success.
        BaseResponseBean responseBean = GsonUtils.fromJson(resJson, BaseResponseBean.class);

        switch (tag) {
            case "odm/alarmList":
                taskList = null;
                taskList = GsonUtils.fromJson(resJson, EarlyWarningTaskListResponse.class);

                inflateTaskData();
                break;

            case "odm/appo_condition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson(resJson, ConditionResult.class);

                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                }

                // Type -1 means an appointment can be made: the appointment screen opens unless
                // the forced-upgrade warning is shown. Any other type shows the condition dialog,
                // whose confirm button opens the same screen.
                if (conditionResult.getType() == -1) {//可以预约

                    if (showQGAppWarn(getView(), currentTaskInfo)) {//强改升级触发
                        return;
                    }

                    LaunchUtil.getInstance(getView())
                            .putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", "TaskListEarlyWarningActivity")
                            .startActivity(AppoActivity.class);
                } else {
                    //提示条件不足，出现弹框
                    showAppoConformDialog();
                }
                break;
            case "odm/signIn_condition":
                conditionResult = null;

                conditionResult = GsonUtils.fromJson(resJson, ConditionResult.class);

                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                }

                // Type -1 allows sign-in: Tmall orders are verified first, and others go to
                // arrive(), which calls the server arrive in this case because isTmallOrder is
                // false. Otherwise tasks flagged for direct arrival get the sign-in condition
                // dialog, and the rest open the task detail.
                if (conditionResult.getType() == -1) {
                    if (isTmallOrder) {// 天猫订单
                        model.isVerify("odm/validitf", currentTaskId, "");
                    } else {
                        arrive();
                    }
                } else {
                    if(currentTaskInfo.getIsCanDirectArrive() == 1){
                        showSignInDialog();
                    }else{

                        if (showQGAppWarn(getView(), currentTaskInfo)) {//强改升级触发
                            return;
                        }

                        postEvent("gotoTaskDetail" + "TaskListEarlyWarningActivity", currentTaskInfo);
                    }
                }
                break;
            case "odm/arriveMainOrder":
                // On success the other task fragments are told to refresh and the list reloads
                // before the result is checked. A result of type -1 only toasts the server
                // message; any other type shows the sign-success dialog.
                if (responseBean.getFlag() == 1) {
                    conditionResult = null;
                    conditionResult = GsonUtils.fromJson(resJson, ConditionResult.class);

                    postEvent("actionRefreshSubArriveFragment");
                    postEvent("actionRefreshTomorrowFragment");
                    postEvent("actionRefreshDayAfterTomFragment");
                    postEvent("actionRefreshTodayFragment");

                    getAlarmList(StringUtils.getStringWithWord(getView().earlyWarningItemModel.getAlarmRuleId() + "",""));

                    if (conditionResult == null) {
                        fail("获取签到结果失败");
                        return;
                    }

                    if (conditionResult.getType() == -1) {
                        fail(responseBean.getMsg());
                    } else {
                        DialogFactory.getSignSuccessDialog(getView(), conditionResult, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (v.getId() == R.id.dialog_cancel) {
                                    DialogFactory.dismissSignSuccessDialog();
                                    if (conditionResult != null) {
                                        conditionResult.getMainOrderList().size();
                                    }
                                }
                            }
                        });
                    }
                } else {
                    fail(responseBean.getMsg());
                }
                break;
            case "TaskListEarlyWarningModeltmallPhoneCheck"://天猫师傅登陆情况检测
                MsfCheckInfo msfCheckInfo = GsonUtils.fromJson(resJson, MsfCheckInfo.class);
                if (msfCheckInfo == null) {
                    fail("获取检测信息失败");
                    return;
                }
                // When showDialog is "1" the user chooses: confirm clears the cached Tmall user
                // data and then opens the MSF app, enter opens it with the cache kept, and cancel
                // only closes. Any other value opens the app at once.
                if ("1".equals(msfCheckInfo.showDialog)) {//弹框提示
                    DialogFactory.showMSFLoginInfoDialog(getView(), msfCheckInfo,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    switch (v.getId()) {
                                        case R.id.dialog_confirm://清除天猫登录缓存
                                            DialogFactory.dismissCheckMsfDialog();
                                            PreHandler.clearUserDTOCache(getView());
                                            signMsf();
                                            break;
                                        case R.id.dialog_enter://进入天猫专卖
                                            DialogFactory.dismissCheckMsfDialog();
                                            signMsf();
                                            break;
                                        case R.id.dialog_cancel://取消
                                            DialogFactory.dismissCheckMsfDialog();
                                            break;

                                    }
                                }
                            });
                } else {
                    signMsf();
                }
                break;
            case "odm/finish":
                // A finish refreshes the install and day fragments and reloads the list; the
                // reward envelope opens only when canOpenReward is 1.
                postEvent("actionRefreshSubInstallFragment");//子单安装
                postEvent("actionRefreshInstallFragment");//主单安装
                postEvent("actionRefreshTomorrowFragment");
                postEvent("actionRefreshDayAfterTomFragment");
                postEvent("actionRefreshTodayFragment");

                getAlarmList(StringUtils.getStringWithWord(getView().earlyWarningItemModel.getAlarmRuleId() + "",""));

                FinishInfo finishInfo = GsonUtils.fromJson(resJson, FinishInfo.class);

                if (finishInfo != null && finishInfo.getCanOpenReward() == 1) {
                    LaunchUtil.getInstance(getView())
                            .putExtra("taskId", finishTaskId)
                            .startActivity(EnvelopeActivity.class);
                }

                break;
            case "odm/validitf":// 天猫订单
                ValidityResult validityResult = GsonUtils.fromJson(resJson, ValidityResult.class);
                // Callback path from doVerify: when isSign is 1 it toasts, calls arrive, and
                // reports the result to Tmall 3 s later. The flag is cleared whether or not the
                // sign-in succeeded.
                if (isCallBackSign) {
                    if (validityResult.getIsSign() == 1) {// 签到成功
                        ToastUtil.show(getView(), "签到成功");

                        model.arrive("odm/arriveMainOrder", currentTaskId, "");

                        // 3s之后调用天猫接口回传
                        // currentTaskInfo is read when the callback fires, 3 s after the arrive
                        // request. Tapping another row in that window changes which main order is
                        // reported.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (currentTaskInfo != null && getView() != null)
                                    signMsfResult(String.valueOf(true), currentTaskInfo.getMainOrderNo());
                            }
                        }, 3000);
                    }
                    isCallBackSign = false;
                } else {
                    // Tap path: a flag of 0 only toasts the message. Otherwise isSign 1 calls the
                    // server arrive directly, and any other value goes through arrive(), which
                    // opens the MSF app for Tmall orders.
                    if (validityResult.getFlag() != 0) {
                        if (validityResult.getIsSign() == 1) {
                            model.arrive("odm/arriveMainOrder", currentTaskId, "");
                        } else {
                            arrive();
                        }
                    } else {
                        ToastUtils.showShort(validityResult.getMsg());
                    }
                    return;
                }
                break;
            case "TaskListEarlyWarningModelgetSubWorker"://转包
                SubAssignInfo assignInfo = GsonUtils.fromJson(resJson, SubAssignInfo.class);

                if (assignInfo != null) {
                    showSubWorkerListDialog(assignInfo);
                } else {
                    fail("数据解析失败");
                }
                break;
            case "TaskListEarlyWarningModelassign":
                // fail() only closes the progress dialog and toasts, so here it shows the success
                // text; the list then reloads so the reassigned task drops out or updates.
                fail("指派成功");

                getAlarmList(StringUtils.getStringWithWord(getView().earlyWarningItemModel.getAlarmRuleId() + "",""));
                break;
        }
    }

    private void showAppoConformDialog(){
        // The forced-upgrade check runs before the dialog is dismissed, so when the warning shows,
        // the condition dialog stays open.
        DialogFactory.getAppoConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (showQGAppWarn(getView(), currentTaskInfo)) {//强改升级触发
                    return;
                }

                DialogFactory.dismissAppoConditionDialog();
                LaunchUtil.getInstance(getView())
                        .putExtra("taskInfo", currentTaskInfo)
                        .putExtra("srcActivity", "TaskListEarlyWarningActivity")
                        .startActivity(AppoActivity.class);
            }
        });
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        ToastUtils.showShort(msg);
    }

    @Override
    public void clickByViewId(View view, Object item, int position) {
        if (isDoubleClick(view.getId(), 1000L)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }

        UmengUtil.onEvent(getView(), "TaskListEarlyWarningActivity", view);

        // The shared fields are set before any request so the later response handlers and
        // updateTask act on this row.
        currentPosition = position;

        TaskInfo taskInfo = (TaskInfo) item;
        currentTaskId = taskInfo.getTaskId();
        currentTaskInfo = taskInfo;

        isTmallOrder = isTmallOder(taskInfo);

        switch (view.getId()) {
            case R.id.layout:
                postEvent("gotoTaskDetail" + "TaskListEarlyWarningActivity", taskInfo);
                break;
            case R.id.iv_phone:
                postEvent("gotoCall" + "TaskListEarlyWarningActivity", taskInfo);
                break;
            case R.id.btn_finish:
                finishTaskId = taskInfo.getTaskId();
                model.finish("odm/finish", taskInfo.getTaskId());
                break;
            case R.id.btn_appo://预约
                showProgressViewDialog();

                // Cached globally because signMsfResult and other screens read the task from
                // TaskCache, not from this presenter.
                TaskCache.taskInfoCache = taskInfo;

                model.appoCondition("odm/appo_condition", TaskCache.taskInfoCache.getTaskId());
                break;
            case R.id.btn_arrive://签到
                // The sign-in condition is requested only after a location fix succeeds;
                // currentTaskId is read when the fix arrives, not when the tap happened.
                initAMapOption(new MyLocationListener() {
                    @Override
                    public void getLocationSuccess(AMapLocation amapLocation) {
                        model.signIn("odm/signIn_condition", currentTaskId, "");
                    }

                    @Override
                    public void getLocationFail() {
                        ToastUtils.showShort("经纬度获取失败,请确认开启了定位权限和定位服务,稍后再试");
                    }
                });
                break;
            case R.id.btn_sub://转包
                model.getSubWorker(currentTaskId);
                break;
            case R.id.btn_changeAppo://改约
                // Rescheduling opens only when isCanAgainAppo is 1; otherwise a dialog shows the
                // server's text, or a default message when that is empty.
                if(currentTaskInfo.getIsCanAgainAppo() == 1){
                    LaunchUtil.getInstance(getView())
                            .putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", "TaskListEarlyWarningActivity")
                            .startActivity(AppoChangeActivity.class);
                }else{
                    String content = StringUtils.getStringWithWord(currentTaskInfo.getCannotAppoContent(),"预约次数已用完,如需变更需联系客服,客服核实后将为您修改上门时间");
                    showAppoChangeDialog(content);
                }
                break;
        }
    }

    @Override
    protected TaskListEarlyWarningModel createModel() {
        return new TaskListEarlyWarningModel();
    }

    private void signMsf() {
        // Stores the task in TaskCache so signMsfResult, which runs after the MSF app returns,
        // reports for this task. The outer ids and source order number identify the order to that
        // app.
        if (showQGAppWarn(getView(), currentTaskInfo)) {//强改升级触发
            return;
        }

        TaskCache.taskInfoCache = currentTaskInfo;
        String srcOrderNo = currentTaskInfo.getSrcOrderNo();
        String outerIds = getOuterIds(currentTaskInfo);

        MSFUtil.openMmasterApp(getView(), outerIds,
                "MSF_APP_ID_PLACEHOLDER", srcOrderNo, TaskCode.SERVICE_TYPE,
                TaskCode.SIGN_MSF_REQUEST);
    }

    private void inflateTaskData() {
        // Any step other than appointment or arrival becomes an install row. The position is
        // absolute across pages: with a page size of 10, item i = 2 on page 3 gets (3 - 1) * 10 +
        // 2 = 22. A null taskList gives an empty page.
        tModelList = null;
        tModelList = new ArrayList();

        if (taskList != null) {
            for (int i = 0; i < taskList.getAlarmList().size(); i++) {
                if (taskList.getAlarmList().get(i).getStep() == TaskCode.TASK_STEP_APPO) {
                    TSubAppoModel model = new TSubAppoModel();
                    model.setTaskInfo(taskList.getAlarmList().get(i));
                    model.setPosition((pageIndex - 1) * PAGE_SIZE + i);
                    tModelList.add(model);
                } else if (taskList.getAlarmList().get(i).getStep() == TaskCode.TASK_STEP_ARRIVE) {
                    TSubArriveModel model = new TSubArriveModel();
                    model.setTaskInfo(taskList.getAlarmList().get(i));
                    model.setPosition((pageIndex - 1) * PAGE_SIZE + i);
                    tModelList.add(model);
                } else {
                    TSubInstallModel model = new TSubInstallModel();
                    model.setTaskInfo(taskList.getAlarmList().get(i));
                    model.setPosition((pageIndex - 1) * PAGE_SIZE + i);
                    tModelList.add(model);
                }
            }

            taskList = null;
        }

        updateTaskData();
    }

    private void updateTaskData() {
        // An empty first page adds nothing; the adapter was already cleared by the reload. A short
        // page, including an empty later page, is appended and the footer is dropped. A full page
        // is appended and the footer is moved back to the end, so it appears only once.
        if (pageIndex == 1 && (tModelList.size() <= 0)) {
            hasMore = false;
        } else {
            if (tModelList.size() < PAGE_SIZE) {
                hasMore = false;
                mAdapter.addData(tModelList);
                mAdapter.removeFooter(mLoadMoreFooterModel);
            } else if (tModelList.size() >= PAGE_SIZE) {
                hasMore = true;
                mAdapter.addData(tModelList);
                mAdapter.removeFooter(mLoadMoreFooterModel);
                mAdapter.addFooter(mLoadMoreFooterModel);
            }
        }
    }

    public void updateTask(String leaveTime) {
        // Writes the new leave time into the tapped row and redraws it. The cast is chosen from
        // currentTaskInfo's step, which must match the row type inflateTaskData built at
        // currentPosition. Rows built as install rows for other steps are redrawn without being
        // changed.
        if (-1 == currentPosition) {
            return;
        }

        if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_APPO) {
            ((TSubAppoModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_ARRIVE) {
            ((TSubArriveModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
        } else if (currentTaskInfo.getStep() == TaskCode.TASK_STEP_INSTALL) {
            ((TSubInstallModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
        }

        mAdapter.notifyItemChanged(currentPosition);
    }

    public void getAlarmList(final String alarmRuleId){
        // Stops the swipe spinner and shows the progress dialog at once. After 1 s it clears all
        // rows and requests page 1, and updateTaskData then corrects hasMore from the page size.
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        // A load-more still waiting in its delay sees this and does nothing.
        hasMore = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hasMore = true;
                mAdapter.clearData();
                pageIndex = 1;

                model.getAlarmList(pageIndex,alarmRuleId);
            }
        }, 1000);
    }

    private void showSignInDialog() {
        // Repeats the Tmall/arrive branching used for a type -1 sign-in condition; the dialog
        // closes after the request is sent, and throttled taps leave it open.
        DialogFactory.getSignConditionDialog(getView(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isDoubleClick(view.getId())) {
                    ToastUtils.showShort("点击太过频繁，请稍等片刻！！");
                    return;
                }

                if (isTmallOrder) {// 天猫订单
                    model.isVerify("odm/validitf", currentTaskId, "");
                } else {
                    arrive();
                }
                DialogFactory.dismissSignConditionDialog();
            }
        });
    }

    public void signMsfResult(String result, String mainOrderId) {
        // Reports for the task in TaskCache, which may differ from currentTaskInfo. With no cached
        // task it only toasts the result and the order id.
        if (TaskCache.taskInfoCache == null) {
            fail("天猫回传信息失败\nresult:" + result + ",mainOrderId:" + mainOrderId);
            return;
        }
        model.signResult("odm/signResult", TaskCache.taskInfoCache.getTaskId(), result, TaskCode.MSF_STEP_ARRIVE, mainOrderId, PreHandler.getUserDTO(getView()));
    }

    /**
     * 天猫签到
     *
     * @param taskId
     */
    public void doVerify(String taskId, boolean isCallBackSign) {
        // Setting isCallBackSign makes the odm/validitf response take the callback branch, which
        // arrives and reports to Tmall when isSign is 1.
        this.isCallBackSign = isCallBackSign;
        model.isVerify("odm/validitf", taskId, "");
    }

    /**
     * 到达
     */
    public void modelArrive(String taskId) {
        model.arrive("odm/arriveMainOrder", taskId, "");
    }

    private void arrive() {
        // Tmall orders open the MSF app instead of calling the server arrive; the arrive for them
        // comes from the verify flow.
        if (isTmallOrder) {//天猫订单
            signMsf();
        } else {
            model.arrive("odm/arriveMainOrder", currentTaskId, "");
        }
    }

    @Override
    public void onRefresh() {
        getAlarmList(StringUtils.getStringWithWord(getView().earlyWarningItemModel.getAlarmRuleId() + "",""));
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!hasMore || getView() == null) {
                    mLoadMoreFooterModel.canLoadMore();
                    return;
                }

                mLoadMoreFooterModel.canLoadMore();

                pageIndex = pageIndex + 1;
                model.getAlarmList(pageIndex,getView().earlyWarningItemModel.getAlarmRuleId()+"");
            }
        }, 1000);
    }

    public void showSubWorkerListDialog(final SubAssignInfo subAssignInfo) {
        // Any earlier list dialog is closed first. Each dialog gets its own factory, built with
        // the user's change-price permission, which holds the chosen worker and amount.
        DialogFactory.dismissDialog(subWorkerListDialog);

        final SubWorkerListDialogFactory factory = new SubWorkerListDialogFactory(GlobalCache.getInstance().getUserInfo().isCanChangePrice());
        subWorkerListDialog = factory.getSubWorkerListDialog(getView(), subAssignInfo, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_finish) {
                    // A transfer amount above the order amount needs a second confirmation;
                    // otherwise the task is assigned and the list dialog closes even if assignSub
                    // sent nothing.
                    if (factory.getTranceAmount() > subAssignInfo.getOrderAmount()) {
                        showTransferAffirmDialog(factory);
                    } else {
                        assignSub(factory);

                        DialogFactory.dismissDialog(subWorkerListDialog);
                    }
                } else if (v.getId() == R.id.dialog_cancel) {
                    DialogFactory.dismissDialog(subWorkerListDialog);
                }
            }
        });
        subWorkerListDialog.show();
    }

    public void showTransferAffirmDialog(final SubWorkerListDialogFactory factory) {
        // Confirming assigns the task and closes both this dialog and the worker list; cancel
        // closes only this one.
        DialogFactory.dismissDialog(transferAffirmDialog);

        transferAffirmDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示", "当前派单价格高于原价,请确认",
                "确认派单", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            /*左侧按钮*/
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                break;
                            /*右侧按钮*/
                            case R.id.tv_right_twobtn_dialog:
                                assignSub(factory);

                                DialogFactory.dismissDialog(transferAffirmDialog);
                                DialogFactory.dismissDialog(subWorkerListDialog);
                                break;
                        }
                    }
                });

        transferAffirmDialog.show();
    }

    public String getOuterIds(List<TaskInfo> taskInfos) {
        // Joins the tasks' outIds with commas: three tasks with ids a, b and c give "a,b,c"; a
        // null or empty list gives "".
        StringBuilder outerId = new StringBuilder();
        if (taskInfos != null) {
            for (int i = 0; i < taskInfos.size(); i++) {
                outerId.append(taskInfos.get(i).getOutId());
                if (i != taskInfos.size() - 1) {
                    outerId.append(",");
                }
            }
        }
        return outerId.toString();
    }

    private void assignSub(SubWorkerListDialogFactory factory) {
        // No request is sent when the factory has no transfer info. Otherwise the stored user id
        // and token and the tapped task id are filled in before the assign call, whose response
        // reloads the list.
        TransferInfoBean transferInfo = factory.getTransferInfo();
        if (transferInfo != null) {
            transferInfo.setUserid(SharedPreferencesUtils.getSharePrefString("userid"));
            transferInfo.setToken(SharedPreferencesUtils.getSharePrefString("token"));
            transferInfo.setTaskId(currentTaskId);
            model.assignSub(transferInfo);
        }
    }
}
