/*
 * Presenter for a paged, pull-to-refresh list of tasks in a RecyclerView, plus the actions offered
 * on each row. getTaskList runs on refresh and after an assignment; it resets paging after a
 * one-second delay and calls taskRequest. The model answers through success, where each tag picks
 * the handler: a list page becomes rows appended by updateData, which also decides whether a
 * load-more footer is shown. Row clicks record the selected task in shared fields, which later
 * callbacks read. These callbacks check appointment conditions before opening AppoActivity, or
 * fetch sub-workers to assign the task. initialize must run first because it builds the adapter
 * and footer that everything else uses.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.fragment;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.ConditionResult;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.fragment.FSubAppoModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubAppoModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TSubAppoProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.SubAppoFragment;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.AppoActivity;
import com.garlatia.hbhforworkers.widget.SubWorkerListDialogFactory;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

public class FSubAppoPresenter extends FPresenter<SubAppoFragment, FSubAppoModel> implements ModelCallBack,
        LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener,
        SwipeRefreshLayout.OnRefreshListener {
    @Override
    protected FSubAppoModel createModel() {
        return new FSubAppoModel();
    }
    @Override
    public void initialize() {
        model.setModelCallBack(this);

        // -1 means no row has been clicked yet, and updateTask ignores calls until one has.
        currentPosition = -1;

        //init view
        initView();

        //register model
        registerModel();

        //events
        initEvent();

    }
    /********************UI******************/
    private void initView() {
        // The adapter must exist before registerModel and initEvent, which is why initialize calls
        // them in this order.
        mAdapter = new RecyclerAdapter(getView().getActivity());

        // 刷新控件颜色
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn,
                R.color.msf_green);

        // 默认控件排列为线性排列
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);


    }

    private void registerModel() {
        // 绑定组件
        mAdapter.register(TSubAppoModel.class, new TSubAppoProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());

    }

    private void initEvent() {
        // 加载更多
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        // 设置加载更多
        mLoadMoreFooterModel.setLoadMoreListener(this);

        // 事件监听的处理
        mAdapter.setOnClickByViewIdListener(this);

        // 刷新
        getView().srlRefresh.setOnRefreshListener(this);
    }

    /***************************************/
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    private LinearLayoutManager layoutManager;

    /**
     * pageIndex is the last page actually applied, and requestedPage is the page being fetched.
     * pageIndex only advances on a successful response, so after a failed load-more the next
     * attempt asks for the same page again.
     */
    private int pageIndex = 1;
    private int requestedPage = 1;
    private boolean hasMore = false;

    private TaskInList taskInList;
    private List tModelList;

    private Handler handler = new Handler();

    private int currentPosition;
    private String currentTaskId;
    private TaskInfo currentTaskInfo;

    private Dialog transferAffirmDialog;
    private Dialog subWorkerListDialog;
    private ConditionResult conditionResult;

    /********************Business*****************************/
    private void taskRequest() {
       // Requests requestedPage, passing a key taken from the hosting main activity. The answer
       // arrives in success under the tag "FSubAppoModelgetSubAppoList".
       model.getSubAppoList(requestedPage,StringUtils.getStringWithWord(getView().mainActivity.inflateKey, ""));
    }

    private void inflaterData() {
        tModelList = null;
        tModelList = new ArrayList();
        // If the response parsed to null, the list stays empty, and updateData shows the no-data
        // row for page 1.
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                TSubAppoModel appoModel = new TSubAppoModel();
                appoModel.setTaskInfo(taskInList.getTaskList().get(i));
                tModelList.add(appoModel);
            }
            // Cleared after use so that a later call cannot append the same tasks twice.
            taskInList = null;
        }
        updateData();
    }

    private void updateData() {
        // Page 1 with no rows clears the list, shows a single TNoDataModel row and drops the
        // footer. A later page with no rows takes the else branch: zero is below PAGE_SIZE, so
        // nothing is appended and the footer is removed.
        if (pageIndex == 1 && tModelList.size() <= 0) {
            hasMore = false;

            mAdapter.clearData();

            mAdapter.addData(new TNoDataModel());
            // 清理加载更多
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else {
            // Fewer than PAGE_SIZE rows means this was the last page. A full page sets hasMore so
            // that onLoadMore will fetch the next one.
            if (tModelList.size() < PAGE_SIZE) {
                hasMore = false;

                mAdapter.addData(tModelList);
                // 清理加载更多
                mAdapter.removeFooter(mLoadMoreFooterModel);
            } else if (tModelList.size() >= PAGE_SIZE) {
                hasMore = true;

                mAdapter.addData(tModelList);

                // The footer is removed and then added again so that exactly one footer stays
                // after the newly appended rows.
                mAdapter.removeFooter(mLoadMoreFooterModel);
                mAdapter.addFooter(mLoadMoreFooterModel);
            }
        }
    }

    private void showAppoConformDialog() {
        DialogFactory.getAppoConditionDialog(getView().getActivity(), conditionResult, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When showQGAppWarn returns true, the launch is skipped and the condition dialog
                // stays open.
                if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                    return;
                }
                DialogFactory.dismissAppoConditionDialog();
                LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                        .putExtra("srcActivity", "SubAppoFragment")
                        .startActivity(AppoActivity.class);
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
            // Tags are the model class name followed by the method name.
            case "FSubAppoModelgetSubAppoList":
                taskInList = null;
                taskInList = GsonUtils.fromJson((String) data, TaskInList.class);
                // This is the only place pageIndex advances, and only after the requested page has
                // arrived.
                pageIndex = requestedPage;
                inflaterData();
                break;
            case "FSubAppoModelappoCondition":
                conditionResult = null;
                conditionResult = GsonUtils.fromJson((String) data, ConditionResult.class);
                if (conditionResult == null) {
                    fail("获取信息失败" + tag);
                    return;
                }

                // A type of -1 goes straight to AppoActivity, with the same showQGAppWarn check as
                // the dialog path. Any other type shows the condition dialog first.
                if (conditionResult.getType() == -1) {
                    if (showQGAppWarn(getView().getActivity(), currentTaskInfo)) {
                        return;
                    }
                    LaunchUtil.getInstance(getView().getContext()).putExtra("taskInfo", currentTaskInfo)
                            .putExtra("srcActivity", "SubAppoFragment").
                            startActivity(AppoActivity.class);
                } else {
                    showAppoConformDialog();
                }
                break;
            case "FSubAppoModelgetSubWorker":
                SubAssignInfo mInfo = GsonUtils.fromJson((String) data, SubAssignInfo.class);
                if (mInfo != null) {
                    showSubWorkerListDialog(mInfo);
                } else {
                    fail("数据解析失败");
                }
                break;
            case "FSubAppoModelassign":
                // The success text is passed through fail, so it is posted as the error event and
                // the progress dialog is dismissed. The list is then reloaded from page 1.
                fail("指派成功");
                getTaskList();
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // Messages are not shown here. They are posted as an event named "ErrorSubAppoFragment"
        // for whatever handles it.
        postEvent("Error" + "SubAppoFragment",msg);
    }


    @Override
    public void onLoadMore() {
        // The check runs after the one-second delay, so it sees the current hasMore and view.
        // Example: after page 2 has been applied, this requests page 3.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore && getView() != null) {
                    mLoadMoreFooterModel.canLoadMore();

                    requestedPage = pageIndex + 1;
                    taskRequest();
                }
            }
        }, 1000);
    }
    /********************* Event *************************/

    // 更新出发时间
    public void updateTask(String leaveTime) {
        // currentPosition is set by the last row click and indexes the adapter's data, which must
        // hold a TSubAppoModel at that index.
        if (-1 == currentPosition) return;

        ((TSubAppoModel) mAdapter.getData().get(currentPosition)).getTaskInfo().setLeaveTime(leaveTime);
        mAdapter.notifyItemChanged(currentPosition);
    }

    @Override
    public void clickByViewId(View clickView, Object o, int position) {
        //友盟统计
        if (isDoubleClick(clickView.getId(), 1000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }

        UmengUtil.onEvent(getView().getActivity(), "SubAppoFragment", clickView);

        // These fields are set before the switch because later callbacks (appoCondition,
        // getSubWorker, assignSub, updateTask) act on whichever row was clicked last.
        currentPosition = position;
        TaskInfo taskInfo = ((TaskInfo) o);
        currentTaskId = taskInfo.getTaskId();
        currentTaskInfo = taskInfo;
        //点击事件的具体执行
        switch (clickView.getId()) {
            case R.id.btn_appo:
                // The static TaskCache field is shared beyond this presenter. It holds the task
                // whose appointment conditions are being checked.
                TaskCache.taskInfoCache = (TaskInfo) o;
                model.appoCondition(TaskCache.taskInfoCache.getTaskId());
                break;
            case R.id.btn_sub:
                model.getSubWorker(currentTaskId);
                break;
            case R.id.iv_phone://拨打电话事件
                postEvent("gotoCall" + "SubAppoFragment",taskInfo);
                break;

            case R.id.layout:// 进行详情页面展示
                LaunchUtil.getInstance(getView().getActivity()).putExtra("srcActivity", "SubAppoFragment")
                        .putExtra("isDelete", String.valueOf(currentTaskInfo.getIsClosed()))
                        .putExtra("taskId", currentTaskId)
                        .putExtra("taskStep", currentTaskInfo.getStep())
                        .startActivity(TaskDetailActivity.class);

                break;
            default:
                break;
        }
    }

    // 刷新事件
    @Override
    public void onRefresh() {
        getTaskList();
    }

    /********************* 外部事件接口 *************************/

    /**
     * 获取任务列表
     */
    public void getTaskList() {
        postEvent("taskStatusAssignOrderActivity");
        // The swipe spinner stops at once and the progress dialog takes its place until success or
        // fail dismisses it.
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        // 模拟加载延迟
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                // Paging is reset and the adapter cleared inside the delayed run, so page 1
                // results replace the list rather than being appended to it.
                hasMore = true;
                mAdapter.clearData();
                pageIndex = 1;
                requestedPage = 1;

                taskRequest();
            }
        }, 1000);
    }

   // 子工人展示

    public void showSubWorkerListDialog(final SubAssignInfo info) {
        // An earlier sub-worker dialog is closed before the field is replaced.
        DialogFactory.dismissDialog(subWorkerListDialog);
        final SubWorkerListDialogFactory factory = new SubWorkerListDialogFactory(GlobalCache.getInstance()
                .getUserInfo().isCanChangePrice());
        subWorkerListDialog = factory.getSubWorkerListDialog(getView().getActivity(), info, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.dialog_finish) { // 派单确认
                    // The entered amount is checked against the order amount. For example, with an
                    // order of 100 and an entered 120, a confirmation dialog appears first; 100 or
                    // less assigns at once.
                    if (factory.getTranceAmount() > info.getOrderAmount()) {
                        showTransferAffirmDialog(factory);
                    } else {
                        assignSub(factory);
                        DialogFactory.dismissDialog(subWorkerListDialog);
                    }
                } else if (v.getId() == R.id.dialog_cancel) // 取消按钮
                    DialogFactory.dismissDialog(subWorkerListDialog);
            }
        });
        subWorkerListDialog.show();
    }

    //转单
    /**
     * 转单确认
     */
    public void showTransferAffirmDialog(final SubWorkerListDialogFactory factory) {
        DialogFactory.dismissDialog(transferAffirmDialog);
        transferAffirmDialog = DialogFactory.getNomalTowButtonDialog(getView().getActivity(), "温馨提示",
                "当前派单价格高于原价,请确认", "确认派单", "取消",
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                              case R.id.tv_left_twobtn_dialog: {// 暂时不
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                break;
                            }
                            // Confirming assigns the task and closes both this dialog and the
                            // sub-worker list beneath it.
                            case R.id.tv_right_twobtn_dialog: {
                                assignSub(factory);//转单
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                DialogFactory.dismissDialog(subWorkerListDialog);
                                break;
                            }
                        }
                    }
                });
        transferAffirmDialog.show();
    }

    /**
     *
     * 转单调用获取token
     */
    private void assignSub(SubWorkerListDialogFactory factory) {
        // When the factory gives no transfer info, nothing is sent; the calling dialogs close
        // anyway.
        TransferInfoBean info = factory.getTransferInfo();
        if (info != null) {
            // The user id and token are read from shared preferences, and the task id comes from
            // the last clicked row. The result returns under the tag "FSubAppoModelassign".
            info.setUserid(SharedPreferencesUtils.getSharePrefString("userid"));
            info.setToken(SharedPreferencesUtils.getSharePrefString("token"));
            info.setTaskId(currentTaskId);
            model.assignSub(info);
        }
    }
}
