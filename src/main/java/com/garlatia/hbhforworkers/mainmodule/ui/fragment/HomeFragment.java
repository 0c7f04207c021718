/*
 * Home screen fragment with a tab bar, a view pager, and unread badges for messages and
 * reward/punishment news. initViewsAndEvents looks up the views and keeps the user info from
 * GlobalCache and the host MainActivity. initData then sets both badges from those and spaces the
 * tabs. EventBus events are dispatched by event code to open search, show errors, refresh the
 * message badge, or ask FHomePresenter for task status or fresh user info. Every resume posts a
 * "readMsg" event.
 */
package com.garlatia.hbhforworkers.mainmodule.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseFragment;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.userlibrary.UserInfo;
import com.garlatia.hbhforworkers.basemodule.cache.GlobalCache;
import com.garlatia.hbhforworkers.basemodule.utils.CommonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.LogUtil;
import com.garlatia.hbhforworkers.mainmodule.presenter.fragment.FHomePresenter;
import com.garlatia.hbhforworkers.mainmodule.ui.MainActivity;
import com.garlatia.hbhforworkers.taskmodule.ui.TaskSearchActivity;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeFragment extends BaseFragment<HomeFragment, FHomePresenter> {
    private MainActivity mainActivity;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView ivNews;
    public ImageView evilReadStatus;
    public ImageView msgReadStatus;
    public ImageView ivSearch;
    public TextView btn_confirm_auth_dialog;
    public ImageView iv_cancel;
    public ImageView tvEvil;
    /**
     * Taken from GlobalCache in initViewsAndEvents; refreshNewReward reads its flag through this
     * reference.
     */
    public UserInfo userInfo;
    public static final String VIEW_TAG = "HomeFragment";
    public TextView tvNum1;
    public TextView tvNum2;
    public TextView tvNum3;


    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected FHomePresenter createPresenter() {
        return new FHomePresenter();
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated with a null parent, so the root view's own layout_ attributes are not applied
        // at inflate time.
        return inflater.inflate(R.layout.fragment_home, null);
    }

    @Override
    protected void initViewsAndEvents() {
        userInfo = GlobalCache.getInstance().getUserInfo();
        tabLayout = genericFindViewById(R.id.tabLayout);
        msgReadStatus = genericFindViewById(R.id.iv_main_msg_read_status);
        evilReadStatus = genericFindViewById(R.id.iv_main_evil_read_status);
        viewPager = genericFindViewById(R.id.viewpager);
        ivNews = genericFindViewById(R.id.iv_news);
        ivSearch = genericFindViewById(R.id.iv_search);
        btn_confirm_auth_dialog = genericFindViewById(R.id.btn_confirm_auth_dialog);
        iv_cancel = genericFindViewById(R.id.iv_cancel);
        tvEvil = genericFindViewById(R.id.tv_evil);
        // The host must be a MainActivity; refreshMsgRead reads its msgNum, and the cast fails for
        // any other activity.
        mainActivity = (MainActivity) activity;
        tvNum1 = genericFindViewById(R.id
                .tv_num_1);
        tvNum2 = genericFindViewById(R.id
                .tv_num_2);
        tvNum3 = genericFindViewById(R.id
                .tv_num_3);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        refreshMsgRead();
        // Adds 16 dip of margin on each side of every tab.
        setTabLine(tabLayout, 16, 16);
        refreshNewReward();
    }

    private void refreshMsgRead() {
        // Any positive count shows the badge; zero or less hides it with GONE, so it takes no
        // space.
        if (mainActivity.msgNum > 0) {
            msgReadStatus.setVisibility(View.VISIBLE);
        } else {
            msgReadStatus.setVisibility(View.GONE);
        }
    }

    public void refreshNewReward() {
        if (userInfo.hasNewRewardPunish) {
            evilReadStatus.setVisibility(View.VISIBLE);
        } else {
            evilReadStatus.setVisibility(View.GONE);
        }
    }

    @Subscribe
    @Override
    public void onEventMainThread(EventCenter eventCenter) {
        switch (eventCenter.getEventCode()) {
            case "gotoTaskSearchHomeFragment":
                startActivity(new Intent(getActivity(), TaskSearchActivity.class));
                break;
            case "ErrorHomeFragment":
                showToast((String) eventCenter.getData());
                break;
            case "refreshMsgRead":
                refreshMsgRead();
                break;
            case "taskStatusHomeFragment":
                presenter.getTaskStatus();
                break;
            case "refreshNewReward":
                // Asks the presenter to reload user info under this tag instead of reading the
                // flag already cached in userInfo.
                presenter.getUserInfo(mainActivity, "sp/userinfoHomeFragment");
                break;

            case "RealNameAuthSucceed":
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posted on every resume, the first one included.
        EventBus.getDefault().post(new EventCenter("readMsg"));
    }

    /**
     * 设置tab标签之间的间隔
     */
    public void setTabLine(TabLayout tabs, int leftDip, int rightDip) {
        // getDeclaredField sees only fields declared by the runtime class itself, so a TabLayout
        // subclass, or a class without mTabStrip, throws NoSuchFieldException, which is logged and
        // leaves the tabs unchanged.
        Class<?> tabLayoutClass = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayoutClass.getDeclaredField("mTabStrip");
            tabStrip.setAccessible(true);

            LinearLayout llTab = null;
            try {
                llTab = (LinearLayout) tabStrip.get(tabLayout);

                int left = CommonUtil.dip2px(context, leftDip);
                int right = CommonUtil.dip2px(context, rightDip);

                // Each tab gets zero padding, width 0 with weight 1 so all tabs share the strip
                // equally, full height, and left and right margins in the pixel values
                // CommonUtil.dip2px returned for the dip arguments.
                for (int i = 0; i < llTab.getChildCount(); i++) {
                    View child = llTab.getChildAt(i);
                    child.setPadding(0, 0, 0, 0);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    params.setMargins(left, 0, right, 0);
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                LogUtil.e(e.toString());
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }
}
