/*
 * Shows the subcontract orders as a paged RecyclerView list, loading pages through SubOrderModel
 * and turning each task into an arrive row or an appointment row. initialize must run first: it
 * wires the model callback, the adapter, the row providers, the load-more footer and the refresh
 * listener, then loads page 1. Responses come back through success, keyed by tag. A list response
 * updates the count badge and appends rows, a worker-list response opens the assignment dialog,
 * and a successful assignment reloads the list. Row clicks record the tapped position and task,
 * which the dialog actions and updateTask later use.
 */
package com.garlatia.hbhforworkers.subworkermodule.presenter;

import android.app.Dialog;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.SubAssignInfo;
import com.garlatia.hbhforworkers.basemodule.bean.foremanmodule.TransferInfoBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInList;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.SharedPreferencesUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.subworkermodule.model.SubOrderModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TAssignAppoModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.task.TAssignArriveModel;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TAssignAppoProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.provider.task.TAssignArriveProvider;
import com.garlatia.hbhforworkers.subworkermodule.ui.SubOrderActivity;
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
 * Description 分包订单列表管理
 */

public class SubOrderPresenter extends Presenter<SubOrderActivity, SubOrderModel>
		implements ModelCallBack, LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener,
					   SwipeRefreshLayout.OnRefreshListener
{
	private RecyclerAdapter mAdapter;
	private LinearLayoutManager layoutManager;
	private LoadMoreFooterModel mLoadMoreFooterModel;
	private TNoDataModel mNoDataModel;
	/**
	 * Rows built from the most recent page only; updateData appends them to the adapter.
	 */
	private List tModelList;

	/**
	 * Last page that actually arrived; requestedPage is the page currently being asked for.
	 */
	private int pageIndex = 1;
	private int requestedPage = 1;
	private boolean hasMore = false;
	private Handler handler = new Handler();

	private TaskInList taskInList;
	/**
	 * -1 means no row has been tapped yet.
	 */
	private int currentPosition;
	private TaskInfo currentTaskInfo;
	private String currentTaskId;
	private Dialog subWorkerListDialog;
	private Dialog transferAffirmDialog;

	@Override
	protected SubOrderModel createModel()
	{
		return new SubOrderModel();
	}

	@Override
	public void initialize()
	{
		model.setModelCallBack(this);
		// Starting at -1 makes updateTask a no-op until a row has been clicked.
		currentPosition = -1;

		// The adapter must exist before providers are registered on it and before getTaskList
		// clears it.
		initView();
		registerModel();
		initEvent();

		getTaskList();
	}


	/**
	 * Description 初始化View视图
	 */
	private void initView()
	{
		mAdapter = new RecyclerAdapter(getView());
		getView().srlRefresh.setColorSchemeResources(R.color.blue, R.color.bg_color_red, R.color.bg_color_warn, R.color.msf_green);
		layoutManager = new LinearLayoutManager(getView());
		getView().rvRecyclerView.setLayoutManager(layoutManager);
		getView().rvRecyclerView.setAdapter(mAdapter);

	}

	/**
	 * Description 注册Model/Provider
	 */
	private void registerModel()
	{
		// The adapter picks each row's provider by the class of the row model.
		mAdapter.register(TAssignAppoModel.class, new TAssignAppoProvider(getView()));
		mAdapter.register(TAssignArriveModel.class, new TAssignArriveProvider(getView()));
		mAdapter.register(TNoDataModel.class, new TNoDataProvider());
		mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
	}

	/**
	 * Description 初始化事件
	 */
	private void initEvent()
	{
		// The footer and no-data models are created once and reused, so removeFooter finds the
		// same instance that addFooter added.
		mLoadMoreFooterModel = new LoadMoreFooterModel();
		mLoadMoreFooterModel.setLoadMoreListener(this);

		mNoDataModel = new TNoDataModel();
		mNoDataModel.setIconSrc(R.drawable.pic_no_sub_order);
		mAdapter.setOnClickByViewIdListener(this);

		getView().srlRefresh.setOnRefreshListener(this);
	}


	private void taskRequest()
	{
		model.getSubOrderList(requestedPage);
	}

	/**
	 * Description 网络请求成功填充数据
	 */
	private void inflaterData()
	{
		tModelList = null;
		// A fresh list on each call keeps rows of an earlier page from being appended a second
		// time.
		tModelList = new ArrayList();

		if(taskInList != null){
			for(int i = 0; i < taskInList.getTaskList().size(); i ++){
				TaskInfo taskInfo = taskInList.getTaskList().get(i);
				// A task whose step equals TASK_STEP_ARRIVE becomes an arrive row; every other
				// step becomes an appointment row.
				if(TaskCode.TASK_STEP_ARRIVE == taskInfo.getStep()){
					TAssignArriveModel assignArriveModel = new TAssignArriveModel();
					assignArriveModel.setTaskInfo(taskInfo);
					tModelList.add(assignArriveModel);
				}else{
					TAssignAppoModel assignAppoModel = new TAssignAppoModel();
					assignAppoModel.setTaskInfo(taskInfo);
					tModelList.add(assignAppoModel);
				}
			}
			// Cleared so that a later call without a new response adds no rows.
			taskInList = null;
		}
		updateData();
	}

	private void updateData()
	{
		// With page 1 and 0 rows, the list shows only the no-data placeholder. A short page,
		// including an empty later page (0 < PAGE_SIZE), is the last one, so the footer goes. A
		// full page keeps the footer: it is removed first so it appears once, at the end.
		if(pageIndex == 1 && tModelList.size() <= 0){//没有任何记录
			hasMore = false;
			mAdapter.clearData();
			mAdapter.addData(mNoDataModel);
			mAdapter.removeFooter(mLoadMoreFooterModel);
		}else if(tModelList.size() < PAGE_SIZE){
			hasMore = false;
			mAdapter.addData(tModelList);
			mAdapter.removeFooter(mLoadMoreFooterModel);
		}else if(tModelList.size() >= PAGE_SIZE){
			hasMore = true;
			mAdapter.addData(tModelList);
			mAdapter.removeFooter(mLoadMoreFooterModel);
			mAdapter.addFooter(mLoadMoreFooterModel);
		}
	}

	@Override
	public void success(String tag, Object data)
	{
		// The screen may already be gone when a response arrives, so no views are touched then.
		if(getView() == null){
			return;
		}
		dismissProgressViewDialog();
		switch(tag){
			case "SubOrderModelgetSubOrderList":{
				taskInList = null;
				taskInList = GsonUtils.fromJson((String) data, TaskInList.class);
				if(taskInList != null){
					// A count of 0 hides the badge; above 999 it reads "999+", so 1500 shows
					// "999+".
					if(taskInList.getTaskNum() == 0){
						getView().tvNum.setVisibility(View.GONE);
					}
					else{
						getView().tvNum.setVisibility(View.VISIBLE);
						if(taskInList.getTaskNum() > 999){
							getView().tvNum.setText("999+");
						}else{
							getView().tvNum.setText(String.valueOf(taskInList.getTaskNum()));
						}
					}
					// Counts from 1 to 9 get 5dp of horizontal padding; all other counts get 2dp.
					if(taskInList.getTaskNum() < 10 && taskInList.getTaskNum() > 0){
						getView().tvNum.setPadding(CommonUtil.convertDipToPx(getView(), 5), 0, CommonUtil.convertDipToPx(getView(), 5), 0);
					}else{
						getView().tvNum.setPadding(CommonUtil.convertDipToPx(getView(), 2), 0, CommonUtil.convertDipToPx(getView(), 2), 0);
					}
					// The page number advances only after a parsed response, so a failed load-more
					// asks for the same page again next time.
					pageIndex = requestedPage;
					inflaterData();
				}
				break;
			}case "SubOrderModelgetSubWorker":{
				SubAssignInfo subAssignInfo =  GsonUtils.fromJson((String) data, SubAssignInfo.class);
				if(subAssignInfo != null){
					showSubWorkerListDialog(subAssignInfo);
				}else{
					// Messages reach the activity through fail, which dismisses the progress
					// dialog and posts the text.
					fail("数据解析失败");
				}
				break;
			}case "SubOrderModelassign":{
				// The success text travels over the same message path, and the list is then
				// reloaded from page 1 to show the new assignment.
				fail("指派成功");
				getTaskList();
				break;
			}
		}
	}

	@Override
	public void fail(String msg)
	{
		dismissProgressViewDialog();
		// Text is delivered as an event named "Error" + "SubOrderActivity".
		postEvent("Error" + "SubOrderActivity", msg);
	}

	@Override
	public void onLoadMore()
	{
		// hasMore and the view are checked inside the delayed task because a refresh or the screen
		// closing can change them during the one-second wait.
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				if(hasMore  && getView() != null )
				{
					mLoadMoreFooterModel.canLoadMore();
					// The page number is raised when the response arrives, and it is appended as
					// the next page.
					requestedPage = pageIndex + 1;
					taskRequest();
				}
			}
		}, 1000L);
	}
	public void updateTask(String leaveTime)
	{
		// Nothing is updated until a row has been clicked.
		if(-1 == currentPosition)
			return;
		Object row = mAdapter.getData().get(currentPosition);
		// Arrive and appointment rows each wrap a TaskInfo; the leave time is written into it and
		// only that row is redrawn.
		if(row instanceof TAssignArriveModel)
			((TAssignArriveModel)row).getTaskInfo().setLeaveTime(leaveTime);
		else
			((TAssignAppoModel)row).getTaskInfo().setLeaveTime(leaveTime);
		mAdapter.notifyItemChanged(currentPosition);
	}

	@Override
	public void clickByViewId(View view, Object object, int position)
	{
		// A second tap on the same view id within 1000 ms is rejected with a message.
		if(isDoubleClick(view.getId(),1000L)){
			fail("点击太过频繁，请稍等片刻！！");
			return;
		}

		UmengUtil.onEvent(getView(), "SubOrderActivity", view);
		// Position and task are stored before dispatch so that the dialogs, assignSub and
		// updateTask act on this task.
		currentPosition = position;
		TaskInfo taskInfo = (TaskInfo)object;
		currentTaskId = taskInfo.getTaskId();
		currentTaskInfo = taskInfo;
		switch(view.getId()){
			case R.id.layout: {
				// The detail screen receives the task's closed flag as the string extra
				// "isDelete".
				LaunchUtil.getInstance(getView())
						.putExtra("srcActivity", "SubOrderActivity")
						.putExtra("isDelete", String.valueOf(currentTaskInfo.getIsClosed()))
						.putExtra("taskId", currentTaskId)
						.putExtra("taskStep", currentTaskInfo.getStep())
						.startActivity(TaskDetailActivity.class);
				break;
			}case R.id.iv_phone:{
				postEvent("gotoCall" + "SubOrderActivity", taskInfo);
				break;
			}
			case R.id.btn_sub:{
				// The reply comes back tagged "SubOrderModelgetSubWorker" and opens the worker
				// dialog.
				model.getSubWorker(currentTaskId);
				break;
			}
		}
	}

	@Override
	public void onRefresh()
	{
		getTaskList();
	}
	public void getTaskList()
	{
		// The progress dialog shows and the swipe indicator stops at once, while the reset and the
		// page-1 request run one second later.
		showProgressViewDialog();
		getView().srlRefresh.setRefreshing(false);
		handler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				// hasMore is set true so that a load-more fired before the reply is not blocked;
				// updateData then sets it from the real page size.
				hasMore = true;
				mAdapter.clearData();
				pageIndex = 1;
				requestedPage = 1;
				taskRequest();
			}
		}, 1000L);

	}
	public void showSubWorkerListDialog(final SubAssignInfo subAssignInfo)
	{
		// Any earlier dialog is dismissed before its reference is replaced.
		DialogFactory.dismissDialog(subWorkerListDialog);
		// The factory is built with the cached user's price-change permission.
		final SubWorkerListDialogFactory factory = new SubWorkerListDialogFactory(GlobalCache.getInstance().getUserInfo().isCanChangePrice());
		subWorkerListDialog = factory.getSubWorkerListDialog(getView(), subAssignInfo, new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				if(view.getId() == R.id.dialog_finish){
					// With an order amount of 100, entering 120 opens the confirmation; 100 or
					// less assigns at once and closes the list.
					if(factory.getTranceAmount() > subAssignInfo.getOrderAmount()){
						showTransferAffirmDialog(factory);
					}else{
						assignSub(factory);
						DialogFactory.dismissDialog(subWorkerListDialog);
					}
				}else if(view.getId() == R.id.dialog_cancel){
					DialogFactory.dismissDialog(subWorkerListDialog);
				}
			}
		});
		subWorkerListDialog.show();
	}
	public void showTransferAffirmDialog(final SubWorkerListDialogFactory factory)
	{
		// An earlier confirmation is closed before a new one replaces it.
		DialogFactory.dismissDialog(transferAffirmDialog);
		transferAffirmDialog = DialogFactory.getNomalTowButtonDialog(getView(), "温馨提示",
				"当前派单价格高于原价,请确认", "确认派单", "取消",
				new View.OnClickListener()
				{
					@Override
					public void onClick(View view)
					{
						switch(view.getId()){
							case R.id.tv_right_twobtn_dialog:{
								// Confirming assigns and closes both dialogs; cancelling closes
								// only the confirmation, leaving the worker list open.
								assignSub(factory);
								DialogFactory.dismissDialog(transferAffirmDialog);
								DialogFactory.dismissDialog(subWorkerListDialog);
								break;
							}
							case R.id.tv_left_twobtn_dialog:{
								DialogFactory.dismissDialog(transferAffirmDialog);
								break;
							}
						}
					}
				});
		transferAffirmDialog.show();
	}

	/**
	 * Description 派单
	 */
	private void assignSub(final SubWorkerListDialogFactory factory)
	{
		TransferInfoBean tranceInfo = factory.getTransferInfo();
		// When the factory yields no transfer info, no request is sent.
		if(tranceInfo != null){
			// Credentials come from shared preferences, and the task id comes from the row clicked
			// last.
			tranceInfo.setUserid(SharedPreferencesUtils.getSharePrefString("userid"));
			tranceInfo.setToken(SharedPreferencesUtils.getSharePrefString("token"));
			tranceInfo.setTaskId(currentTaskId);
			model.assignSub(tranceInfo);
		}
	}
}
