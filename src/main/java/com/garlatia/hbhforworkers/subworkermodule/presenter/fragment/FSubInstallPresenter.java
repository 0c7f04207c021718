/*
 * Drives a paged list of install tasks inside a fragment and handles the buttons on each row.
 * getTaskList runs on pull-to-refresh and after a finish reply: it resets paging and, after a
 * one-second delay, asks the model for page 1. onLoadMore asks for the next page the same way. The
 * model answers through success with a tag, and the list reply is parsed, wrapped into
 * TSubInstallModel rows and appended by updateData, which also decides whether the load-more
 * footer stays. pageIndex only takes the value of requestedPage after a successful list reply, so
 * a failed request leaves the loaded page count unchanged.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.mainorder.FinishInfo;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.fragment.FSubInstallModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TSubInstallModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TSubInstallProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.fragment.SubInstallFragment;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TInstallModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class FSubInstallPresenter extends FPresenter<SubInstallFragment, FSubInstallModel> implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener{

    private LoadMoreFooterModel mLoadMoreFooterModel;
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    private List tModelList;
    private TaskInList taskInList;
    /**
     * Last page actually loaded; advanced only in success, and onLoadMore derives the next request
     * from it.
     */
    private int pageIndex = 1;
    /**
     * Page number of the request in flight, sent by taskRequest and copied into pageIndex once its
     * reply arrives.
     */
    private int requestedPage = 1;
    /**
     * Gate checked by onLoadMore; set by updateData from the size of each page and forced true by
     * getTaskList before reloading page 1.
     */
    private boolean hasMore = false;
    private Handler handler = new Handler();
    private String currentTaskId;
    /**
     * Kept apart from currentTaskId, which every click overwrites, so the reward screen opens for
     * the task that was finished even if another row was tapped before the reply came back.
     */
    private String finishTaskId;
    private TaskInfo currentTaskInfo;
    /**
     * Adapter index of the last clicked row, or -1 before any click; updateTask edits the row at
     * this index.
     */
    private int currentPosition;
    @Override
    protected FSubInstallModel createModel() {
        return new FSubInstallModel();
    }

    @Override
    public void initialize() {
        // The callback must be in place before any request, because all replies reach this
        // presenter only through success and fail.
        model.setModelCallBack(this);
        currentPosition = -1;
        initView();
        registerModel();
        initEvent();
    }

    private void initView() {
        mAdapter = new RecyclerAdapter(getView().getActivity());
        getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
        layoutManager = new LinearLayoutManager(getView().getActivity());
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        this.getView().rvRecyclerView.setAdapter(mAdapter);
    }


    private void registerModel() {
        mAdapter.register(TSubInstallModel.class, new TSubInstallProvider(getView().getActivity()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());

    }

    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().srlRefresh.setOnRefreshListener(this);
    }
/*******************************************************************网路请求处理*************************************************************/
    private void taskRequest() {
        // Sends requestedPage, not pageIndex, together with the main activity's inflateKey.
        model.getSubInstallList(requestedPage, StringUtils.getStringWithWord(getView().mainActivity.inflateKey,""));

    }
    private void inflaterData() {
        // Rebuilt for every reply, so it holds only the rows of the latest page; updateData
        // appends them to the adapter.
        tModelList = null;
        tModelList = new ArrayList();
        if (null != taskInList) {
            for (int i = 0;i<taskInList.getTaskList().size();i++) {
                TSubInstallModel mode = new TSubInstallModel();
                mode.setTaskInfo(taskInList.getTaskList().get(i));
                tModelList.add(mode);
            }
            // Cleared after use, so a later call without a new reply yields an empty page instead
            // of repeating the old rows.
            taskInList = null;
        }
        updateData();
    }

    private void updateData() {
        // Only an empty first page shows the no-data row. An empty later page falls to the next
        // branch and just drops the footer.
        if (pageIndex == 1&&tModelList.size()<= 0) {
            hasMore = false;
            mAdapter.clearData();
            mAdapter.addData(new TNoDataModel());
            mAdapter.removeFooter(mLoadMoreFooterModel);

        }else if(tModelList.size() < PAGE_SIZE){
            hasMore = false;
            mAdapter.addData(tModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);

        }else if (tModelList.size() >= PAGE_SIZE){
            hasMore = true;
            mAdapter.addData(tModelList);
            // The footer is removed before being added, so it appears once and ends up after the
            // rows just appended.
            mAdapter.removeFooter(mLoadMoreFooterModel);
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    @Override
    public void success(String tag, Object data) {
        //解决在activity 销毁的时候网路成功之后空指针
        if (getView() == null)return;
        dismissProgressViewDialog();
        switch (tag) {
            // The tag names the model and the call that produced the reply.
            case "FSubInstallModelgetSubInstallList":
                taskInList = null;
                taskInList = GsonUtils.fromJson((String)data,TaskInList.class);
                // The page is committed only here, after the reply has arrived.
                pageIndex = requestedPage;
                inflaterData();
                break;
            case "FSubInstallModelfinish":
                //刷新所有的
                postEvent("actionRefreshInstallFragment");
                postEvent("actionRefreshTodayFragment");
                postEvent("actionRefreshTomorrowFragment");
                postEvent("actionRefreshDayAfterTomFragment");
                // Reloads from page 1 so the list reflects the finished task.
                getTaskList();
                FinishInfo info = GsonUtils.fromJson((String)data,FinishInfo.class);
                if (null != info) {
                    // finishTaskId is the task that was passed to finish.
                    if (info.getCanOpenReward() == 1) {
                        //可以开红包
                        LaunchUtil.getInstance(getView().getActivity()).putExtra("taskId",finishTaskId).startActivity(EnvelopeActivity.class);
                    }
                }

                break;
        }

    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // Errors are posted as an event named after this view's tag. The double-tap warning in
        // clickByViewId travels the same way.
        postEvent("Error"+getView().VIEW_TAG,msg);
    }
    @Override
    public void onLoadMore() {
        // The check runs inside the delayed task because the fragment may be gone, or a refresh
        // may have changed hasMore, by the time it fires.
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
    public void updateTask(String updateTime) {
        // With no row clicked yet there is nothing to update. Otherwise the leave time of the last
        // clicked row is replaced and only that row is redrawn.
        if (-1 == currentPosition)return;
        TSubInstallModel mode = (TSubInstallModel)mAdapter.getData().get(currentPosition);
        mode.getTaskInfo().setLeaveTime(updateTime);
        mAdapter.notifyItemChanged(currentPosition);
    }

    /*******************************************************************页面控制处理*************************************************************/
    @Override
    public void clickByViewId(View view, Object object, int currentPosition) {
        // A second tap on the same view id within 1000 ms is rejected with a message and does
        // nothing else.
        if (isDoubleClick(view.getId(), 1000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView().getActivity(), getView().VIEW_TAG, view);
        // The position and task are stored before acting, so that updateTask and the finish reply
        // can refer back to them.
        this.currentPosition = currentPosition;
        TaskInfo info = (TaskInfo)object;
        currentTaskId = info.getTaskId();
        currentTaskInfo = info;
        switch (view.getId()) {
            case R.id.iv_phone:
                postEvent("gotoCall" + getView().VIEW_TAG, info);
                break;
            case R.id.layout:
                // The detail screen receives the source tag, the closed flag as a string, the task
                // id and its step.
                LaunchUtil.getInstance(getView().getActivity()).putExtra("srcActivity",getView().VIEW_TAG)
                        .putExtra("isDelete",String.valueOf(currentTaskInfo.getIsClosed()))
                        .putExtra("taskId",currentTaskId)
                        .putExtra("taskStep",currentTaskInfo.getStep())
                        .startActivity(TaskDetailActivity.class);
                break;
            case R.id.btn_finish:
                // Recorded before the request so the finish reply can open the envelope screen for
                // this task.
                finishTaskId = info.getTaskId();
                model.finish(info.getTaskId());
                break;
        }
    }
    @Override
    public void onRefresh() {
        getTaskList();
    }

    /**
     * 页面刷新
     */
    public void getTaskList(){
        postEvent("taskStatusAssignOrderActivity");
        // The swipe spinner is stopped at once and the progress dialog is shown instead until the
        // reply dismisses it.
        getView().srlRefresh.setRefreshing(false);
        showProgressViewDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null)return;
                // Paging state is reset only when the delayed task runs, just before page 1 is
                // requested, so a load-more page that arrives during the delay is still appended
                // and then cleared.
                hasMore = true;
                mAdapter.clearData();
                pageIndex = 1 ;
                requestedPage = 1;
                taskRequest();
            }
        }, 1000);
    }
}
