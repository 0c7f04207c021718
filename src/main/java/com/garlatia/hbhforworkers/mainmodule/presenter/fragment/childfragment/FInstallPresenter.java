/*
 * Drives the installation task list: it requests pages of ten tasks from FInstallModel, turns each
 * returned task into a TInstallModel row in a RecyclerAdapter, and handles row clicks,
 * pull-to-refresh and scroll-to-load-more. Each request goes out under a tag, and success() routes
 * each response by that tag. A page response commits requestedPage into pageIndex before rows are
 * built. A finish response reloads the list and posts refresh events named for other fragments.
 * getTaskList resets paging and the adapter and serves both pull-to-refresh and the finish
 * response. Delayed requests and the countdown ticks all run on one shared Handler.
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment;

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
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.mainmodule.model.fragment.childfragment.FInstallModel;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.InstallFragment;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TInstallModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TInstallProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.action.EnvelopeActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.workmodule.ui.WorkCommitActivity;

import java.util.ArrayList;
import java.util.List;

public class FInstallPresenter extends FPresenter<InstallFragment, FInstallModel> implements
    ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener,
    SwipeRefreshLayout.OnRefreshListener {
  /**
   * Last parsed page response; inflaterData consumes it and sets it back to null.
   */
  private TaskInList taskInList;
  /**
   * Rows built from the most recent page only; updateData appends them to the adapter, which keeps
   * the rows of earlier pages.
   */
  private List tModelList;
  /**
   * 1-based page whose rows were shown last, used to number the rows of that page.
   */
  private int pageIndex = 1;
  /**
   * Page of the request in flight; it becomes pageIndex only when its response arrives.
   */
  private int requestedPage = 1;
  /**
   * True when the last page came back with ten or more rows, so onLoadMore may fetch the next one.
   */
  private boolean hasMore = false;
  private LoadMoreFooterModel mLoadMoreFooterModel;
  /**
   * Rows whose urge countdown leaveTimeUrge ticks once a second; getTaskList resets it to an empty
   * list.
   */
  private List<TInstallModel> leaveTimeCountModelList;
  private LinearLayoutManager layoutManager;
  /**
   * Runs the delayed requests and countdown ticks on the looper of the thread that created the
   * presenter.
   */
  private Handler handler = new Handler();
  private RecyclerAdapter mAdapter;
  /**
   * True while a leaveTimeUrge tick is scheduled; cleared when the list empties or the view is
   * gone.
   */
  private boolean isStart;
  private TaskInfo currentTaskInfo;
  private String currentTaskId;
  /**
   * Id of the task whose finish button was clicked last; read when the "odm/finish" response
   * arrives.
   */
  private String finishTaskId;

  @Override
  protected FInstallModel createModel() {
    return new FInstallModel();
  }

  @Override
  public void initialize() {
    // Set first so every model response reaches success or fail here.
    model.setModelCallBack(this);
    // -1 marks that no row has been clicked yet; updateTask does nothing until a click sets it.
    currentPosition = -1;
    // initView must run first, since registerModel and initEvent both use the adapter it creates.
    initView();
    registerModel();
    initEvent();
  }

  private void initView() {
    mAdapter = new RecyclerAdapter(getView().getActivity());
    getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red,
        R.color.bg_color_warn, R.color.msf_green);
    layoutManager = new LinearLayoutManager(getView().getActivity());
    getView().rvRecyclerView.setLayoutManager(layoutManager);
    getView().rvRecyclerView.setAdapter(mAdapter);
  }

  private void registerModel() {
    mAdapter.register(TInstallModel.class, new TInstallProvider(getView().getActivity()));
    mAdapter.register(TNoDataModel.class,
        new TNoDataProvider());
    mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
  }

  private void initEvent() {
    mLoadMoreFooterModel = new LoadMoreFooterModel();
    mLoadMoreFooterModel.setLoadMoreListener(this);
    mAdapter.setOnClickByViewIdListener(this);
    getView().srlRefresh.setOnRefreshListener(this);
  }

  private void taskRequest() {
    // The tag is the key success() switches on; 10 is the page size that inflaterData and
    // updateData also assume.
    model.getTaskInstallList("odm/mainorder", requestedPage, 10);
  }

  private void inflaterData() {
    tModelList = null;
    tModelList = new ArrayList<>();
    if (taskInList != null) {
      for (int i = 0; i < taskInList.getTaskList().size(); i++) {
        TInstallModel installModel = new TInstallModel();
        installModel.setTaskInfo(taskInList.getTaskList().get(i));
        // Rows are numbered across pages: with pageIndex 2, item i=3 gets position 13, the index
        // the countdown later passes to notifyItemChanged.
        installModel.setPosition((pageIndex - 1) * 10 + i);
        tModelList.add(installModel);
      }
      // Cleared so a page is never inflated twice; if parsing gave null, an empty list still
      // reaches updateData.
      taskInList = null;
    }
    updateData();
  }

  @Override
  public void success(String tag, Object data) {
    // Responses arriving after the view is gone are dropped, including the progress dialog
    // dismissal.
    if (getView() == null) return;
    dismissProgressViewDialog();
    switch (tag) {
      case "odm/mainorder":
        taskInList = null;
        taskInList = GsonUtils.fromJson((String) data, TaskInList.class);
        // Committed only here, so a failed request leaves pageIndex on the last page shown.
        pageIndex = requestedPage;
        inflaterData();
        break;
      case "odm/finish":
        postEvent("actionRefreshSubInstallFragment");
        postEvent("actionRefreshTodayFragment");
        postEvent("actionRefreshTomorrowFragment");
        postEvent("actionRefreshDayAfterTomFragment");
        // Reloads from page one, which after one second also clears the adapter and the countdown
        // list.
        getTaskList();
        FinishInfo finishInfo = GsonUtils.fromJson((String) data, FinishInfo.class);
        // finishTaskId was set by the click that sent this finish request.
        if (null != finishInfo && 1 == finishInfo.getCanOpenReward()) {
          //如果允许打开红包，就打开几率界面
          LaunchUtil.getInstance(getView().getActivity()).putExtra("taskId", finishTaskId).startActivity(EnvelopeActivity.class);
        }
        break;
    }
  }

  @Override
  public void fail(String msg) {
    dismissProgressViewDialog();
    // The message reaches the fragment as an event; clickByViewId also reports its
    // too-frequent-click message through this path.
    postEvent("ErrorInstallFragment", msg);
  }

  @Override
  public void onLoadMore() {
    // The request waits one second; if hasMore is false by then or the view is gone, nothing is
    // requested.
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        //放网络请求
        if (hasMore && getView() != null) {
          mLoadMoreFooterModel.canLoadMore();
          // pageIndex moves to the new page only when its response arrives, so inflaterData
          // numbers the new items with the new page.
          requestedPage = pageIndex + 1;
          taskRequest();
        }
      }
    }, 1000);
  }

  /**
   * Counts down each tracked row once a second by rescheduling itself until the list is empty. A
   * row is decremented while its value is zero or more and removed on the first tick that reads a
   * negative value, so a row at 0 is set to -1 and dropped on the next tick.
   */
  private void leaveTimeUrge() {
    isStart = true;
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (getView() == null) {
          isStart = false;
          return;
        } else if (null != leaveTimeCountModelList && leaveTimeCountModelList.size() > 0) {
          for (int i = 0; i < leaveTimeCountModelList.size(); i++) {
            TInstallModel urgeTaskModel = leaveTimeCountModelList.get(i);
            long urgeLeaveTime = urgeTaskModel.getLeaveTimeUrge();
            if (urgeLeaveTime < 0) {
              // Removal shifts later rows down; i-- makes the loop read the same index again so no
              // row is skipped.
              leaveTimeCountModelList.remove(i);
              i--;
            } else {
              urgeTaskModel.getTaskInfo().setLeaveTimeUrge(urgeLeaveTime - 1);
              mAdapter.notifyItemChanged(urgeTaskModel.getPosition(), urgeTaskModel);
              LogUtil.i("urgeLeaveTime:" + urgeLeaveTime + ",model.getPosition():" + urgeTaskModel.getPosition());
            }
          }
          leaveTimeUrge();
        } else {
          isStart = false;
        }
      }
    }, 1000);
  }

  private void updateData() {
    // An empty first page shows a single no-data row; a page under ten rows is treated as the last
    // one; a page of ten keeps the load-more footer. An empty later page takes the second branch
    // and only drops the footer.
    if (pageIndex == 1 && tModelList.size() <= 0) {
      hasMore = false;
      mAdapter.clearData();
      mAdapter.addData(new TNoDataModel());
      mAdapter.removeFooter(mLoadMoreFooterModel);
    } else if (tModelList.size() < 10) {
      hasMore = false;
      mAdapter.addData(tModelList);
      mAdapter.removeFooter(mLoadMoreFooterModel);
    } else if (tModelList.size() >= 10) {
      hasMore = true;
      mAdapter.addData(tModelList);
      mAdapter.removeFooter(mLoadMoreFooterModel);
      mAdapter.addFooter(mLoadMoreFooterModel);
    }
  }

  public void updateTask(String leaveTime) {
    // Edits the row of the last click; the item at that index must be a TInstallModel or the cast
    // fails.
    if (-1 == currentPosition) return;
    TInstallModel model = (TInstallModel) mAdapter.getData().get(currentPosition);
    model.getTaskInfo().setLeaveTime(leaveTime);
    mAdapter.notifyItemChanged(currentPosition);
  }

  /**
   * Adapter index of the last clicked row; -1 until the first click.
   */
  private int currentPosition;

  @Override
  public void clickByViewId(View view, Object object, int position) {
    // A second tap on the same view within 1000 ms is rejected with an error message instead of
    // acting.
    if (isDoubleClick(view.getId(), 1000)) {
      fail("点击太过频繁，请稍等片刻！！");
      return;
    }
    UmengUtil.onEvent(getView().getActivity(), "InstallFragment", view);
    // Recorded for every click, so updateTask edits whichever row was clicked last, whatever
    // button it was.
    this.currentPosition = position;
    TaskInfo taskInfo = (TaskInfo) object;
    currentTaskId = taskInfo.getTaskId();
    this.currentTaskInfo = taskInfo;
    switch (view.getId()) {
      case R.id.layout:
        postEvent("gotoTaskDetailInstallFragment", taskInfo);
        break;
      case R.id.iv_phone:
        postEvent("gotoCallInstallFragment", taskInfo);
        break;
      case R.id.btn_finish:
        // Stored before the request because success() receives only the response body and needs
        // this id to open the reward screen.
        finishTaskId = taskInfo.getTaskId();
        model.finish("odm/finish", taskInfo.getTaskId());
        break;
      case R.id.tv_feedBack:
        // Opens the work-commit screen in feedback mode with this task's main order number and
        // step.
        LaunchUtil.getInstance(getView().getContext()).putExtra("mainOrderNo",
            currentTaskInfo.getMainOrderNo()).putExtra("taskStep", currentTaskInfo.getStep
            ()).putExtra("isFeedback ", "1").startActivity(WorkCommitActivity.class);
        break;
      default:
        break;
    }
  }

  @Override
  public void onRefresh() {
    // Updates the main activity's no-network and no-GPS indicators before reloading.
    getView().mainActivity.refreshNonetAndNoGpsView();
    getTaskList();
  }

  public void getTaskList() {
    postEvent("taskStatusTaskFragment");
    // Stops the swipe spinner at once; the progress dialog shown next stays until success or fail
    // dismisses it.
    getView().srlRefresh.setRefreshing(false);
    showProgressViewDialog();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() { //放网络请求
        // The reset happens inside the delayed runnable, so the adapter, countdown list, hasMore
        // and both page counters return to a first-page state just before the request.
        leaveTimeCountModelList = null;
        leaveTimeCountModelList = new ArrayList<>();
        hasMore = true;
        mAdapter.clearData();
        pageIndex = 1;
        requestedPage = 1;
        taskRequest();
      }
    }, 1000);
  }
}
