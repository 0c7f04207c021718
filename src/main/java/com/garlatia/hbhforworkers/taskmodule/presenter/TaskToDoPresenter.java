/*
 * Drives a paged, pull-to-refresh list of to-do tasks whose rows count down once a second.
 * initialize sets up the adapter, row providers, footer and listeners, then reloads; a reload
 * resets state and, after a one-second delay, asks the model for page 1. requestCallBack parses
 * the JSON reply, commits the requested page number, and inflateData turns each entry into a row
 * that updateData appends, also choosing placeholder or footer and starting the countdown.
 * Load-more asks for the next page through requestedPage, gated by hasMore; isStart keeps a single
 * countdown chain running over leaveTimeCountModelList. Taps open a detail or signing screen, or
 * reload when the task has run out of time.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.todo.WorkerTodoInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.todo.WorkerTodoInfo;
import com.garlatia.hbhforworkers.basemodule.presenter.SPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.TaskToDoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TToDoModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TToDoProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskToDoActivity;
import com.garlatia.hbhforworkers.usermodule.ui.personalcenter.SignPhotoActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own load-more, row-click and swipe-refresh listener; initEvent attaches all three.
 */
public class TaskToDoPresenter extends SPresenter<TaskToDoActivity, TaskToDoModel> implements LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {
        private RecyclerAdapter mAdapter;
        /**
         * One-based page number. It is reset to 1 on every reload and raised when a load-more
         * page arrives.
         */
        private int pageIndex = 1;
        /**
         * Page of the request in flight, copied into pageIndex only when the reply arrives, so a
         * request for page 3 leaves pageIndex at 2 until the data is back.
         */
        private int requestedPage = 1;
        private LinearLayoutManager layoutManager;
        private WorkerTodoInList todoTaskInList;
        /**
         * Rows built from the latest reply only; rebuilt per reply and appended to the adapter by
         * updateData.
         */
        private List tModelList;
        /**
         * Created without a looper argument, so it posts to the looper of the constructing thread;
         * reload delay, load-more delay and countdown ticks all run on it.
         */
        private Handler handler = new Handler();
        private LoadMoreFooterModel mLoadMoreFooterModel;
        /**
         * Set when a reload starts and after a full page; cleared on reload start, on an empty
         * first page and on a short page.
         */
        private boolean hasMore = false;
        private TNoDataModel tNoDataModel;
        private WorkerTodoInfo currentTaskInfo;
        /**
         * Rows still counting down, across every loaded page: inflateData adds, leaveTime removes
         * negative ones, and a reload swaps in a new empty list.
         */
        private List<TToDoModel> leaveTimeCountModelList;
        /**
         * True while a countdown tick is scheduled, so updateData does not start a second chain
         * that would tick rows twice a second.
         */
        private boolean isStart;
        private String currentTaskId;
        private int currentPosition;//当前的position


        @Override
        protected TaskToDoModel createModel() {
                return new TaskToDoModel();
        }

        @Override
        protected String setViewTag() {
                return getView().VIEW_TAG;
        }

        @Override
        public void initialize() {
                initViews();
                registerModel();
                initEvent();
                getTaskList();
        }

        private void initViews() {
                mAdapter = new RecyclerAdapter(getView());
                getView().srlSwipeRefreshLayout.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);

                layoutManager = new LinearLayoutManager(getView());
                getView().rvRecyclerView.setLayoutManager(layoutManager);
                getView().rvRecyclerView.setAdapter(mAdapter);
        }

        private void registerModel() {
                // Rows, the empty placeholder and the footer are all items of one adapter, each
                // drawn by the provider registered for its model class.
                mAdapter.register(TToDoModel.class, new TToDoProvider(getView()));
                mAdapter.register(TNoDataModel.class, new TNoDataProvider());
                mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
        }

        private void initEvent() {
                //初始化空数据提示和footer
                tNoDataModel = new TNoDataModel();
                tNoDataModel.setMessage("暂无待办事项");
                tNoDataModel.setIconSrc(R.drawable.pic_no_business);

                mLoadMoreFooterModel = new LoadMoreFooterModel();
                mLoadMoreFooterModel.setLoadMoreListener(this);
                mAdapter.setOnClickByViewIdListener(this);

                getView().srlSwipeRefreshLayout.setOnRefreshListener(this);
        }

        public void getTaskList() {
                // Posted on every reload, including pull-to-refresh and the expired-task tap,
                // before the delay.
                postEvent("refreshToDoTaskNum");
                // A load-more task still waiting in its delay sees this and does nothing.
                hasMore = false;
                // The swipe spinner stops at once and the progress dialog takes over;
                // requestCallBack dismisses it.
                getView().srlSwipeRefreshLayout.setRefreshing(false);
                showProgressViewDialog();
                handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                // The activity may be gone after the one-second delay.
                                if (getView() == null) return;
                                leaveTimeCountModelList = null;
                                // The countdown reads this field on each tick, so old rows stop
                                // ticking; if the list is still empty at the next tick, that chain
                                // ends and updateData later starts a new one.
                                leaveTimeCountModelList = new ArrayList<>();
                                hasMore = true;
                                // Clearing before the request lets the first page's rows start at
                                // adapter position 0, matching the positions inflateData computes.
                                mAdapter.clearData();
                                pageIndex = 1;
                                requestedPage = 1;
                                model.todoOrderList(pageIndex);
                        }
                }, 1000);
        }

        private void inflateData() {
                tModelList = null;
                tModelList = new ArrayList();
                if (todoTaskInList != null) {
                        for (int i = 0; i < todoTaskInList.getList().size(); i++) {
                                TToDoModel tToDoModel = new TToDoModel();
                                WorkerTodoInfo workerTodoInfo = todoTaskInList.getList().get(i);
                                // Adapter index of the row, later used by the countdown's
                                // notifyItemChanged; if PAGE_SIZE were 10, entry i = 3 of page 2
                                // gets (2 - 1) * 10 + 3 = 13.
                                tToDoModel.setPosition((pageIndex - 1) * PAGE_SIZE + i);
                                tToDoModel.setWorkerTodoInfo(workerTodoInfo);
                                // Every new row joins the countdown list; expired ones are dropped
                                // there on later ticks.
                                leaveTimeCountModelList.add(tToDoModel);
                                tModelList.add(tToDoModel);
                        }
                }
                updateData();
        }

        private void leaveTime() {
                isStart = true;
                handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                if (getView() == null) {
                                        isStart = false;
                                        return;
                                }
                                if(leaveTimeCountModelList!=null && leaveTimeCountModelList.size()>0) {
                                        for (int i=0;i<leaveTimeCountModelList.size();i++) {
                                                TToDoModel tToDoModel = leaveTimeCountModelList.get(i);
                                                long leaveTime = tToDoModel.getLeaveTime();
                                                // A negative remaining time takes the row out of the
                                                // countdown; i is stepped back so the element
                                                // shifted into slot i is still visited.
                                                if (leaveTime < 0) {
                                                        leaveTimeCountModelList.remove(i);
                                                        i--;
                                                } else {
                                                        // One second is taken off the task info, and only
                                                        // that row is redrawn, with the model as change
                                                        // payload.
                                                        tToDoModel.getWorkerTodoInfo().setLeaveSecond(leaveTime - 1);
                                                        mAdapter.notifyItemChanged(tToDoModel.getPosition(), tToDoModel);
                                                }
                                        }
                                        // Schedules the next tick while rows remain; once none are
                                        // left the chain ends and isStart is cleared.
                                        leaveTime();
                                }else {
                                        isStart = false;
                                }
                        }
                }, 1000);
        }

        private void updateData() {
                // An empty first page shows only the placeholder, with no footer and no further
                // loading.
                if (pageIndex == 1 && tModelList.size() <= 0) {
                        hasMore = false;
                        mAdapter.clearData();
                        mAdapter.addData(tNoDataModel);
                        mAdapter.removeFooter(mLoadMoreFooterModel);
                } else if (tModelList.size() < PAGE_SIZE) {
                        hasMore = false;
                        mAdapter.addData(tModelList);
                        mAdapter.removeFooter(mLoadMoreFooterModel);
                } else if (tModelList.size() >= PAGE_SIZE) {
                        hasMore = true;
                        mAdapter.addData(tModelList);
                        // Removing first keeps a single footer, and adding it after the new rows
                        // keeps it last.
                        mAdapter.removeFooter(mLoadMoreFooterModel);
                        mAdapter.addFooter(mLoadMoreFooterModel);
                }
                // Starts the countdown only when no chain is running, e.g. the first reply after a
                // reload.
                if (!isStart) {
                        leaveTime();
                }
        }

        @Override
        public void requestCallBack(String tag, Object result) {
                if (getView() == null) return;
                // The dialog is dismissed for every tag; only the to-do list reply is handled
                // below.
                dismissProgressViewDialog();
                switch (tag) {

                        case "TaskToDoModeltodoOrderList":
                                todoTaskInList = null;
                                todoTaskInList = GsonUtils.fromJson((String) result, WorkerTodoInList.class);
                                // Committing the page here makes inflateData and updateData see
                                // the page the reply belongs to.
                                pageIndex = requestedPage;
                                inflateData();
                                break;
                }
        }

        @Override
        public void onLoadMore() {
                handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                                // hasMore is checked after the delay, so a refresh in between clears
                                // it and this request is dropped.
                                if (!hasMore) {
                                        // canLoadMore is called as on the fetch path, so the
                                        // footer is reset even when nothing is requested.
                                        mLoadMoreFooterModel.canLoadMore();
                                        return;
                                }
                                //准备加载更多数据
                                if (getView() == null) return;
                                mLoadMoreFooterModel.canLoadMore();
                                // pageIndex moves to the new page only when its response arrives,
                                // so inflateData uses the new page number when computing positions.
                                requestedPage = pageIndex + 1;
                                model.todoOrderList(requestedPage);
                        }
                }, 1000);
        }

        /**
         * 任务点击事件
         */
        @Override
        public void clickByViewId(View view, Object item, int position) {
                // Rapid repeat taps on the same view id are rejected through fail without opening
                // anything.
                if (isDoubleClick(view.getId())) {
                        fail("点击太过频繁，请稍等片刻！！");
                        return;
                }
                UmengUtil.onEvent(getView(),getView().VIEW_TAG,view);
                // Position, task id and info of the tapped row stay in fields after the click.
                currentPosition = position;
                // The provider's item is cast to WorkerTodoInfo, so only that item type is
                // expected here.
                WorkerTodoInfo workerTodoInfo = (WorkerTodoInfo) item;
                currentTaskId = workerTodoInfo.getTaskId();
                currentTaskInfo = workerTodoInfo;
                switch (view.getId()) {
                        case R.id.layout:
                        case R.id.btn_todo://查看详情
                                // Type 1 opens even with no time left; other types need positive
                                // seconds, so a type 4 task reaches the signing screen only while
                                // time remains.
                                if(currentTaskInfo.getLeaveSecond() > 0 || currentTaskInfo.getType() == 1) {
                                        if (currentTaskInfo.getType() == 4) {
                                                LaunchUtil.getInstance(getView()).putExtra("todoTaskId",currentTaskInfo.getTodoTaskId()).startActivity(SignPhotoActivity.class);
                                        }else {
                                                LaunchUtil.getInstance(getView())
                                                        .putExtra("srcActivity", getView().VIEW_TAG)
                                                        .putExtra("taskId", currentTaskId)
                                                        .putExtra("taskTodoType", currentTaskInfo.getType())
                                                        .startActivity(TaskDetailActivity.class);
                                        }
                                }else{
                                        // An expired task is not opened; the user is told it has
                                        // ended and the list is reloaded, which replaces the stale
                                        // row.
                                        ToastUtils.showShort("当前任务已结束");
                                        getTaskList();
                                }
                                break;
                }
        }

        @Override
        public void onRefresh() {
                // Pull-to-refresh takes the same reload path, which stops the spinner at once and
                // shows the progress dialog.
                getTaskList();
        }

}
