/*
 * Shows the day-after-tomorrow task list, with stage count labels and a rotating banner above it.
 * Tasks load through FDayAfterTomPresenter when the page becomes visible. Codes ending in
 * "DayAfterTomFragment" open the detail or hang-up screens, reload, route, call, or update. A
 * "wpm/bannermain" event stores a BannerList and rebuilds the banner pager. A main-thread Handler
 * then advances the banner every 3000 ms, rescheduling itself. Banner rebuilds and onDestroyView
 * clear that Handler's queue, so only one rotation chain runs at a time.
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
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment.FDayAfterTomPresenter;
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

/**
 * 后日
 *
 */
public class DayAfterTomFragment extends BaseFragment<DayAfterTomFragment, FDayAfterTomPresenter> {

    public static final String VIEW_TAG = "DayAfterTomFragment";
    public RecyclerView rvRecyclerView;
    public TextView tvTime;
    public SwipeRefreshLayout srlRefresh;
    public MainActivity mainActivity;
    public TextView tvAppoNum;
    public TextView tvArriveNum;
    public TextView tvInstallNum;
    public TextView tvConfirmNum;
    /**
     * Looked up only when a banner list arrives, so it stays null until the first banner event.
     */
    private ViewPager viewpager;
    private RelativeLayout rlBanner;
    /**
     * Replaced by each banner event and reread by the rotation runnable on every tick.
     */
    private BannerList bannerList;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the fragment. Every rotation tick runs there.
     */
    private Handler handler = new Handler();
    private CirclePageIndicator indicatorGuide;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads only when the hint is true and the fragment is already shown; earlier pager calls
        // are ignored.
        if (isVisibleToUser && isVisible()){
            presenter.getTaskList();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected FDayAfterTomPresenter createPresenter() {
        return new FDayAfterTomPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_day_after_tom, null);
    }

    @Override
    protected void initViewsAndEvents() {
        mainActivity = ((MainActivity) activity);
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
    protected void initData(Bundle savedInstanceState) {
        // Requests the first load once the views are bound, still subject to the isVisible()
        // guard.
        setUserVisibleHint(true);
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter event) {
        switch (event.getEventCode()){
            case "ErrorDayAfterTomFragment":
                showToast((String) event.getData());
                break;
            case "gotoTaskDetailDayAfterTomFragment":
                Intent intent  = new Intent(getActivity(), TaskDetailActivity.class);
                intent.putExtra("srcActivity","DayAfterTomFragment");
                // String.valueOf turns getIsClosed into the string extra that the detail screen
                // expects.
                intent.putExtra("isDelete",String.valueOf(((TaskInfo)event.getData()).getIsClosed()));
                intent.putExtra("taskId",((TaskInfo)event.getData()).getTaskId());
                intent.putExtra("taskStep",((TaskInfo)event.getData()).getStep());
                startActivity(intent);
                break;
            case "gotoHangUpDayAfterTomFragment":
                // The hang-up screen receives the task id, customer phone and step, but no closed
                // flag.
                Intent intentHangUp  = new Intent(getActivity(), InstallHangUpActivity.class);
                intentHangUp.putExtra("srcActivity","DayAfterTomFragment");
                intentHangUp.putExtra("taskId",((TaskInfo)event.getData()).getTaskId());
                intentHangUp.putExtra("taskCustomerPhone",((TaskInfo)event.getData()).getCustPhone());
                intentHangUp.putExtra("taskStep",((TaskInfo)event.getData()).getStep());
                startActivity(intentHangUp);
                break;
            case "actionRefreshDayAfterTomFragment":
                presenter.getTaskList();
                break;
            case "gotoMapDayAfterTomFragment":
                // Starts at TaskCache's current city and coordinates and ends at the task's city
                // and coordinates. Each pair is given longitude first.
                startRouteActivity(RouteActivity.class, TaskCache.currentCity,
                        ((TaskInfo) event.getData()).getCity(),
                        TaskCache.LNG, TaskCache.LAT,
                        ((TaskInfo) event.getData()).getLng(),
                        ((TaskInfo) event.getData()).getLat());
                break;
            case "gotoCallDayAfterTomFragment":
                TaskInfo taskInfo = (TaskInfo) event.getData();
                // Same shared code as the other lists, posted before the dialer opens.
                EventBus.getDefault().post(new EventCenter("MainAppoContact",((TaskInfo)event.getData()).getTaskId()));
                phoneCall(((TaskInfo) event.getData()).getCustPhone());

                // The host's contactBean keeps only the last customer called, overwritten here
                // field by field.
                MainActivity activity = (MainActivity) this.activity;
                activity.contactBean.setCustomerName(StringUtils.getStringWithWord(taskInfo.getCustName(),""));
                activity.contactBean.setCustomerPhone(StringUtils.getStringWithWord(taskInfo.getCustPhone(),""));
                activity.contactBean.setTaskId(StringUtils.getStringWithWord(taskInfo.getTaskId(),""));
                activity.contactBean.setStep(taskInfo.getStep());

                break;

            case "updateTaskInListDayAfterTomFragment":
                // The payload must be a Long. TimeUtils.getLeaveTimeM converts it before the
                // presenter sees it.
                presenter.updateTask(TimeUtils.getLeaveTimeM((Long) event.getData()));
                break;
            case "wpm/bannermain":
                // The payload must be a BannerList; the cast throws on anything else.
                bannerList = (BannerList) event.getData();
                initViewPager();
                break;
        }
    }

    private void initViewPager() {
        // A null list or a null inner list hides the banner area. An empty inner list still shows
        // it, but bannerCount's size check stops any rotation.
        if (bannerList != null && bannerList.bannerList != null) {
            rlBanner.setVisibility(View.VISIBLE);
            // Fetched again on each rebuild. Later code relies on this view existing in the
            // layout.
            viewpager = (ViewPager) genericFindViewById(R.id.viewpager);
            indicatorGuide = (CirclePageIndicator) genericFindViewById(R.id.indicator_guide);
            // Called before the new adapter is set, while the pager may still hold the previous
            // adapter.
            viewpager.setCurrentItem(0);

            BannerAdapter adapter = new BannerAdapter(bannerList.bannerList);
            adapter.setOnBannerClickListener(new BannerClickListener() {
                @Override
                public void bannerClick(String goToWhere) {
                    //友盟统计Banner点击数据
                    MobclickAgent.onEvent(getActivity(), "DayAfterTomFragmentBanner");

                    // Passes the clicked banner's goToWhere value to H5ForHBHActivity02.
                    LaunchUtil.getInstance(getActivity())
                            .putExtra("goToWhere", goToWhere)
                            .startActivity(H5ForHBHActivity02.class);
                }
            });
            viewpager.setAdapter(adapter);
            indicatorGuide.setViewPager(viewpager);
            // Turns off the indicator's snap setting.
            indicatorGuide.setSnap(false);
            // Earlier auto-advance chains are cancelled before this call schedules its own.
            handler.removeCallbacksAndMessages(null);
            // Starts the new chain after the queue is cleared, so ticks from an older rebuild
            // cannot run alongside it.
            bannerCount();
        } else {
            rlBanner.setVisibility(View.GONE);
        }
    }

    /**
     * Posts one tick for 3000 ms later. The tick moves to the next page and calls this method
     * again, so the chain continues until the list is null or empty, the fragment detaches, or the
     * queue is cleared.
     */
    private void bannerCount() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Once the fragment is detached the tick does nothing and does not repost, which
                // ends the chain.
                if (!isDetached()) {
                    if (bannerList != null && bannerList.bannerList != null && bannerList.bannerList.size() > 0) {
                        // The modulo wraps the last page to the first. With 4 banners, page 3
                        // becomes (3 + 1) % 4 = 0.
                        int item = (viewpager.getCurrentItem() + 1) % bannerList.bannerList.size();
                        viewpager.setCurrentItem(item);
                        // Reschedules only after a successful advance; any failed check above
                        // leaves no pending tick.
                        bannerCount();
                    }
                }
            }
        }, 3000);
    }

    @Override
    public void onDestroyView() {
        // Clears any pending tick before the view is torn down, so no rotation touches the old
        // pager afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
