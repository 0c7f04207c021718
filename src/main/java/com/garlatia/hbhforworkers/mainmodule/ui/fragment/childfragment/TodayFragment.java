/*
 * Builds the Today page: a task list with counters, an early-warning block, a rotating banner and
 * a vertically scrolling reward-and-punishment notice. The presenter fetches tasks and warnings
 * when the fragment is visible or a refresh event arrives. Banner data and notice JSON come in as
 * EventBus events, and other events open the detail, hang-up, map, call and H5 screens. Two timer
 * chains share one Handler: bannerCount moves the ViewPager and autoShowRewardPunish moves the
 * notice wheel, each every 3000 ms, and onDestroy cancels both.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.RewardPunishNoticBean;
import com.garlatia.hbhforworkers.basemodule.bean.RewardPunishNoticItem;
import com.garlatia.hbhforworkers.basemodule.bean.VerticalAutoWheelViewBean;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskInfo;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.BannerList;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.utils.LaunchUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.utils.TimeUtils;
import com.garlatia.hbhforworkers.basemodule.widget.view.indicator.CirclePageIndicator;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.childfragment.FTodayPresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.TaskCache;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskDetailActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.action.InstallHangUpActivity;
import com.garlatia.hbhforworkers.usermodule.adapter.BannerAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.BannerClickListener;
import com.garlatia.hbhforworkers.usermodule.ui.h5forhbh.H5ForHBHActivity02;
import com.garlatia.hbhforworkers.widget.VerticalAutoWheelView;
import com.garlatia.hbhforworkers.widget.amap.route.RouteActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@SuppressWarnings({"unchecked", "unused"})
public class TodayFragment extends BaseFragment<TodayFragment, FTodayPresenter> {
    public static final String VIEW_TAG = "TodayFragment";

    // True while an autoShowRewardPunish chain is pending, so a second notice event does not start
    // a second chain; cleared when that chain stops or the fragment is destroyed.
    boolean isShowingRewardPunish;//是否正在滚动通知

    @Override
    protected FTodayPresenter createPresenter() {
        return new FTodayPresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_today, null);
    }

    public SwipeRefreshLayout srlRefresh;// 下拉刷新
    public RecyclerView rvRecyclerView;// 列表

    public TextView tvTime;// 当前的时间
    public TextView tvAppoNum;// 当前有几条待预约的任务
    public RelativeLayout rlToDo;// 对待办任务来说，显示此块
    public TextView tvArriveNum;// 当前有几条待到达的任务
    public TextView tvInstallNum;// 当前有几条待安装的任务
    public TextView tvConfirmNum;// 当前有几条待确认的任务
    public TextView tvToDoNum;// 当前有几条待办任务

    public VerticalAutoWheelView autoView;// 自动滚动的奖惩公告
    public View viewDividerToDo;// todo的竖线
    public LinearLayout llRewardPunish;// 对奖惩来说，显示此块

    public MainActivity mainActivity;// 上层activity

    // Rebuilt from the parsed notice bean on each notice event; the wheel view shows it and the
    // click listener reads from it by currentIndex.
    private List<VerticalAutoWheelViewBean> rewardPunishList = new ArrayList<>();

    /*banner区域*/
    private ViewPager viewpager;
    private CirclePageIndicator indicatorGuide;
    private BannerList bannerList;
    // Single handler shared by the banner and notice timers, so onDestroy can cancel both with one
    // call.
    private Handler handler = new Handler();
    // Holds the last posted banner task so that bannerCount can remove it before posting the next
    // one.
    private Runnable bannerRunnable;
    private RelativeLayout rlBanner;

    @Override
    protected void initViewsAndEvents() {
        // The cast requires the host activity to be MainActivity, or a ClassCastException is
        // thrown.
        mainActivity = (MainActivity) activity;
        rlBanner = genericFindViewById(R.id.rl_banner);
        srlRefresh = genericFindViewById(R.id.swipeLayout);
        rvRecyclerView = genericFindViewById(R.id.recyclerView);
        tvTime = genericFindViewById(R.id.tv_time);
        tvAppoNum = genericFindViewById(R.id.tv_appoNum);
        tvToDoNum = genericFindViewById(R.id.tv_to_do_num);
        rlToDo = genericFindViewById(R.id.rl_to_do);
        tvArriveNum = genericFindViewById(R.id.tv_arriveNum);
        tvInstallNum = genericFindViewById(R.id.tv_installNum);
        tvConfirmNum = genericFindViewById(R.id.tv_confirmNum);
        autoView = genericFindViewById(R.id.mVerticalAutoWheelView);
        viewDividerToDo = genericFindViewById(R.id.view_divider_to_do);
        llRewardPunish = genericFindViewById(R.id.ll_rewardPunish);

        // 异常预警
        rlTaskEarlyWarning = genericFindViewById(R.id.rl_task_early_warning);
        tvSeriousNum = genericFindViewById(R.id.tv_serious_num);
        tvWarningNum = genericFindViewById(R.id.tv_warning_num);
        tvEarlyWarningNum = genericFindViewById(R.id.tv_early_warning_num);
        iv_early_warning_right = genericFindViewById(R.id.iv_early_warning_right);
    }

    @Override
    protected void initData(Bundle bundle) {
        // The first task and warning load happens only if isVisible() is already true. The
        // early-warning check runs inside try/catch, so a failure only prints the stack trace and
        // leaves the block as the layout defines it.
        setUserVisibleHint(true);
        try {
            initTaskEarlyWarning();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 异常预警
    public TextView tvSeriousNum;// 当前有几条严重异常
    public TextView tvWarningNum;// 当前有几条常规预警
    public TextView tvEarlyWarningNum;// 当前有几条预警（总预警数 ）
    public RelativeLayout rlTaskEarlyWarning;// 对异常预警来说，显示此块
    public ImageView iv_early_warning_right;// 对异常预警来说，显示此块右侧的箭头

    public void initTaskEarlyWarning() throws Exception {
        // 获取个人信息，判断是否有异常预警功能
        GlobalCache.getInstance().getUserInfo();
        // Reads the static UserInfo.userType. For the headman type both the early-warning block
        // and its divider view are hidden; for every other type both are shown.
        if (UserInfo.USER_TYPE_HEADMAN == UserInfo.userType) {
            findViewById(R.id.view_task_early_warning).setVisibility(View.GONE);
            rlTaskEarlyWarning.setVisibility(View.GONE);
        } else {
            findViewById(R.id.view_task_early_warning).setVisibility(View.VISIBLE);
            rlTaskEarlyWarning.setVisibility(View.VISIBLE);
        }
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
        // Codes carry this fragment's name or a path-like prefix; codes not listed fall through
        // with no effect.
        switch (eventCenter.getEventCode()) {
            /*今日拉取失败*/
            case "ErrorTodayFragment":
                showToast((String)eventCenter.getData());
                break;
            /*今日切换到任务详情*/
            case "gotoTaskDetailTodayFragment":
                Intent intent = new Intent(getActivity(), TaskDetailActivity.class);
                intent.putExtra("srcActivity", VIEW_TAG);
                intent.putExtra("isDelete", String.valueOf(((TaskInfo) eventCenter.getData()).getIsClosed()));
                intent.putExtra("taskId", ((TaskInfo) eventCenter.getData()).getTaskId());
                intent.putExtra("taskStep", ((TaskInfo) eventCenter.getData()).getStep());
                startActivity(intent);
                break;
            /*今日切换到安装挂起*/
            case "gotoHangUpTodayFragment":
                Intent intentHangup = new Intent(getActivity(), InstallHangUpActivity.class);
                intentHangup.putExtra("srcActivity", VIEW_TAG);
                intentHangup.putExtra("taskId", ((TaskInfo) eventCenter.getData()).getTaskId());
                intentHangup.putExtra("taskCustomerPhone", ((TaskInfo) eventCenter.getData()).getCustPhone());
                intentHangup.putExtra("taskStep", ((TaskInfo) eventCenter.getData()).getStep());
                startActivity(intentHangup);
                break;
            /*今日刷新数据*/
            case "actionRefreshTodayFragment":
                // A refresh reloads both the task list and the early-warning counts, the same pair
                // the visibility check loads.
                presenter.getTaskList();
                presenter.getEarlyWarning();
                break;
            /*今日切换到地图*/
            case "gotoMapTodayFragment":
                startRouteActivity(RouteActivity.class
                        , TaskCache.currentCity
                        , ((TaskInfo) eventCenter.getData()).getCity()
                        , TaskCache.LNG
                        , TaskCache.LAT
                        , ((TaskInfo) eventCenter.getData()).getLng()
                        , ((TaskInfo) eventCenter.getData()).getLat()
                );
                break;
            /*今日切换到打电话*/
            case "gotoCallTodayFragment":
                // Besides posting MainAppoContact and dialling, this case copies the customer's
                // name, phone, task id and step onto MainActivity's contactBean. The local
                // mainActivity hides the field of the same name but is cast from the same activity
                // field.
                TaskInfo taskInfo = (TaskInfo) eventCenter.getData();
                EventBus.getDefault().post(new EventCenter<>("MainAppoContact", ((TaskInfo) eventCenter.getData()).getTaskId()));
                phoneCall(((TaskInfo) eventCenter.getData()).getCustPhone());
                MainActivity mainActivity = (MainActivity)this.activity;
                mainActivity.contactBean.setCustomerName(StringUtils.getStringWithWord(taskInfo.getCustName(), ""));
                mainActivity.contactBean.setCustomerPhone(StringUtils.getStringWithWord(taskInfo.getCustPhone(), ""));
                mainActivity.contactBean.setTaskId(StringUtils.getStringWithWord(taskInfo.getTaskId(), ""));
                mainActivity.contactBean.setStep(taskInfo.getStep());
                break;
            /*今日任务列表动态刷新*/
            case "updateTaskInListTodayFragment":
                // The payload must be a boxed Long, converted by TimeUtils.getLeaveTimeM before
                // the presenter updates the list.
                presenter.updateTask(TimeUtils.getLeaveTimeM((long) eventCenter.getData()));
                break;
            case "wpm/bannermain"://banner
                // Stored in the field because showAppBar, initViewPager and every banner timer
                // tick read it from there.
                bannerList = (BannerList) eventCenter.getData();
                showAppBar();
                break;
            case "wkm/rewardPunishNoticeTodayFragment"://奖惩公告 自动滚动
                // The payload is a JSON string parsed into RewardPunishNoticBean; setAutoViewData
                // then rebuilds the wheel from it.
                rewardPunishNoticBean = GsonUtils.fromJson((String) eventCenter.getData(), RewardPunishNoticBean.class);
                setAutoViewData();
                break;
            case "refreshToDoTaskNum":
                // Only the to-do counter is requested; the list and warnings are not reloaded.
                presenter.getToDoTaskNum();
                break;

        }
    }

    private void showAppBar() {
        // Only a null bean or a null inner list hides the banner. An empty list still shows the
        // block, and the rotation timer then returns on its first tick without posting again.
        if (bannerList == null || bannerList.bannerList == null) {
            rlBanner.setVisibility(View.GONE);
        } else {
            rlBanner.setVisibility(View.VISIBLE);
            initViewPager();
        }
    }

    private void initViewPager() {
        // Views are looked up and a new BannerAdapter is set on every banner event, replacing the
        // previous adapter and restarting from page 0.
        viewpager = genericFindViewById(R.id.viewpager);
        indicatorGuide = genericFindViewById(R.id.indicator_guide);
        viewpager.setCurrentItem(0);
        BannerAdapter adapter = new BannerAdapter(bannerList.bannerList);
        adapter.setOnBannerClickListener(new BannerClickListener() {
            @Override
            public void bannerClick(String goToWhere) {
                // Records an Umeng event named TodayFragmentBanner, then opens H5ForHBHActivity02
                // with the clicked banner's goToWhere value.
                MobclickAgent.onEvent(getActivity(), "TodayFragmentBanner");//友盟统计-banner
                LaunchUtil.getInstance(getActivity())
                        .putExtra("goToWhere", goToWhere)
                        .startActivity(H5ForHBHActivity02.class);
            }
        });
        viewpager.setAdapter(adapter);
        indicatorGuide.setViewPager(viewpager);
        indicatorGuide.setSnap(false);
        // Starts the rotation, or restarts it if a chain is already pending.
        bannerCount();
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Same guard as in the task list fragments: a request is sent only when the fragment is
        // both hinted visible and actually shown.
        if (isVisibleToUser && isVisible()) {
            presenter.getTaskList();
            presenter.getEarlyWarning();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void setAutoViewData() {
        // Cleared first so that repeated notice events replace the list instead of adding to it.
        // If the bean or its noticeList is null or empty, the list stays empty and the block is
        // hidden below.
        rewardPunishList.clear();
        if (rewardPunishNoticBean != null
                && rewardPunishNoticBean.noticeList != null
                && rewardPunishNoticBean.noticeList.size() > 0) {
            int size = rewardPunishNoticBean.noticeList.size();
            for (int i = 0; i < size; i++) {
                RewardPunishNoticItem rewardPunishNoticItem = rewardPunishNoticBean.noticeList.get(i);
                String title = rewardPunishNoticItem.getTitle();
                String jumpUrl = rewardPunishNoticItem.getUrl();
                // Each notice becomes one wheel item holding only its title and URL.
                rewardPunishList.add(
                        new VerticalAutoWheelViewBean(title, jumpUrl)
                );
            }
        }

        try {
            if (rewardPunishList == null || rewardPunishList.size() <= 0) {
                llRewardPunish.setVisibility(View.GONE);
            } else {
                llRewardPunish.setVisibility(View.VISIBLE);
                // length is the modulus the timer uses. With 4 notices the index runs 0, 1, 2, 3
                // and then back to 0.
                length = rewardPunishList.size();
                currentIndex = 0;
                autoView.setOnWheelViewListener(new VerticalAutoWheelView.OnWheelViewListener() {
                    @Override
                    public void onSelected(int index, VerticalAutoWheelViewBean item) {
                        super.onSelected(index, item);
                        // Follows the index the wheel reports as selected, so a click opens the
                        // notice now shown.
                        currentIndex = index;
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A notice with an empty URL ignores the click.
                        String url = rewardPunishList.get(currentIndex).getUrl();
                        if (!CheckUtil.isEmpty(url)) {
                            startActivity(H5ForHBHActivity02.class, "goToWhere", url);
                        }
                    }
                });
                // Resets the wheel to the first notice of the new list, matching currentIndex = 0.
                autoView.setOffset(0);
                autoView.setItems(rewardPunishList);
                autoView.setSelection(0);
                // The flag stops repeated notice events from stacking extra timer chains on the
                // handler.
                if (!isShowingRewardPunish) {
                    isShowingRewardPunish = true;
                    autoShowRewardPunish();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public int currentIndex;
    public int length;
    public RewardPunishNoticBean rewardPunishNoticBean;

    private void bannerCount() {
        // Removing the previous runnable first keeps one rotation chain running even when banner
        // events repeat.
        handler.removeCallbacks(bannerRunnable);
        handler.postDelayed(bannerRunnable = new Runnable() {
            @Override
            public void run() {
                // The chain stops once the fragment is detached or the banner list is null or
                // empty. Nothing restarts it until bannerCount is called again.
                if (isDetached()) {
                    return;
                }
                if (bannerList == null || bannerList.bannerList == null || bannerList.bannerList.size() <= 0) {
                    return;
                }
                int currentItem = viewpager.getCurrentItem();
                int size = bannerList.bannerList.size();
                currentItem += 1;
                // Wraps to the first page: with 3 banners, item 2 becomes 3 % 3 = 0.
                currentItem = currentItem % size;
                viewpager.setCurrentItem(currentItem);
                // Each tick posts the next one 3000 ms later.
                bannerCount();
            }
        }, 3000);
    }

    private void autoShowRewardPunish() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The chain keeps running only while the user-visible hint is true, and it posts
                // its next tick before moving the index. Once the hint is false, the chain ends
                // and clears the flag, so the next notice event can start a new chain.
                if (getUserVisibleHint()) {
                    autoShowRewardPunish();
                    currentIndex += 1;
                    // With length 3, index 2 becomes 3 % 3 = 0 and the wheel returns to the first
                    // notice.
                    currentIndex = currentIndex % length;
                    autoView.setSelection(currentIndex);
                } else {
                    isShowingRewardPunish = false;
                }
            }
        }, 3000);
    }

    @Override
    public void onDestroy() {
        // Drops every pending banner and notice runnable on the shared handler, so no tick runs
        // after destroy. The flag is reset so that a later notice event can start the notice timer
        // again.
        handler.removeCallbacksAndMessages(null);
        isShowingRewardPunish = false;
        super.onDestroy();
    }
}
