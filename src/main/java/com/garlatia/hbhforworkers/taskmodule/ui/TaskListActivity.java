/*
 * Hosts a tabbed task-list screen built from a TabLayout and ViewPager, and tracks which tab is
 * active so that the search screen it opens knows whether to search closed orders. On each resume
 * it uses reflection to reshape the tab strip, giving every tab an equal share of width with side
 * margins. It also reacts to string-coded EventBus events to show errors or launch
 * TaskSearchActivity.
 */
package com.garlatia.hbhforworkers.taskmodule.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.taskmodule.presenter.TaskListPresenter;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.Subscribe;

/**
 * 全部订单列表；全部订单列表；已结案
 */

public class TaskListActivity extends BaseActivity<TaskListActivity, TaskListPresenter> {

    /**
     * Matches the suffix of the event codes this activity handles.
     */
    public static final String VIEW_TAG = "TaskListActivity";

    public ImageView ivSearch;
    public RelativeLayout noInternet;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * True only while the tab at position 1 is selected; it starts false and is forwarded to the
     * search screen.
     */
    private boolean isClosedOrderList;


    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected void initView() {
        tabLayout =(TabLayout)genericFindViewById(R.id.tabLayout);
        viewPager =(ViewPager)genericFindViewById(R.id.viewpager);
        noInternet =(RelativeLayout) genericFindViewById(R.id.noInternet);
        ivSearch = (ImageView) genericFindViewById(R.id.iv_search);

        // Selecting position 1 marks the closed-order list; every other position, including 0,
        // clears the flag.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() ==1){
                    isClosedOrderList =true;  //已结案

                }else {
                    //全部订单列表；今日任务
                    isClosedOrderList =false;

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initEvent() {

    }
//    设置tab_indicator之间的间隔距离
//    可在tab被选中之后执行.例如可在TabLayout的setOnTabSelectedListener监听之后调用.
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, applying 18 dp on each side of every tab.
        setTabLine(tabLayout, 18, 18);

    }

    @Override
    protected TaskListPresenter createPresenter() {
        return new TaskListPresenter();
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_task_list;

    }

//    设置tab_indicator之间的间隔距离
//    可在tab被选中之后执行.例如可在TabLayout的setOnTabSelectedListener监听之后调用.
    public void setTabLine(TabLayout tabs, int leftDip, int rightDip) {
        // Reaches the private mTabStrip field declared by the runtime TabLayout class and resizes
        // each tab view in it to width 0 with weight 1, so all tabs split the strip equally, then
        // sets left and right margins converted from dp to pixels. If that field is not declared
        // on that exact class, the NoSuchFieldException is logged and the tabs keep their layout.
        Class<?> tabLayoutClass = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);
            LinearLayout llTab = null;

            llTab = (LinearLayout) tabStrip.get(this.tabLayout);

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                // Padding is zeroed so the margins alone set the gap; with two tabs, each then
                // spans half of the width left after the margins.
                child.setPadding(0, 0, 0, 0);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(CommonUtil.dip2px(getApplicationContext(),leftDip),
                        0,CommonUtil.dip2px(getApplicationContext(),rightDip),0);
                child.setLayoutParams(params);
                child.invalidate();

            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }



    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()) {
            case "ErrorTaskListActivity":
                showToast((String) event.getData());
                break;
            case "gotoTaskSearchTaskListActivity":
                Intent intent4 = new Intent(TaskListActivity.this, TaskSearchActivity.class);
                // The key ends with a space; TaskSearchActivity reads the same spaced key, so both
                // must change together.
                intent4.putExtra("isClosedOrderList ", isClosedOrderList);
                startActivity(intent4);
                break;
        }
    }

}
