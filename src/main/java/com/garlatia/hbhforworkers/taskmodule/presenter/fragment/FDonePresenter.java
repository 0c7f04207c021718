/*
 * Pages the done-task list, requested as "odm/mainorder" through getLeaderTaskDoneList, into a
 * RecyclerView with pull-to-refresh and a load-more footer, using the same delayed-Handler, parse,
 * wrap and append path as the closed list. Here the requesting flag is set by every taskRequest,
 * first page and load-more alike. A refresh that arrives while any request is in flight is
 * therefore deferred through refreshPending, with hasMore cleared to block load-more meanwhile.
 * The next success or fail then discards its own outcome and reloadFirstPage restarts from page 1.
 * A failed request rolls pageIndex back only when it is above 1.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.fragment;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.fragment.FDoneModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.task.TDoneModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.task.TDoneProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.fragment.DoneFragment;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class FDonePresenter extends FPresenter<DoneFragment, FDoneModel> implements ModelCallBack,
		LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener,
		SwipeRefreshLayout.OnRefreshListener {

	private TaskInList taskInList;
	private int pageIndex = 1;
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
	private boolean hasMore = false;
	/**
	 * True from taskRequest until success or fail handles the reply.
	 */
	private boolean requesting = false;
	/**
	 * Set by a deferred refresh and cleared in reloadFirstPage.
	 */
	private boolean refreshPending = false;

	private Handler handler = new Handler();

	@Override
	protected FDoneModel createModel() {
		return new FDoneModel();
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
		mAdapter.register(TDoneModel.class, new TDoneProvider(getView().getActivity()));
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
		getView().srlRefresh.setRefreshing(false);
		showProgressViewDialog();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Clearing hasMore makes onLoadMore skip requests until the deferred reload
				// restores it.
				if (requesting) {
					refreshPending = true;
					hasMore = false;
					return;
				}
				hasMore = true;
				mAdapter.clearData();
				pageIndex = 1;
				taskRequest();
			}
		}, 1000);
	}

	/**
	 * 任务数据请求入口
	 */
	private void taskRequest() {
		// Set for first-page and load-more requests alike, so a refresh waits for either kind.
		requesting = true;
		model.getLeaderTaskDoneList("odm/mainorder", pageIndex, PAGE_SIZE);
	}

	/**
	 * Clears the deferral and restores the hasMore that getTaskList cleared before restarting at
	 * page 1.
	 */
	private void reloadFirstPage() {
		refreshPending = false;
		hasMore = true;
		mAdapter.clearData();
		pageIndex = 1;
		taskRequest();
	}

	/**
	 * 更新列表数据Data
	 */
	private void inflateData() {
		tModelList = null;
		tModelList = new ArrayList();
		if (taskInList != null) {
			for (int i = 0; i < taskInList.getTaskList().size(); i++) {
				TDoneModel tDoneModel = new TDoneModel();
				tDoneModel.setTaskInfo(taskInList.getTaskList().get(i));
				tModelList.add(tDoneModel);
			}
			taskInList = null;
		}
		updateData();
	}

	private void updateData() {
		// An empty first page shows a no-data row. A short or empty later page is appended without
		// a footer. A full page keeps the footer, removed then re-added so it appears once. A
		// reply longer than PAGE_SIZE adds nothing.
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
			mAdapter.removeFooter(mLoadMoreFooterModel);
			mAdapter.addFooter(mLoadMoreFooterModel);
		}
	}

    @Override
    public void success(String tag, Object data) {
        if (getView() == null) {
            return;
        }
        // Cleared before the refresh check; reloadFirstPage sets it again for its own request.
        requesting = false;
        if (refreshPending) {
            // The reply just received is dropped, and the progress dialog stays up for the page-1
            // request.
            reloadFirstPage();
            return;
        }
        dismissProgressViewDialog();
        switch (tag) {
            case "odm/mainorder":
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
		if (requesting) {
			requesting = false;
			if (refreshPending) {
				reloadFirstPage();
				return;
			}
			// Undoes a load-more increment; e.g. a failed page 3 returns pageIndex to 2, while a
			// failed first page stays at 1.
			if (pageIndex > 1) {
				pageIndex--;
			}
		}
		dismissProgressViewDialog();
		postEvent("Error" + "DoneFragment", msg);
	}

	/*************************RecyclerView相关事件*************************/
	/**
	 * 数据加载更多
	 */
	@Override
	public void onLoadMore() {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// No separate load-more flag here; taskRequest sets requesting itself.
				if (hasMore && getView() != null) {
					mLoadMoreFooterModel.canLoadMore();
					pageIndex++;
					taskRequest();
				} else {
					// The footer's canLoadMore is called even when no request is made.
					mLoadMoreFooterModel.canLoadMore();
				}
			}
		}, 1000);
	}

	/**
	 * RecyclerView子View点击事件
	 */
	@Override
	public void clickByViewId(View view, Object itemData, int position) {
		// Rapid repeat clicks on the same view id post an error event instead of opening details.
		if (isDoubleClick(view.getId())) {
			dismissProgressViewDialog();
			postEvent("Error" + "DoneFragment", "点击太过频繁，请稍等片刻！！");
			return;
		}
		UmengUtil.onEvent(getView().getActivity(), "DoneFragment", view);
		switch (view.getId()) {
			case R.id.layout:
				//进入任务详情
				postEvent("gotoTaskDetail" + "DoneFragment", itemData);
				break;
		}
	}

	/**
	 * RecyclerView数据下拉刷新
	 */
	@Override
	public void onRefresh() {
		// A pull-to-refresh goes through the same delayed, possibly deferred, first-page reload.
		getTaskList();
	}
}
