/*
 * Sets up the task list screen as three tabs, each backed by its own fragment, plus a search icon.
 * The presenter handles the search tap and error messages but does nothing with model results.
 * initialize sets the model callback, builds the pager and tabs in initViews, and then wires the
 * search click in initEvent.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.mainmodule.presenter.adapter.ViewPagerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.TaskListModel;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskListActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.fragment.CloseFragment;
import com.garlatia.hbhforworkers.taskmodule.ui.fragment.DoneFragment;
import com.garlatia.hbhforworkers.taskmodule.ui.fragment.ErrorFragment;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class TaskListPresenter extends Presenter<TaskListActivity, TaskListModel> implements ModelCallBack, View.OnClickListener {
    /**
     * Titles are matched to fragments by index. The order here (finished, closed, exception) must
     * match the order in which fragments are added to fragmentList.
     */
    private String[] tabTitleArray = {"完工单", "关闭单", "异常单"};
    private Fragment fragmentDone;
    private Fragment fragmentClose;
    private Fragment fragmentError;
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected TaskListModel createModel() {
        return new TaskListModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        initViews();
        initEvent();
    }

    private void initViews() {
        // With three pages, a limit of 2 keeps both other fragments alive whichever tab is
        // selected.
        this.getView().viewPager.setOffscreenPageLimit(2);
        fragmentDone = new DoneFragment();
        fragmentClose = new CloseFragment();
        fragmentError = new ErrorFragment();
        fragmentList.add(fragmentDone);
        fragmentList.add(fragmentClose);
        fragmentList.add(fragmentError);
        //添加标签
        for (int i = 0; i < tabTitleArray.length; i++) {
            this.getView().tabLayout.addTab(this.getView().tabLayout.newTab().setText(tabTitleArray[i]));
        }

        //设置TabLayout的模式
        this.getView().tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The adapter receives the titles and the fragments together, so both lists must have the
        // same length and order.
        ViewPagerAdapter mAdapter = new ViewPagerAdapter(getView().getSupportFragmentManager(), tabTitleArray, fragmentList, getView());
        this.getView().viewPager.setAdapter(mAdapter);
        //将ViewPager和TabLayout绑定
        this.getView().tabLayout.setupWithViewPager(this.getView().viewPager);
        //设置默认勾选
        this.getView().viewPager.setCurrentItem(0);
    }

    private void initEvent() {
        getView().ivSearch.setOnClickListener(this);
    }

    @Override
    public void success(String tag, Object data) {

    }

    @Override
    public void fail(String msg) {
        postEvent("Error" + "TaskListActivity", msg);
    }

    @Override
    public void onClick(View v) {
        // Taps repeated too quickly on the same view are turned into an error message instead of
        // being acted on.
        if (isDoubleClick(v.getId())) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        UmengUtil.onEvent(getView(), "TaskListActivity", v);
        switch (v.getId()) {
            case R.id.iv_search:
                // Opening search is left to the activity, which receives the
                // gotoTaskSearchTaskListActivity event.
                postEvent("gotoTaskSearch" + "TaskListActivity");
                break;

            default:
                break;
        }
    }
}
