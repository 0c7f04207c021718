/*
 * Shows the order-taking screen: a tab bar over a view pager, three count labels, a search icon
 * and an unread-message marker, with MainActivity cached as the host. initViewsAndEvents binds the
 * views before initData reads them. initData sets the marker from the host's msgNum and respaces
 * the tabs through reflection. Event-bus codes show an error toast, recheck the marker, open task
 * search, or ask FTaskPresenter for task status. Each resume posts a "readMsg" event.
 */
package com.garlatia.hbhforworkers.mainmodule.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.FTaskPresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskSearchActivity;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 接单
 *
 */
public class TaskFragment extends BaseFragment<TaskFragment,FTaskPresenter> {


    public static final String VIEW_TAG = "TaskFragment";
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView tvNum1;
    public TextView tvNum2;
    public TextView tvNum3;
    public ImageView ivNews;
    public ImageView ivSearch;
    public ImageView msgReadStatus;
    /**
     * Set in initViewsAndEvents and read by refreshMsgRead, so that binding must happen before any
     * marker refresh.
     */
    private MainActivity mainActivity;

    @Override
    protected FTaskPresenter createPresenter() {
        return new FTaskPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_task, null);
    }

    @Override
    protected void initViewsAndEvents() {
        // The cast assumes the host is MainActivity; any other host throws ClassCastException
        // here.
        mainActivity = ((MainActivity) activity);
        tabLayout = genericFindViewById(R.id.tabLayout);
        viewPager = genericFindViewById(R.id.viewpager);
        ivNews = genericFindViewById(R.id.iv_news);
        ivSearch = genericFindViewById(R.id.iv_search);
        msgReadStatus = genericFindViewById(R.id.iv_main_msg_read_status);

        tvNum1 = genericFindViewById(R.id.tv_num_1);
        tvNum2 = genericFindViewById(R.id.tv_num_2);
        tvNum3 = genericFindViewById(R.id.tv_num_3);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Runs after initViewsAndEvents, so both mainActivity and msgReadStatus are already bound.
        refreshMsgRead();
        // Gives every tab 18 dp of margin on each side, applied once when data is first set up.
        setTabLine(tabLayout, 18, 18);
    }

    private void refreshMsgRead() {
        // Any positive count shows the marker. Zero or a negative count uses GONE, so the marker
        // also gives up its layout space.
        if (mainActivity.msgNum > 0){
            msgReadStatus.setVisibility(View.VISIBLE);
        }else {
            msgReadStatus.setVisibility(View.GONE);
        }
    }


    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        // Codes must match exactly; any other code falls through and is ignored.
        switch (event.getEventCode()){
            case "ErrorTaskFragment":
                // The payload must be a String, or the cast throws.
                showToast((String) event.getData());
                break;
            case "refreshMsgRead":
                refreshMsgRead();
                break;
            case "gotoTaskSearchTaskFragment":
                startActivity(new Intent(getActivity(),TaskSearchActivity.class));
                break;
            case "taskStatusTaskFragment":
                presenter.getTaskStatus();
                break;
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, including each return from another screen, not only on first
        // display.
        EventBus.getDefault().post(new EventCenter("readMsg"));
    }

    /**
     * Reads TabLayout's private mTabStrip field by name and relays out each tab view inside it. If
     * that field is absent or blocked, the exception is logged and the tabs keep their default
     * layout.
     */
    public void setTabLine(final TabLayout mTabLayout, final int leftDip, final int rightDip){
        Class<?> tabLayoutClass = mTabLayout.getClass();
        try {
            Field tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);

            LinearLayout llTab = (LinearLayout) tabStrip.get(tabLayout);
            int left = CommonUtil.dip2px(context, leftDip);
            int right = CommonUtil.dip2px(context, rightDip);

            for (int i = 0; i < llTab.getChildCount(); i++) {
                View child = llTab.getChildAt(i);
                // Padding is cleared so the margins alone set the gap between tabs.
                child.setPadding(0, 0, 0, 0);
                // Width 0 with weight 1 splits the strip evenly. For example, three tabs each get
                // a third of the width, less their left and right margins.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params.setMargins(left,0,right,0);
                child.setLayoutParams(params);
                // Asks each child to redraw with its new parameters.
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

}
