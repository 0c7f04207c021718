/*
 * Pages the closed-task list into a RecyclerView with pull-to-refresh and a load-more footer. A
 * refresh or a load-more schedules its work 1 s later on a Handler, then taskRequest asks the
 * model for page pageIndex of "odm/closeTaskList" with PAGE_SIZE rows. success parses the JSON
 * into taskInList, inflateData wraps each task in a TCloseModel, and updateData appends the rows
 * and decides whether the footer stays. The flags loadingMore and refreshPending make a refresh
 * that fires during an in-flight load-more wait; when that load-more completes or fails, its
 * result is dropped and page 1 is reloaded. initialize must run first, since it creates the
 * adapter and footer the other methods use.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.fragment.FCloseModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TCloseModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TCloseProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.fragment.CloseFragment;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class FClosePresenter extends FPresenter<CloseFragment, FCloseModel> implements ModelCallBack,
		LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener,
		SwipeRefreshLayout.OnRefreshListener {

	private TaskInList taskInList;
	/**
	 * One-based page number; raised before a load-more request and lowered again if that request
	 * fails.
	 */
	private int pageIndex = 1;
	/**
	 * Raw list holding only the rows of the latest reply, rebuilt by inflateData.
	 */
	private List tModelList;
	/**
	 * RecyclerAdapter和LayoutManager
	 */
	private RecyclerAdapter mAdapter;
	private LinearLayoutManager layoutManager;
	/**
	 * 底部加载更多
	 */
	private LoadMoreFooterModel mLoadMoreFooterModel;
	/**
	 * Gates onLoadMore; set by updateData from the size of each reply.
	 */
	private boolean hasMore = false;
	/**
	 * A load-more request is in flight, and a refresh waits for it to finish.
	 */
	private boolean loadingMore = false;
	/**
	 * Set when a refresh lands while loadingMore is true; consumed by success or fail.
	 */
	private boolean refreshPending = false;

	private Handler handler = new Handler();

	@Override
	protected FCloseModel createModel() {
		return new FCloseModel();
	}

	@Override
	public void initialize() {
		model.setModelCallBack(this);
		//RecyclerView初始化
		initViews();
		//RecyclerView注册Model
		registerModel();
		//RecyclerView相关事件注册
		initEvent();
	}

	/*************************自定义方法*************************/
	private void initViews() {
		//初始化RecyclerAdapter
		mAdapter = new RecyclerAdapter(getView().getActivity());
		//设置Refresh相关信息
		getView().srlRefresh.setColorSchemeResources
				(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
		//初始化LayoutManager
		layoutManager = new LinearLayoutManager(getView().getActivity());
		getView().rvRecyclerView.setLayoutManager(layoutManager);
		getView().rvRecyclerView.setAdapter(mAdapter);
	}

	/**
	 * 注册Model
	 */
	private void registerModel() {
		mAdapter.register(TCloseModel.class, new TCloseProvider(getView().getActivity()));
		mAdapter.register(TNoDataModel.class, new TNoDataProvider());
		mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
	}

	/**
	 * 事件注册
	 */
	private void initEvent() {
		//自动加载的底部FooterView
		mLoadMoreFooterModel = new LoadMoreFooterModel();
		mLoadMoreFooterModel.setLoadMoreListener(this);
		mAdapter.setOnClickByViewIdListener(this);
		getView().srlRefresh.setOnRefreshListener(this);
	}

	/**
	 * 获取普通任务列表
	 */
	public void getTaskList() {
		// Stops the swipe spinner at once; the progress dialog covers the delayed request instead.
		getView().srlRefresh.setRefreshing(false);
		showProgressViewDialog();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				hasMore = true;
				// Clearing the list now would mix page 1 with the load-more reply still to come,
				// so the reload is left to success or fail.
				if (loadingMore) {
					refreshPending = true;
					return;
				}
				mAdapter.clearData();
				pageIndex = 1;
				taskRequest();
			}
		}, 1000);
	}

	/**
	 * Same reset as the refresh runnable, used when a deferred refresh is released; it leaves
	 * hasMore as the refresh runnable set it.
	 */
	private void reloadFirstPage() {
		mAdapter.clearData();
		pageIndex = 1;
		taskRequest();
	}

	/**
	 * 任务数据请求入口
	 */
	private void taskRequest() {
		GlobalCache.getInstance().getUserInfo();
		if (UserInfo.userType == UserInfo.USER_TYPE_AUXILIARY) {
			model.getTaskCloseList("odm/closeTaskList", pageIndex, PAGE_SIZE);
		} else {
			model.getTaskCloseList("odm/closeTaskList", pageIndex, PAGE_SIZE);
		}
	}

	/**
	 * 更新列表数据Data
	 */
	private void inflateData() {
		// A fresh list per reply; taskInList is nulled after use, so a later call without a new
		// reply yields an empty list.
		tModelList = null;
		tModelList = new ArrayList();
		if (taskInList != null) {
			for (int i = 0; i < taskInList.getTaskList().size(); i++) {
				TCloseModel tCloseModel = new TCloseModel();
				tCloseModel.setTaskInfo(taskInList.getTaskList().get(i));
				tModelList.add(tCloseModel);
			}
			taskInList = null;
		}
		updateData();
	}

	private void updateData() {
		// Chooses by row count. An empty first page clears the list and shows a no-data row. A
		// page shorter than PAGE_SIZE, including an empty later page, is appended and the footer
		// removed. A full page is appended with the footer kept. A reply longer than PAGE_SIZE
		// matches no branch and adds nothing.
		if (pageIndex == 1 && tModelList.size() <= 0) {
			//没有数据
			hasMore = false;
			mAdapter.clearData();
			mAdapter.addData(new TNoDataModel());
			mAdapter.removeFooter(mLoadMoreFooterModel);
		} else if (tModelList.size() < PAGE_SIZE) {
			//有数据，但小于10条
			hasMore = false;
			mAdapter.addData(tModelList);
			mAdapter.removeFooter(mLoadMoreFooterModel);
		} else if (tModelList.size() == PAGE_SIZE) {
			//有数据，且等于10条
			hasMore = true;
			mAdapter.addData(tModelList);
			// Removing before adding keeps the footer once, at the end of the list.
			mAdapter.removeFooter(mLoadMoreFooterModel);
			mAdapter.addFooter(mLoadMoreFooterModel);
		}
	}

    @Override
    public void success(String tag, Object data) {
        // A reply that arrives after the view is gone is ignored.
        if (getView() == null) {
            return;
        }
        // When a load-more finishes with a refresh pending, its page is discarded and page 1 is
        // requested, and the progress dialog stays up for that request.
        if (loadingMore) {
            loadingMore = false;
            if (refreshPending) {
                refreshPending = false;
                reloadFirstPage();
                return;
            }
        }
        dismissProgressViewDialog();
        switch (tag) {
            case "odm/mainorder":
            // Both tags hold the same list payload and are parsed the same way.
            case "odm/closeTaskList":
                taskInList = null;
                taskInList = GsonUtils.fromJson((String) data, TaskInList.class);
                inflateData();
                break;
            default:
                break;
        }
    }

	@Override
	public void fail(String msg) {
		if (loadingMore) {
			loadingMore = false;
			// Rolls back the increment from onLoadMore, so the next load-more asks for the same
			// page again.
			pageIndex--;
			if (refreshPending) {
				refreshPending = false;
				reloadFirstPage();
				return;
			}
		}
		dismissProgressViewDialog();
		postEvent("Error" + "CloseFragment", msg);
	}

	/*************************RecyclerView相关事件*************************/
	/**
	 * 数据加载更多
	 */
	@Override
	public void onLoadMore() {
		// Runs 1 s later and does nothing when no more pages are expected or the view is gone.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (hasMore && getView() != null) {
					mLoadMoreFooterModel.canLoadMore();
					pageIndex++;
					// Set before the request so that success and fail know a load-more is
					// resolving.
					loadingMore = true;
					taskRequest();
				}
			}
		}, 1000);
	}

	/**
	 * RecyclerView子View点击事件
	 */
	@Override
	public void clickByViewId(View view, Object itemData, int position) {
		// Rapid repeat clicks on the same view id are rejected with an error event instead of
		// opening details.
		if (isDoubleClick(view.getId())) {
			dismissProgressViewDialog();
			postEvent("Error" + "CloseFragment", "点击太过频繁，请稍等片刻！！");
			return;
		}
		UmengUtil.onEvent(getView().getActivity(), "CloseFragment", view);
		switch (view.getId()) {
			// Only a tap on the row layout navigates, posting the row's item data with the event.
			case R.id.layout:
				//进入任务详情
				postEvent("gotoTaskDetail" + "CloseFragment", itemData);
				break;
		}
	}

	/**
	 * RecyclerView数据下拉刷新
	 */
	@Override
	public void onRefresh() {
		// A pull-to-refresh goes through the same delayed first-page reload.
		getTaskList();
	}
}
