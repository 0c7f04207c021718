/*
 * Shows a paged list of a sub-worker's finished orders, with pull-to-refresh and load-more.
 * initialize builds the adapter, registers a row provider for each model type, attaches listeners
 * and fetches page 1. getTaskList resets to page 1 after a one-second delay, while onLoadMore
 * moves to the next page after the same delay while hasMore holds; both end in taskRequest. The
 * response comes back in requestCallBack, where filtrateData wraps each task in a TDoneModel row
 * and updateData appends the rows and sets hasMore and the footer from the page size. fail steps
 * pageIndex back so that the failed page is asked for again.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.presenter.SPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.workermanage.SubWorkerFinishOrderModel;
import com.garlatia.hbhforworkers.subworkermodule.ui.workermanage.SubWorkerFinishOrderActivity;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TDoneModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TDoneProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class SubWorkerFinishOrderPresenter extends SPresenter<SubWorkerFinishOrderActivity,SubWorkerFinishOrderModel> implements
        LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {

    /**
     * One-based page number sent to the server; 1 marks a fresh list.
     */
    private int pageIndex = 1;
    /**
     * Whether another page may exist. It is set by updateData and forced to true when the list is
     * reloaded.
     */
    private boolean hasMore = false;

    private Handler handler = new Handler();
    /**
     * Set to -1 in initialize and to the clicked row's position on each click.
     */
    private int currentPosition;
    private String currentTaskId;
    private TaskInfo currentTaskInfo;

    private TaskInList taskInList;                      //model
    private List tModelList;
    private TNoDataModel mNoDataModel;
    private LoadMoreFooterModel mLoadMoreFooterModel;

    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;

    @Override
    protected String setViewTag() {
        return getView().VIEW_TAG;
    }

    @Override
    protected SubWorkerFinishOrderModel createModel() {
        return new SubWorkerFinishOrderModel();
    }

    @Override
    public void initialize() {
        currentPosition = -1;

        initView();//view组件初始化
        registerModel();//组件与model注册
        initEvent();//事件初始化
        getTaskList();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        mAdapter.register(TDoneModel.class, new TDoneProvider(getView()));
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

    public void filtrateData() {
        // A new list is built for each response, so rows from earlier pages are not added a second
        // time.
        tModelList = null;
        tModelList = new ArrayList();

        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); ++i) {
                TaskInfo taskInfo = taskInList.getTaskList().get(i);

                TDoneModel tDoneModel = new TDoneModel();

                tDoneModel.setTaskInfo(taskInfo);

                tModelList.add(tDoneModel);

            }

            // Cleared after conversion, so a later call without a new response yields an empty
            // list.
            taskInList = null;
        }

        updateData();
    }

    private void updateData() {
        // An empty first page replaces everything with the no-data row. A short page, and an empty
        // later page such as page 2 with 0 rows, appends what it has and drops the footer. A full
        // page re-adds the footer after removing it, so there is exactly one footer and it sits at
        // the end.
        if (pageIndex == 1 && tModelList.size() <= 0) {
            hasMore = false;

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
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    @Override
    public void requestCallBack(String code, Object object) {
        switch (code) {
            case "SubWorkerFinishOrderModelgetFinishOrder":
                taskInList = null;
                taskInList = GsonUtils.fromJson((String)object,TaskInList.class);

                filtrateData();
                break;
        }
    }

    @Override
    public void fail(String msg) {
        // Load-more raises pageIndex before it requests, so a failed page 3 drops back to 2 and
        // the next load-more asks for page 3 again. Page 1 is never lowered.
        if (pageIndex > 1) pageIndex--;
        super.fail(msg);
    }


    @Override
    public void onLoadMore() {
        // hasMore and the view are checked only when the delayed task runs, since either may have
        // changed during the one-second wait.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (hasMore && getView() != null) {
                    mLoadMoreFooterModel.canLoadMore();

                    pageIndex++;
                    taskRequest();
                }
            }
        }, 1000L);
    }

    @Override
    public void clickByViewId(View view, Object object, int position) {
        // A second click on the same view id within 1000 ms is ignored.
        if (isDoubleClick(view.getId(), 1000L)) {
            return;
        }
        UmengUtil.onEvent(getView(), getView().VIEW_TAG, view);


        currentPosition = position;
        // The row click passes the TaskInfo itself, which is kept with its position and id for the
        // detail launch.
        TaskInfo info = (TaskInfo) object;
        currentTaskId = info.getTaskId();
        currentTaskInfo = info;
        switch (view.getId()) {
            case R.id.layout:
                // Opens the task detail, passing the task's closed state as "isDelete" along with
                // its id and step.
                LaunchUtil.getInstance(getView())
                        .putExtra("srcActivity", getView().VIEW_TAG)
                        .putExtra("isDelete", String.valueOf(currentTaskInfo.getIsClosed()))
                        .putExtra("taskId", currentTaskId)
                        .putExtra("taskStep", currentTaskInfo.getStep())
                        .startActivity(TaskDetailActivity.class);
                break;
        }
    }


    @Override
    public void onRefresh() {
        getTaskList();
    }

    public void getTaskList() {
        showProgressViewDialog();

        // The pull spinner is stopped at once, and the progress dialog stands in for it during the
        // reload.
        getView().srlRefresh.setRefreshing(false);

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                hasMore = true;//重新读取列表时，重新赋予true，不然会根据上次判定显示底部刷新
                mAdapter.clearData();
                pageIndex = 1;//重新初始化传给服务器的数值
                taskRequest();
            }
        }, 1000L);

    }

    private void taskRequest() {
        // The worker id goes through getStringWithWord with an empty fallback before it is sent
        // with the page number.
        model.getFinishOrder(StringUtils.getStringWithWord(getView().subWorker.getWorkerId(),""),pageIndex);
    }
}
