/*
 * Drives the home screen: initialize registers this presenter as the model's callback, may show a
 * one-time calendar guide dialog, builds three day fragments paired with three tab titles in a
 * ViewPager, and attaches click listeners to the fragment's header views. Model results come back
 * through success, keyed by a tag string: user info is stored on the fragment, and the to-do
 * status JSON fills three count badges. Failures and the search click are passed on through
 * postEvent rather than handled here. initialize needs the fragment's views to exist, because
 * every step reads fields through getView().
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskStat;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.mainmodule.model.fragment.FHomeModel;
import com.garlatia.hbhforworkers.mainmodule.presenter.adapter.ViewPagerAdapter;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.HomeFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.DayAfterTomFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.TodayFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.TomorrowFragment;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.RewardPunishActivity;
import com.garlatia.hbhforworkers.usermodule.ui.authentication.IdCardAuthActivity;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgCenterActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as both the model callback and the one click listener for the fragment's header views, so
 * onClick chooses its action by view id.
 */
public class FHomePresenter extends FPresenter<HomeFragment,FHomeModel> implements ModelCallBack, View.OnClickListener {
    private Fragment fragmentToday;  //今天
    private Fragment fragmentTomorrow; //明天
    private Fragment fragmentTwoDayLate; //后天
    /**
     * Created only while the calendar guide has not yet been seen; the dialog's own click handler
     * dismisses it through this same field.
     */
    private Dialog calendarNoviceGuideDialog; //日历新手引导
    private Dialog cuiNoviceGuideDialog; //催单新手引导
    private String[] tabTitleArray = new String[]{"今天", "明天", "后天"};
    /**
     * Indexed in step with tabTitleArray: position 0 is today, 1 tomorrow and 2 the day after, and
     * the adapter receives both lists.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected FHomeModel createModel() {
        return new FHomeModel();
    }

    @Override
    public void initialize() {
        // Registering before any request lets later model results reach success and fail.
        model.setModelCallBack(this);
        initViews();
        initEvent();
    }

    private void initViews() {
        // Reset so that a repeated initialize does not keep a dialog created by an earlier call.
        calendarNoviceGuideDialog = null;
        cuiNoviceGuideDialog = null;
        /**
         * 日历新手引导
         */
        if (GlobalCache.getInstance().isFirstCalendar()) {
            // The first-run flag is cleared inside the click handler, not when the dialog is
            // shown.
            calendarNoviceGuideDialog = DialogFactory.getNoviceGuideDialog(getView().getContext(), R.drawable.calendar_novice_guide, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    calendarNoviceGuideDialog.dismiss();
                    GlobalCache.getInstance().setFirstCalendar();
                }
            });
            calendarNoviceGuideDialog.show();
        }
        // A limit of 2 keeps both neighbours of the current page alive, so with three pages all
        // three day fragments stay created while swiping.
        getView().viewPager.setOffscreenPageLimit(2);
        fragmentToday = new TodayFragment();
        fragmentTomorrow = new TomorrowFragment();
        fragmentTwoDayLate = new DayAfterTomFragment();
        fragmentList.add(fragmentToday);
        fragmentList.add(fragmentTomorrow);
        fragmentList.add(fragmentTwoDayLate);
        for (int i = 0; i < tabTitleArray.length; i++) {
            getView().tabLayout.addTab(getView().tabLayout.newTab().setText(tabTitleArray[i]));
        }
        getView().tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // The child fragment manager nests the day fragments inside the home fragment's lifecycle.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getView().getChildFragmentManager(), tabTitleArray, fragmentList, getView().getActivity());
        getView().viewPager.setAdapter(adapter);
        // Linked after setAdapter, so the tab strip follows page swipes and a tap on a tab
        // switches the page.
        getView().tabLayout.setupWithViewPager(getView().viewPager);
        getView().viewPager.setCurrentItem(0);
    }

    private void initEvent() {
        getView().ivNews.setOnClickListener(this);
        getView().ivSearch.setOnClickListener(this);
        getView().btn_confirm_auth_dialog.setOnClickListener(this);
        getView().iv_cancel.setOnClickListener(this);
        getView().tvEvil.setOnClickListener(this);
    }

    /**
     * 获取待办任务状态
     */
    public void getTaskStatus() {
        model.getTodoTaskStatus();
    }

    @Override
    public void success(String tag, Object data) {
        // Returns early when no view is attached, since every branch below writes into the
        // fragment.
        if (getView() == null)
            return;
        switch (tag) {
            case "sp/userinfoHomeFragment":
                // The field is set before refreshNewReward runs, so the refresh can use the new
                // user info.
                getView().userInfo = (UserInfo) data;
                getView().refreshNewReward();
                break;
            case "BaseModeltodoTaskStatus":
                // The status arrives as a JSON string; when parsing gives null, all three badges
                // keep their previous state.
                TaskStat status = GsonUtils.fromJson((String) data, TaskStat.class);
                if (status != null) {
                    // Each badge is hidden at zero, and its text is capped at 999: a count of 1000
                    // shows "999+" and 42 shows "42".
                    if (status.getNum1() == 0) {
                        getView().tvNum1.setVisibility(View.GONE);
                    } else {
                        getView().tvNum1.setVisibility(View.VISIBLE);
                        if (status.getNum1() > 999) {
                            getView().tvNum1.setText("999+");
                        } else {
                            getView().tvNum1.setText(String.valueOf(status.getNum1()));
                        }
                    }
                    if (status.getNum2() == 0) {
                        getView().tvNum2.setVisibility(View.GONE);
                    } else {
                        getView().tvNum2.setVisibility(View.VISIBLE);
                        if (status.getNum2() > 999) {
                            getView().tvNum2.setText("999+");
                        } else {
                            getView().tvNum2.setText(String.valueOf(status.getNum2()));
                        }
                    }
                    if (status.getNum3() == 0) {
                        getView().tvNum3.setVisibility(View.GONE);
                    } else {
                        getView().tvNum3.setVisibility(View.VISIBLE);
                        if (status.getNum3() > 999) {
                            getView().tvNum3.setText("999+");
                        } else {
                            getView().tvNum3.setText(String.valueOf(status.getNum3()));
                        }
                    }

                    // Nonzero single-digit counts get 5dp of horizontal padding and every other
                    // value gets 2dp; for example 7 gets 5dp, while 12 or 0 gets 2dp, so padding
                    // is set even on a hidden badge.
                    if (status.getNum1() < 10 && status.getNum1() != 0) {
                        getView().tvNum1.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 5), 0, CommonUtil.convertDipToPx(getView().getContext(), 5), 0);
                    } else {
                        getView().tvNum1.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 2), 0, CommonUtil.convertDipToPx(getView().getContext(), 2), 0);
                    }

                    if (status.getNum2() < 10 && status.getNum2() != 0) {
                        getView().tvNum2.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 5), 0, CommonUtil.convertDipToPx(getView().getContext(), 5), 0);
                    } else {
                        getView().tvNum2.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 2), 0, CommonUtil.convertDipToPx(getView().getContext(), 2), 0);
                    }

                    if (status.getNum3() < 10 && status.getNum3() != 0) {
                        getView().tvNum3.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 5), 0, CommonUtil.convertDipToPx(getView().getContext(), 5), 0);
                    } else {
                        getView().tvNum3.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 2), 0, CommonUtil.convertDipToPx(getView().getContext(), 2), 0);
                    }
                }
                break;
        }

    }

    @Override
    public void fail(String msg) {
        // Posts the message under the event name "ErrorHomeFragment", built by concatenation; the
        // click throttle below also reports through this method.
        postEvent("Error" + "HomeFragment", msg);
    }

    @Override
    public void onClick(View v) {
        // When isDoubleClick returns true for this view id with a 1000 ms argument, the click is
        // rejected through fail, before any analytics or navigation run.
        if (isDoubleClick(v.getId(), 1000L)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }

        // Every accepted click is logged with the fragment name and the clicked view.
        UmengUtil.onEvent(getView().getActivity(), "HomeFragment", v);
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_confirm_auth_dialog:
                intent = new Intent();
                intent.setClass(getView().getActivity(), IdCardAuthActivity.class);
                getView().getActivity().startActivity(intent);
                // After identity verification starts, tvEvil is made visible, the same as when the
                // prompt is cancelled.
                getView().tvEvil.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_cancel:
                getView().tvEvil.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_news:
                intent = new Intent();
                intent.setClass(getView().getActivity(), MsgCenterActivity.class);
                getView().getActivity().startActivity(intent);
                break;
            case R.id.iv_search:
                // Search is not opened here; the event gotoTaskSearchHomeFragment is posted for a
                // listener to act on.
                postEvent("gotoTaskSearch" + "HomeFragment");
                break;
            case R.id.tv_evil:
                intent = new Intent();
                intent.setClass(getView().getActivity(), RewardPunishActivity.class);
                getView().getActivity().startActivity(intent);
                break;
        }
    }

    public void showAuthDialog() {

    }

    /**
     * 请求用户信息
     */
    public void getUserInfo(BaseActivity homeActivity, String msg) {
        // Passes the caller's activity and tag through to the model; the result is handled by the
        // user info case in success.
        model.getUserInfo(homeActivity, msg);
    }
}
