/*
 * Runs a keyword search over sub-orders and shows the results as a paged list that can be
 * refreshed, extended and acted on. A search stores the trimmed keyword, clears the list and asks
 * the model for page 1. The model's replies come back through success, which parses the JSON,
 * turns each task into a row model and appends the rows. Load-more asks for the next page the same
 * way. Tapping a row records it as the current task; the assign flow later fetches sub-workers,
 * shows a picker dialog and sends the assignment for that task.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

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

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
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
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.SearchSubOrderModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TAssignAppoModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TAssignArriveModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TAssignAppoProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TAssignArriveProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.SearchSubOrderActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TAppoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.widget.SubWorkerListDialogFactory;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the model callback and as the listener for load-more, row clicks, pull-to-refresh and
 * button clicks; initView and initEvent attach it to each of these sources.
 */
public class SearchSubOrderPresenter extends Presenter<SearchSubOrderActivity, SearchSubOrderModel>
        implements ModelCallBack,
        LoadMoreFooterModel.LoadMoreListener,
        OnClickByViewIdListener,
        SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener {

    /**
     * Page last received. Every new search sets it back to 1, and each load-more reply raises it
     * by one.
     */
    private int pageIndex = 1;
    /**
     * Page number sent with the latest request. It is copied into pageIndex only when that page's
     * reply arrives, so pageIndex never moves ahead of data that has been received.
     */
    private int requestedPage = 1;

    /**
     * Allows onLoadMore to fire a request. updateData sets it from the size of each reply, so a
     * short or empty page stops further paging.
     */
    private boolean hasMore = false;
    /**
     * Trimmed keyword from the last explicit search (IME search key or the search button), not
     * from each keystroke; refresh and paging reuse it.
     */
    private String key;

    /**
     * Created when the presenter is constructed and used for every delayed step, namely the
     * keyboard, the search and load-more.
     */
    private Handler handler = new Handler();

    private LoadMoreFooterModel mLoadMoreFooterModel;
    private RecyclerAdapter mAdapter;

    private TNoDataModel mNoDataModel;

    /**
     * Row models built from one reply only. updateData appends them to the adapter, so the
     * adapter, not this list, holds the accumulated pages.
     */
    private List tModelList;

    private LinearLayoutManager layoutManager;

    /**
     * Parsed reply, held only between success and inflaterData, which clears it after building
     * rows.
     */
    private TaskInList taskInList;

    /**
     * Row clicked last; -1 until the first click, which makes updateTask a no-op before that.
     */
    private int currentPosition;
    private String currentTaskId;
    private TaskInfo currentTaskInfo;

    @Override
    protected SearchSubOrderModel createModel() {
        return new SearchSubOrderModel();
    }

    @Override
    public void initialize() {
        // The callback must be set before any request is made, or replies would not reach success.
        // initView must run before registerModel and initEvent because it creates the adapter they
        // use.
        model.setModelCallBack(this);

        currentPosition = -1;

        initView();
        registerModel();
        initEvent();
    }

    private void initView() {

        mAdapter = new RecyclerAdapter(getView());

        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red,
                R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);

        getView().etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the field has text and hides it when the field
                // is empty; a null Editable leaves it unchanged.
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

                // Consumes only the search action. Returning false for other actions leaves them
                // to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    key = getView().etSearch.getText().toString().trim();
                    getTaskList();
                    return true;
                }
                return false;
            }
        });
        getView().ibCancel.setOnClickListener(this);
        getView().tvSearch.setOnClickListener(this);

        // Opens the keyboard after a one-second delay; the null check skips it if the view is gone
        // by then.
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

    private void registerModel() {
        mAdapter.register(TAssignAppoModel.class, new TAssignAppoProvider(getView()));
        mAdapter.register(TAssignArriveModel.class, new TAssignArriveProvider(getView()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);

        mNoDataModel = new TNoDataModel();
        mNoDataModel.setIconSrc(R.drawable.pic_no_sub_order);
        mAdapter.setOnClickByViewIdListener(this);

        getView().srlRefresh.setOnRefreshListener(this);
    }

    /**
     * Sends key and requestedPage. The reply arrives in success under the searchSubOrderList tag.
     */
    private void taskRequest() {
        model.searchSubOrderList(key, requestedPage);
    }

    /**
     * Maps each task by step: tasks at the arrive step become TAssignArriveModel rows, and every
     * other step becomes TAssignAppoModel. Each kind is drawn by the provider registered for it.
     */
    private void inflaterData() {
        tModelList = null;
        tModelList = new ArrayList();
        TAssignAppoModel holdModel;
        TAssignArriveModel arriveModel;
        TaskInfo taskInfo;
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                taskInfo = taskInList.getTaskList().get(i);
                // step 4: worker has arrived
                if (TaskCode.TASK_STEP_ARRIVE == taskInfo.getStep()) {
                    arriveModel = new TAssignArriveModel();
                    arriveModel.setTaskInfo(taskInfo);
                    tModelList.add(arriveModel);
                } else {
                    holdModel = new TAssignAppoModel();
                    holdModel.setTaskInfo(taskInfo);
                    tModelList.add(holdModel);
                }
            }
        }
        taskInList = null;
        updateData();
    }

    private void updateData() {

        // Three cases. An empty first page clears the list and shows the no-data row. Fewer than
        // PAGE_SIZE rows are appended as the last page without a footer. A full page is appended
        // with the footer and enables paging. For example, a page-2 reply with zero rows takes the
        // second branch: nothing is appended, the footer is removed and hasMore becomes false.
        if (pageIndex == 1 && tModelList.size() <= 0) {

            hasMore = false;

            // 这一刷新适配器，去清空一切数据
            mAdapter.clearData();

            mAdapter.addData(mNoDataModel);

            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() < PAGE_SIZE) {
            hasMore = false;

            mAdapter.addData(tModelList);

            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() >= PAGE_SIZE) {

            hasMore = true;

            mAdapter.addData(tModelList);

            mAdapter.removeFooter(mLoadMoreFooterModel);
            // Removing first keeps exactly one footer at the end, below the rows just appended.
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    @Override
    public void success(String tag, Object data) {
        // Replies can arrive after the screen is gone; returning here avoids touching a missing
        // view. The progress dialog is dismissed for every tag below.
        if (getView() == null) {
            return;
        }
        dismissProgressViewDialog();
        switch (tag) {
            case "SearchSubOrderModelsearchSubOrderList":
                taskInList = null;
                taskInList = GsonUtils.fromJson((String) data, TaskInList.class);
                // Marks the requested page as received before the rows are built, so updateData
                // sees page 1 only for a fresh search.
                pageIndex = requestedPage;
                inflaterData();
                break;
            case "SearchSubOrderModelgetSubWorker":
                SubAssignInfo subAssignInfo = GsonUtils.fromJson((String) data, SubAssignInfo.class);
                if (subAssignInfo != null) {
                    showSubWorkerListDialog(subAssignInfo);
                } else {
                    fail("数据解析失败");
                }
                break;
            // After a successful assignment, shows the message through fail, tells the sub-order
            // screen to refresh through an event, and reruns the current search from page 1.
            case "SearchSubOrderModelassign":
                fail("指派成功");
                postEvent("actionRefreshSubOrderActivity");
                getTaskList();
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // Closes the progress dialog and posts the message under this activity's error event. The
        // same path carries plain notices, such as the assignment-success text.
        postEvent("Error" + "SearchSubOrderActivity", msg);
    }

    // 加载更多
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Checked after the delay, so a page that was short in the meantime, or a closed
                // screen, cancels the request. For example, with pageIndex 2 this asks for page 3.
                if (hasMore && getView() != null) {
                    mLoadMoreFooterModel.canLoadMore();
                    // The model gets the next page number; pageIndex moves to it when the page
                    // arrives.
                    requestedPage = pageIndex + 1;
                    taskRequest();
                }
            }

        }, 1000);
    }

    //更新派单列表
    public void updateTask(String leaveTime) {
        // Updates the leave time of the last-clicked row in place and redraws only that row; it
        // casts to TAssignArriveModel when the row is one and otherwise to TAssignAppoModel.
        if (-1 == currentPosition) {
            return;
        }
        Object row = mAdapter.getData().get(currentPosition);
        if (row instanceof TAssignArriveModel) {
            ((TAssignArriveModel) row).getTaskInfo().setLeaveTime(leaveTime);
        } else {
            ((TAssignAppoModel) row).getTaskInfo().setLeaveTime(leaveTime);
        }
        mAdapter.notifyItemChanged(currentPosition);
    }


    @Override
    public void clickByViewId(View view, Object data, int position) {
        // Rejects a repeat click on the same view id within the given window, in milliseconds, and
        // shows a notice instead of acting.
        if (isDoubleClick(view.getId(), 1000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }

        // 友盟统计
        UmengUtil.onEvent(getView(), "SearchSubOrderActivity", view);

        // Records the row and task so that updateTask and the assign flow, which finish later,
        // know which task they belong to.
        currentPosition = position;
        TaskInfo taskInfo = (TaskInfo) data;
        currentTaskId = taskInfo.getTaskId();
        currentTaskInfo = taskInfo;

        switch (view.getId()) {
            case R.id.layout:
                // Opens the task detail screen with the source screen, the closed flag as text,
                // the task id and the step.
                LaunchUtil.getInstance(getView()).putExtra("srcActivity", "SearchSubOrderActivity")
                        .putExtra("isDelete", String.valueOf(currentTaskInfo.getIsClosed()))
                        .putExtra("taskId", currentTaskId)
                        .putExtra("taskStep", currentTaskInfo.getStep())
                        .startActivity(TaskDetailActivity.class);
                break;
            case R.id.iv_phone://打电话
                postEvent("gotoCall" + "SearchSubOrderActivity", taskInfo);
                break;
            case R.id.btn_sub:
                // Only requests the sub-workers; the picker dialog opens when the reply reaches
                // success under the getSubWorker tag.
                model.getSubWorker(currentTaskId);
                break;
        }
    }


    @Override
    public void onRefresh() {
        getTaskList();
    }

    public void getTaskList() {
        // An empty keyword stops the refresh spinner and shows a prompt instead of searching.
        if (CheckUtil.isEmpty(key)) {
            getView().srlRefresh.setRefreshing(false);
            fail("请输入关键字");
            return;
        }
        showProgressViewDialog();
        // The pull-to-refresh spinner is stopped at once, and the progress dialog shows the wait
        // instead until success or fail dismisses it.
        getView().srlRefresh.setRefreshing(false);
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                // The list is reset and both page counters return to 1 only when the delayed
                // request is sent, so the old rows stay visible during the delay.
                hasMore = true;
                mAdapter.clearData();
                pageIndex = 1;
                requestedPage = 1;
                taskRequest();
            }

        }, 1000);
    }

    @Override
    public void onClick(View view) {
        if (isDoubleClick(view.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        // 友盟统计
        UmengUtil.onEvent(getView(), "SearchSubOrderActivity", view);
        switch (view.getId()) {
            case R.id.tv_search:
                key = getView().etSearch.getText().toString().trim();
                getTaskList();
                break;
            case R.id.ib_cancel:
                getView().etSearch.setText("");
                // Places the cursor at the end of the now empty text and hides the clear button.
                getView().etSearch.setSelection(getView().etSearch.getText().toString().trim().length());
                getView().ibCancel.setVisibility(View.GONE);
                break;
        }
    }

    //指派
    private Dialog subWorkerListDialog;
    private Dialog transferAffirmDialog;//超额转价检查窗

    public void showSubWorkerListDialog(final SubAssignInfo subAssignInfo) {
        // Closes any earlier picker first so that only one is open. The factory is told from the
        // cached user info whether the price may be changed.
        DialogFactory.dismissDialog(subWorkerListDialog);
        final SubWorkerListDialogFactory factory = new SubWorkerListDialogFactory(
                GlobalCache.getInstance().getUserInfo().isCanChangePrice());
        subWorkerListDialog = factory.getSubWorkerListDialog(getView(), subAssignInfo,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View clickedView) {
                        if (clickedView.getId() == R.id.dialog_finish) {
                            // A transfer amount above the order amount needs confirmation. For
                            // example, 120 against 100 opens the confirm dialog, while 100 against
                            // 100 assigns at once and closes the picker.
                            if (factory.getTranceAmount() > subAssignInfo.getOrderAmount()) {
                                // 超额转价提醒
                                showTransferAffirmDialog(factory);
                            } else {
                                assignSub(factory);
                                DialogFactory.dismissDialog(subWorkerListDialog);
                            }

                        } else if (clickedView.getId() == R.id.dialog_cancel) {
                            DialogFactory.dismissDialog(subWorkerListDialog);
                        }
                    }
                });
        subWorkerListDialog.show();
    }

    /**
     * 超额转价确认
     */
    public void showTransferAffirmDialog(final SubWorkerListDialogFactory factory) {
        DialogFactory.dismissDialog(transferAffirmDialog);
        transferAffirmDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示",
                "当前派单价格高于原价,请确认", "确认派单", "取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view2) {

                        switch (view2.getId()) {
                            case R.id.tv_left_twobtn_dialog:
                                DialogFactory.dismissDialog(transferAffirmDialog);
                                break;
                            // Confirming assigns with the amounts still held by the picker's
                            // factory and then closes both dialogs.
                            case R.id.tv_right_twobtn_dialog:
                                assignSub(factory);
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


    private void assignSub(SubWorkerListDialogFactory factory) {
        // Sends nothing when the factory returns no transfer info. Otherwise it adds the stored
        // user id and token, and the task id of the last-clicked row, before calling the model.
        TransferInfoBean transferInfo = factory.getTransferInfo();
        if (transferInfo != null) {
            transferInfo.setUserid(SharedPreferencesUtils.getSharePrefString("userid"));
            transferInfo.setToken(SharedPreferencesUtils.getSharePrefString("token"));
            transferInfo.setTaskId(currentTaskId);
            model.assignSub(transferInfo);
        }
    }

}
