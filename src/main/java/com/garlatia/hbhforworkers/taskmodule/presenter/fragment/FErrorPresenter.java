/*
 * Drives the fragment's list of exception tasks. initialize wires a RecyclerAdapter with row
 * providers for closed, done and error tasks, a no-data row and a load-more footer, and it must
 * run before any fetch because it creates the adapter and footer. Pull-to-refresh and the footer
 * both lead to taskRequest, which picks a model call by user type. The model answers through
 * success or fail. success parses a TaskInList, and inflateData and updateData turn it into rows
 * and decide whether the footer stays. pageIndex, requestedPage and hasMore are shared between
 * these callbacks and the delayed runnables posted on the Handler.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.TaskCode;
import com.garlatia.hbhforworkers.taskmodule.model.fragment.FErrorModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TCloseModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TDoneModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TErrorModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TCloseProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TDoneProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TErrorProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.fragment.ErrorFragment;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class FErrorPresenter extends FPresenter<ErrorFragment, FErrorModel> implements
        ModelCallBack,
        LoadMoreFooterModel.LoadMoreListener,
        OnClickByViewIdListener,
        SwipeRefreshLayout.OnRefreshListener {

    //  组件
    private LinearLayoutManager layoutManager;
    /**
     * Holds every row of the list, including the no-data row and the footer. Refresh clears it and
     * each successful page appends to it.
     */
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;

    /**
     * Page numbers start at 1. A refresh resets it to 1 and only a load-more reply increments it.
     */
    private int pageIndex = 1;
    /**
     * The page sent with the next request. It is copied into pageIndex only when that request
     * succeeds, so a failed load-more leaves pageIndex unchanged and the next attempt asks for the
     * same page again.
     */
    private int requestedPage = 1;
    /**
     * Read by the delayed load-more runnable. It is set true when a refresh starts and recomputed
     * by updateData from the size of each page.
     */
    private boolean hasMore = false;
    /**
     * Posts the one-second delayed refresh and load-more runnables on the looper of the thread
     * that builds the presenter, so they run in order with the UI callbacks.
     */
    private Handler handler = new Handler();

    /**
     * Raw List of row models built per page. It mixes TCloseModel, TDoneModel and TErrorModel
     * entries, which the adapter tells apart by class.
     */
    private List tModelList;
    /**
     * Last parsed reply. It is filled by success and consumed and cleared by inflateData.
     */
    private TaskInList taskInList;

    @Override
    protected FErrorModel createModel() {
        return new FErrorModel();
    }


    /**
     * The callback must be set before any request is sent, otherwise replies from the model would
     * have nowhere to go.
     */
    @Override
    public void initialize() {
        model.setModelCallBack(this);

        //  初始化视图
        initViews();

        //  适配器注册 model
        registerModel();

        //  事件设置
        initEvent();

    }


    //  初始化视图
    private void initViews() {
        //  注册recyclerView adapter
        mAdapter = new RecyclerAdapter(getView().getActivity());
        //  设置刷新颜色
        getView().srlRefresh.setColorSchemeResources(
                R.color.blue,
                R.color.bg_color_red,
                R.color.bg_color_warn,
                R.color.msf_green
        );
        // 初始化布局管理器
        layoutManager = new LinearLayoutManager(getView().getActivity());
        //  初始化RecyclerView
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);
    }

    //  适配器注册 model
    private void registerModel() {
        //  视图注册
        mAdapter.register(TErrorModel.class, new TErrorProvider(getView().getActivity()));
        mAdapter.register(TCloseModel.class, new TCloseProvider(getView().getActivity()));
        mAdapter.register(TDoneModel.class, new TDoneProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    //  事件设置
    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        //  上拉加载监听
        mLoadMoreFooterModel.setLoadMoreListener(this);
        //  点击按钮监听
        mAdapter.setOnClickByViewIdListener(this);
        //  下拉刷新监听
        getView().srlRefresh.setOnRefreshListener(this);
    }

    //  查询任务列表
    public void getTaskList() {
        //  刷新完成，关闭刷新
        getView().srlRefresh.setRefreshing(false);
        // The swipe spinner is stopped at once and the progress dialog covers the one-second wait
        // that follows.
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The reset happens inside the runnable, so paging state changes only when the
                // request is actually sent. Setting hasMore here lets a load-more that fires after
                // the request go on to page 2.
                hasMore = true;
                mAdapter.clearData();
                pageIndex = 1;
                requestedPage = 1;
                taskRequest();
            }
        }, 1 * 1000);
    }

    //  按用户类型请求任务列表
    private void taskRequest() {
        // Auxiliary users get the sub-task query, headmen get the leader query, and every other
        // user type gets the plain task query. All three use the same tag, so success handles them
        // alike.
        if (GlobalCache.getInstance().getUserInfo().userType == UserInfo.USER_TYPE_AUXILIARY) {
            model.getSubTaskErrorList("odm/mainorder", requestedPage, PAGE_SIZE);
        } else {
            if (GlobalCache.getInstance().getUserInfo().userType == UserInfo.USER_TYPE_HEADMAN) {
                model.getLeaderTaskErrorList("odm/mainorder", requestedPage, PAGE_SIZE);
            } else {
                model.getTaskErrorList("odm/mainorder", requestedPage, PAGE_SIZE);
            }
        }

    }


    //  数据装载
    private void inflateData() {
        //  创建列表
        tModelList = null;
        tModelList = new ArrayList<>();
        // A null reply produces an empty list. On page 1, updateData then shows the no-data row.
        if (taskInList != null) {
            for (int i = 0; i < taskInList.getTaskList().size(); i++) {
                // Classification order matters: a closed flag wins over status. Only an open task
                // with TASK_STATUS_NORMAL becomes a done row, and every other status becomes an
                // error row.
                if (taskInList.getTaskList().get(i).getIsClosed() == 1) {
                    //  关闭的任务
                    TCloseModel model = new TCloseModel();
                    model.setTaskInfo(taskInList.getTaskList().get(i));
                    tModelList.add(model);
                } else {
                    //  已完成的任务
                    if (taskInList.getTaskList().get(i).getStatus() == TaskCode.TASK_STATUS_NORMAL) {
                        TDoneModel model = new TDoneModel();
                        model.setTaskInfo(taskInList.getTaskList().get(i));
                        tModelList.add(model);
                    } else {
                        //  异常的任务
                        TErrorModel model = new TErrorModel();
                        model.setTaskInfo(taskInList.getTaskList().get(i));
                        tModelList.add(model);
                    }
                }
            }

            // Cleared so that a later updateData cannot re-add the same page.
            taskInList = null;
        }

        //  更新数据,当pageindex ==1 时,加载是加载数据还是显示暂无数据
        updateData();
    }

    //  更新列表中的数据,判断是否需要加载更多,设置无数据
    private void updateData() {
        // An empty page counts as no data only on page 1. An empty later page falls to the next
        // branch, adds nothing and drops the footer.
        if (pageIndex == 1 && tModelList.size() <= 0) {
            hasMore = false;
            //  清空列表
            mAdapter.clearData();
            //  添加 没有数据
            mAdapter.addData(new TNoDataModel());
            // Removing the footer stops the empty list from offering load-more.
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() < PAGE_SIZE) {
            hasMore = false;
            mAdapter.addData(tModelList);
            //  移除加载更多尾部视图
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (tModelList.size() == PAGE_SIZE) {
            // A full page suggests more rows exist. The footer is removed before being added back
            // so that it is never appended twice and always ends up last, below the new rows.
            hasMore = true;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            //  添加加载更多尾部视图
            mAdapter.addFooter(mLoadMoreFooterModel);
        }

    }


    @Override
    public void success(String tag, Object data) {
        // A reply that arrives after the fragment's view is gone is dropped, before any adapter or
        // dialog work.
        if (null == getView()) {
            return;
        }
        dismissProgressViewDialog();
        switch (tag) {
            case "odm/mainorder":
            case "odm/closeTaskList":
                taskInList = null;
                taskInList = GsonUtils.fromJson((String) data, TaskInList.class);
                // The requested page becomes current only now. For example, after page 1 loads,
                // load-more sets requestedPage to 2, and this line makes pageIndex 2.
                pageIndex = requestedPage;
                inflateData();
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // The fragment handles errors through this event key. The double-click guard also reuses
        // this path to show its message.
        postEvent("Error" + "ErrorFragment", msg);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Checked after the delay because a refresh may have started in the meantime, or
                // the view may have gone.
                if (hasMore && null != getView()) {
                    mLoadMoreFooterModel.canLoadMore();
                    // Always derived from the last successful page rather than incremented. This
                    // keeps retries idempotent: a failure followed by a retry asks for the same
                    // page.
                    requestedPage = pageIndex + 1;
                    taskRequest();
                }
            }
        }, 1 * 1000);
    }

    @Override
    public void clickByViewId(View view, Object data, int position) {
        // Repeated taps on the same view id are rejected here, and the warning goes out through
        // fail instead of opening the detail twice.
        if (!isDoubleClick(view.getId())) {
            UmengUtil.onEvent(getView().getActivity(), "ErrorFragment", view);
            switch (view.getId()) {
                case R.id.layout:
                    //  跳转到任务详情
                    postEvent("gotoTaskDetail" + "ErrorFragment", data);
                    break;
            }
        } else {
            fail("点击太过频繁，请稍等片刻！！");
        }
    }

    @Override
    public void onRefresh() {
        // A swipe runs the same path as the first load: it resets to page 1 and clears the list
        // after the delay.
        getTaskList();
    }
}
