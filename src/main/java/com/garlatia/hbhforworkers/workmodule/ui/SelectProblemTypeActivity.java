/*
 * Screen for choosing a problem type. It sets the title, shows a back button that finishes it, and
 * holds a ScheduleRecyclerView of reasons in a public field. It reads the task step from the
 * launching Intent into the public step field. Nothing in this class fills the list.
 */
package com.garlatia.hbhforworkers.workmodule.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.taskmodule.widget.ScheduleRecyclerView;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.workmodule.presenter.SelectProblemTypePresenter;

import org.greenrobot.eventbus.Subscribe;

/**
 * 选择问题类型
 */
public class SelectProblemTypeActivity extends BaseActivity<SelectProblemTypeActivity, SelectProblemTypePresenter> implements View.OnClickListener {

	public TextView tvTitle;
	public ImageView btnBack;
	public ScheduleRecyclerView srvReasons;
	public int step;

	@Override
	protected void initView() {
		tvTitle = genericFindViewById(R.id.tv_titlename);
		btnBack = genericFindViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		srvReasons = genericFindViewById(R.id.recyclerView_reason);
	}

	@Override
	protected void initEvent() {
		btnBack.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		tvTitle.setText("问题类型");
		// Defaults to -1 when the Intent carries no taskStep extra.
		step = getIntent().getIntExtra("taskStep", -1);
	}


	/**
	 * Has no threadMode, so EventBus calls it on the posting thread. The body ignores every event,
	 * even though isBindEventBusHere registers the screen.
	 */
	@Subscribe
	@Override
	public void onEventMainThread(EventCenter eventCenter) {

	}

	@Override
	protected boolean isBindEventBusHere() {
		return true;
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_select_problem_type;
	}

	@Override
	protected SelectProblemTypePresenter createPresenter() {
		return new SelectProblemTypePresenter();
	}

	@Override
	public void onClick(View v) {
		if (isDoubleClick(v.getId())) return;
		UmengUtil.onEvent(this, "SelectProblemTypeActivity", v);
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;
		}
	}
}
