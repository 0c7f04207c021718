/*
 * Drives the task screen. It fills a three-page pager with the to-book, to-visit and installing
 * order lists, links the pager to the tab bar, and turns the task-statistics reply into the count
 * badges above the tabs. initialize must run first, since it registers this presenter as the
 * model's callback before wiring views and clicks. getTaskStatus then asks the model, and the
 * reply comes back through success, which ignores it once the view is gone. Failures and the
 * search icon are passed on as posted events with the "TaskFragment" suffix, while the news icon
 * opens the message center directly.
 */
package com.garlatia.hbhforworkers.mainmodule.presenter.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.task.TaskStat;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.FPresenter;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.mainmodule.model.fragment.FTaskModel;
import com.garlatia.hbhforworkers.mainmodule.presenter.adapter.ViewPagerAdapter;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.TaskFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.AppoFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.ArriveFragment;
import com.garlatia.hbhforworkers.mainmodule.ui.fragment.childfragment.InstallFragment;
import com.garlatia.hbhforworkers.usermodule.ui.msg.MsgCenterActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;
import com.garlatia.hbhforworkers.widget.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance receives both the network replies from the model and the taps on the header icons.
 */
public class FTaskPresenter extends FPresenter<TaskFragment, FTaskModel> implements ModelCallBack, View.OnClickListener {

    /**
     * 待上门新手引导
     */
    private Dialog arriveNoviceGuideDialog;
    /**
     * 待预约
     */
    private Fragment fragmentAppo;
    /**
     * 待上门
     */
    private Fragment fragmentArrive;
    /**
     * 安装中
     */
    private Fragment fragmentInstall;

    /**
     * Pages in pager order. The index of each fragment here must match its title in tabTitleArray,
     * since the adapter receives both lists together.
     */
    private List<Fragment> fragmentList = new ArrayList<>();

    /**
     * Tab titles in the same order as fragmentList. Index 1 is the to-visit page, which the guide
     * dialog checks for.
     */
    private String[] tabTitleArray = new String[]{"待预约", "待上门", "安装中"};

    @Override
    protected FTaskModel createModel() {
        return new FTaskModel();
    }

    @Override
    public void initialize() {
        // The callback must be set before any request, so that replies reach success and fail.
        model.setModelCallBack(this);
        initViews();
        initEvent();
    }

    private void initViews() {
        //这个参数决定可以保存几个fragment不销毁
        getView().viewPager.setOffscreenPageLimit(2);
        fragmentAppo = new AppoFragment();
        fragmentArrive = new ArriveFragment();
        fragmentInstall = new InstallFragment();
        fragmentList.add(fragmentAppo);
        fragmentList.add(fragmentArrive);
        fragmentList.add(fragmentInstall);

        for (int i = 0; i < tabTitleArray.length; i++) {
            //添加标签页
            getView().tabLayout.addTab(getView().tabLayout.newTab().setText(tabTitleArray[i]));
        }
        //设置模式
        getView().tabLayout.setTabMode(TabLayout.MODE_FIXED);
        //viewPager设置适配器
        ViewPagerAdapter adapter = new ViewPagerAdapter(getView().getChildFragmentManager(), tabTitleArray, fragmentList, getView().getActivity());

        getView().viewPager.setAdapter(adapter);

        //让tabLayout跟viewPager联动
        getView().tabLayout.setupWithViewPager(getView().viewPager);
        //设置当前条目
        getView().viewPager.setCurrentItem(0);

        // Only selection matters here; the unselected and reselected callbacks are left empty.
        getView().tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 1 is the to-visit tab. Selecting it shows the picture guide while
                // GlobalCache.isFirstArrive reports true.
                if (tab.getPosition() == 1) {
                    // Cleared on each selection so the field refers only to the dialog created
                    // this time.
                    arriveNoviceGuideDialog = null;
                    if (GlobalCache.getInstance().isFirstArrive()) {
                        arriveNoviceGuideDialog = DialogFactory.getNoviceGuideDialog(getView().getContext(),
                                R.drawable.arrive_novice_guide, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The flag is recorded only inside this listener, so the
                                        // guide reappears on every selection of this tab until the
                                        // listener has run once.
                                        arriveNoviceGuideDialog.dismiss();
                                        GlobalCache.getInstance().setFirstArrive();
                                    }
                                });
                        arriveNoviceGuideDialog.show();
                    }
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

    private void initEvent() {
        getView().ivNews.setOnClickListener(this);
        getView().ivSearch.setOnClickListener(this);
    }

    /**
     * The reply arrives in success under the tag "BaseModeltaskStatus".
     */
    public void getTaskStatus() {
        // The result is not returned; the model reports back through success with the tag above.
        model.getTaskStatus();
    }

    @Override
    public void success(String tag, Object data) {
        // Replies can arrive after the fragment is gone; returning early avoids touching a
        // released view.
        if (getView() == null) return;
        switch (tag) {
            case "BaseModeltaskStatus":
                TaskStat taskStat = GsonUtils.fromJson((String) data, TaskStat.class);
                // A null parse result leaves all three badges exactly as they were.
                if (taskStat != null) {
                    // Each badge hides at zero, shows the exact count up to 999, and caps the text
                    // above that. For example, 0 hides it, 42 shows "42" and 1500 shows "999+".
                    if (taskStat.getAppoOrderNum() == 0) {
                        getView().tvNum1.setVisibility(View.GONE);
                    } else {
                        getView().tvNum1.setVisibility(View.VISIBLE);
                        if (taskStat.getAppoOrderNum() > 999) {
                            getView().tvNum1.setText("999+");
                        } else {
                            getView().tvNum1.setText(String.valueOf(taskStat.getAppoOrderNum()));
                        }
                    }
                    if (taskStat.getArriveOrderNum() == 0) {
                        getView().tvNum2.setVisibility(View.GONE);
                    } else {
                        getView().tvNum2.setVisibility(View.VISIBLE);
                        if (taskStat.getArriveOrderNum() > 999) {
                            getView().tvNum2.setText("999+");
                        } else {
                            getView().tvNum2.setText(String.valueOf(taskStat.getArriveOrderNum()));
                        }
                    }

                    if (taskStat.getInstallingOrderNum() == 0) {
                        getView().tvNum3.setVisibility(View.GONE);
                    } else {
                        getView().tvNum3.setVisibility(View.VISIBLE);
                        if (taskStat.getInstallingOrderNum() > 999) {
                            getView().tvNum3.setText("999+");
                        } else {
                            getView().tvNum3.setText(String.valueOf(taskStat.getInstallingOrderNum()));
                        }
                    }

                    // Counts from 1 to 9 get 5dp of side padding and everything else gets 2dp. So
                    // 7 gets the wider padding, while 0, 42 or 1500 get the narrow one; the dip
                    // values are converted to pixels for the current screen.
                    if (taskStat.getAppoOrderNum() < 10 && taskStat.getAppoOrderNum() != 0) {
                        getView().tvNum1.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 5), 0, CommonUtil.convertDipToPx(getView().getContext(), 5), 0);
                    } else {
                        getView().tvNum1.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 2), 0, CommonUtil.convertDipToPx(getView().getContext(), 2), 0);
                    }
                    if (taskStat.getArriveOrderNum() < 10 && taskStat.getArriveOrderNum() != 0) {
                        getView().tvNum2.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 5), 0, CommonUtil.convertDipToPx(getView().getContext(), 5), 0);
                    } else {
                        getView().tvNum2.setPadding(CommonUtil.convertDipToPx(getView().getContext(), 2), 0, CommonUtil.convertDipToPx(getView().getContext(), 2), 0);
                    }
                    if (taskStat.getInstallingOrderNum() < 10 && taskStat.getInstallingOrderNum() != 0) {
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
        // Errors are not shown here; they go out as a posted event under "ErrorTaskFragment".
        postEvent("Error" + "TaskFragment", msg);
    }

    @Override
    public void onClick(View v) {
        // When isDoubleClick reports a repeat on the same view within 1000 ms, the tap is answered
        // with a hint through fail and never reaches analytics or navigation.
        if (isDoubleClick(v.getId(), 1000)) {
            fail("点击太过频繁，请稍等片刻！！");
            return;
        }
        // Each accepted tap is logged to analytics before acting on it.
        UmengUtil.onEvent(getView().getActivity(), "TaskFragment", v);
        switch (v.getId()) {
            case R.id.iv_news: {
                Intent intent = new Intent();
                intent.setClass(getView().getActivity(),
                        MsgCenterActivity.class);
                getView().getActivity().startActivity(intent);
                break;
            }
            case R.id.iv_search: {
                // Search is not opened here; the posted event leaves the switch to whoever
                // receives it.
                postEvent("gotoTaskSearch" + "TaskFragment");
                break;
            }


        }
    }
}
