/*
 * Shows one task tab: a pull-to-refresh task list, status counters and an auto-rotating banner,
 * with list loading delegated to FTomorrowPresenter. Views are bound in initViewsAndEvents, and
 * the first load is triggered from initData through setUserVisibleHint. Everything else arrives as
 * EventCenter events on the bus, whose string code picks one branch: show an error, open task
 * detail, hang-up, route or a phone call, refresh or update the list, or rebuild the banner. The
 * banner advances through a Handler that reposts itself every three seconds until the fragment is
 * detached or its view is destroyed.
 */
package com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.BannerList;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.indicator.CirclePageIndicator;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment.FTomorrowPresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallHangUpActivity;
import com.garlatia.hbhforworkers.usermodule.adapter.BannerAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.BannerClickListener;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TomorrowFragment extends BaseFragment<TomorrowFragment, FTomorrowPresenter> {

    /**
     * Sent as the srcActivity extra when this fragment opens the task detail and hang-up screens.
     */
    public static final String VIEW_TAG = "TomorrowFragment";

    /**
     * Host activity, cast in initViewsAndEvents; the call branch writes the dialled customer into
     * its contactBean.
     */
    public MainActivity mainActivity;
    public SwipeRefreshLayout srlRefresh;
    public RecyclerView rvRecyclerView;

    private ViewPager viewpager;
    private CirclePageIndicator indicatorGuide;
    private RelativeLayout rlBanner;//广告条

    public TextView tvTime;
    public TextView tvAppoNum;
    public TextView tvArriveNum;
    public TextView tvInstallNum;
    public TextView tvConfirmNum;

    /**
     * Drives the banner rotation; its callbacks are cleared in bannerCount and onDestroyView so at
     * most one step is pending.
     */
    private Handler handler = new Handler();

    //bannerAD
    private BannerList bannerList;

    @Override
    protected FTomorrowPresenter createPresenter() {
        return new FTomorrowPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_tomorrow, null);
    }

    @Override
    protected void initViewsAndEvents() {
        // Assumes the host is MainActivity; any other host makes this cast throw
        // ClassCastException.
        mainActivity = (MainActivity) activity;

        rlBanner = genericFindViewById(R.id.rl_banner);
        srlRefresh = genericFindViewById(R.id.swipeLayout);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
        tvTime = genericFindViewById(R.id.tv_time);
        tvAppoNum = genericFindViewById(R.id.tv_appoNum);
        tvArriveNum = genericFindViewById(R.id.tv_arriveNum);
        tvInstallNum = genericFindViewById(R.id.tv_installNum);
        tvConfirmNum = genericFindViewById(R.id.tv_confirmNum);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Routes the first load through setUserVisibleHint, so the task list is requested only if
        // the fragment is already visible at this point.
        this.setUserVisibleHint(true);
    }

    @Override
    protected boolean isBindEventBusHere() {
        // Opts into event-bus binding; without it none of the onEventMainThread branches would be
        // reached.
        return true;
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        // Each branch casts getData() to the type its sender must post: String for errors, Long
        // for list updates, BannerList for the banner and TaskInfo for the rest, and a mismatch
        // throws ClassCastException.
        switch (eventCenter.getEventCode()) {
            case "ErrorTomorrowFragment":
                showToast((String) eventCenter.getData());
                break;
            case "gotoTaskDetailTomorrowFragment":
                Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                intent.putExtra("srcActivity", VIEW_TAG);//设置跳转Activity
                // String.valueOf turns getIsClosed into text for the isDelete extra.
                intent.putExtra("isDelete", String.valueOf(((TaskInfo) eventCenter.getData()).getIsClosed()));
                intent.putExtra("taskId", ((TaskInfo) eventCenter.getData()).getTaskId());
                intent.putExtra("taskStep", ((TaskInfo) eventCenter.getData()).getStep());
                startActivity(intent);
                break;
            case "gotoHangUpTomorrowFragment":
                Intent intentHangUp = new Intent(getActivity(), InstallHangUpActivity.class);
                intentHangUp.putExtra("srcActivity", VIEW_TAG);//设置跳转Activity
                intentHangUp.putExtra("taskId", ((TaskInfo) eventCenter.getData()).getTaskId());
                intentHangUp.putExtra("taskCustomerPhone", ((TaskInfo) eventCenter.getData()).getCustPhone());
                intentHangUp.putExtra("taskStep", ((TaskInfo) eventCenter.getData()).getStep());
                startActivity(intentHangUp);
                break;
            case "actionRefreshTomorrowFragment":
                presenter.getTaskList();
                break;
            case "gotoMapTomorrowFragment":
                // The route starts at the worker's cached city and coordinates from TaskCache and
                // ends at the task's city, longitude and latitude.
                startRouteActivity(RouteActivity.class,
                        TaskCache.currentCity, ((TaskInfo) eventCenter.getData()).getCity(),
                        TaskCache.LNG, TaskCache.LAT,
                        ((TaskInfo) eventCenter.getData()).getLng(), ((TaskInfo) eventCenter.getData()).getLat());
                break;
            case "gotoCallTomorrowFragment":
                // Announces the contacted task id before dialling, then records the customer name,
                // phone, task id and step in the host's contactBean, the strings passing through
                // getStringWithWord with an empty default.
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact", ((TaskInfo) eventCenter.getData()).getTaskId()));
                phoneCall(((TaskInfo) eventCenter.getData()).getCustPhone());
                mainActivity.contactBean.setCustomerName(StringUtils.getStringWithWord(((TaskInfo) eventCenter.getData()).getCustName(), ""));
                mainActivity.contactBean.setCustomerPhone(StringUtils.getStringWithWord(((TaskInfo) eventCenter.getData()).getCustPhone(), ""));
                mainActivity.contactBean.setTaskId(StringUtils.getStringWithWord(((TaskInfo) eventCenter.getData()).getTaskId(), ""));
                mainActivity.contactBean.setStep(((TaskInfo) eventCenter.getData()).getStep());
                break;
            case "updateTaskInListTomorrowFragment":
                // The Long payload is converted by TimeUtils.getLeaveTimeM and the result is
                // handed to presenter.updateTask.
                presenter.updateTask(TimeUtils.getLeaveTimeM((Long) eventCenter.getData()));
                break;
            case "wpm/bannermain":
                // Kept in a field so the rotation timer reads the same list the adapter was built
                // from.
                bannerList = (BannerList) eventCenter.getData();
                initViewPager();
                break;
        }
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only when the hint is true and isVisible() also holds, so a hint set before the
        // view is shown sends no request; the super call records the hint either way.
        if (isVisibleToUser && isVisible()) {
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending banner step so the runnable does not touch the ViewPager after the
        // view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    private void initViewPager() {
        // A missing response or inner list hides the banner; an empty list still shows it, but the
        // rotation then never advances.
        if (bannerList == null || bannerList.bannerList == null) {
            rlBanner.setVisibility(View.GONE);
            return;
        }

        rlBanner.setVisibility(View.VISIBLE);
        // The pager and indicator are looked up each time a banner event arrives, and a new
        // adapter replaces the old one.
        viewpager = genericFindViewById(R.id.viewpager);
        indicatorGuide = genericFindViewById(R.id.indicator_guide);

        viewpager.setCurrentItem(0);
        BannerAdapter adapter = new BannerAdapter(bannerList.bannerList);
        adapter.setOnBannerClickListener(new BannerClickListener() {
            @Override
            public void bannerClick(String url) {
                // Logs the click to analytics before opening H5ForHBHActivity02 with the banner
                // url under the goToWhere extra.
                MobclickAgent.onEvent(getActivity(), "TomorrowFragmentBanner");
                LaunchUtil.getInstance(getActivity()).putExtra("goToWhere", url).startActivity(H5ForHBHActivity02.class);
            }
        });
        viewpager.setAdapter(adapter);

        indicatorGuide.setViewPager(viewpager);
        indicatorGuide.setSnap(false);

        bannerCount();
    }

    // 定时器
    private void bannerCount() {
        // Clearing first keeps repeated banner events from stacking several timers that would
        // advance the pager faster.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!TomorrowFragment.this.isDetached()) {
                    if (bannerList != null && bannerList.bannerList != null && bannerList.bannerList.size() > 0) {
                        // Wraps to the first page; with 3 banners, page 2 goes to (2 + 1) % 3 = 0.
                        int currentItem = (viewpager.getCurrentItem() + 1) % bannerList.bannerList.size();
                        viewpager.setCurrentItem(currentItem);
                        // Reposts itself for the next step; the chain ends once the fragment is
                        // detached or the list is null or empty.
                        bannerCount();//循环计数器
                        return;
                    }
                }
            }
        }, 3000);
    }
}
