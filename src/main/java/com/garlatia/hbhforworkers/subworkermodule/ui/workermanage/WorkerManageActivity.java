/*
 * Sets up the worker management screen: it finds its views, wires two click targets and shows the
 * title. BaseActivity drives it through setLayout, initView, initEvent and initData, and it gets a
 * WorkerManagePresenter from createPresenter. Clicks open either the invitation list or the
 * add-sub-worker screen, and an error event shows its message as a toast.
 */
package com.garlatia.hbhforworkers.subworkermodule.ui.workermanage;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.subworkermodule.presenter.workermanage.WorkerManagePresenter;

/**
 * 工人管理
 */

public class WorkerManageActivity extends BaseActivity<WorkerManageActivity, WorkerManagePresenter> implements View.OnClickListener{

	public static final String VIEW_TAG = "WorkerManageActivity";

	public TextView tvTitle;
	public TextView tvInviteList;
	public SwipeRefreshLayout srlRefresh;
	public RecyclerView rvRecyclerView;
	public LinearLayout llAddSubWorker;

	@Override
	protected int setLayout() {
		return R.layout.activity_worker_manage;
	}

	@Override
	protected void initView() {
		// The back button and the invite-list view are made visible here. The shared title bar is
		// reused, so the layout may leave them hidden.
		genericFindViewById(R.id.btn_back).setVisibility(View.VISIBLE);
		genericFindViewById(R.id.tv_invite_list).setVisibility(View.VISIBLE);
        tvTitle = (TextView) genericFindViewById(R.id.tv_titlename);
		tvInviteList = (TextView) genericFindViewById(R.id.tv_invite_list);
		// The refresh layout and recycler view are only looked up here; this class sets no
		// listener or adapter on them.
		srlRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
		rvRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		llAddSubWorker = (LinearLayout) genericFindViewById(R.id.ll_add_sub_worker);
	}

	@Override
	protected void initEvent() {
		// This needs initView to have run first, because tvInviteList and llAddSubWorker are null
		// until it assigns them.
		tvInviteList.setOnClickListener(this);
		llAddSubWorker.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		// The title is set in code rather than taken from the layout, and tvTitle must already be
		// bound by initView.
		tvTitle.setText("工人管理");
	}

	@Override
	protected WorkerManagePresenter createPresenter() {
		return new WorkerManagePresenter();
	}

	@Override
	public void onEventMainThread(EventCenter event) {
		switch (event.getEventCode()) {
			case "ErrorWorkerManageActivity":
				// The data of this event must be a String, since the cast throws
				// ClassCastException for any other type. Event codes other than this one are
				// ignored.
				ToastUtils.showShort((String)event.getData());
				break;
			default:
				break;
		}
	}

	@Override
	protected boolean isBindEventBusHere() {
		return true;
	}

	@Override
	public void onClick(View view) {
		// Returns early when BaseActivity's isDoubleClick flags a repeated tap on the same view
		// id, so a quick double tap does not open the target screen twice.
		if (isDoubleClick(view.getId())) {
			return;
		}

		switch (view.getId()) {
			case R.id.tv_invite_list:
				LaunchUtil.getInstance(this).startActivity(OwnInvitationListActivity.class);
				break;
			case R.id.ll_add_sub_worker:
				LaunchUtil.getInstance(this).startActivity(AddSubWorkerActivity.class);
				break;
			default:
				break;
		}
	}
}
