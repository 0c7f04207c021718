package com.garlatia.hbhforworkers.fragement.main;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseApplication;
import com.garlatia.hbhforworkers.BaseFragment;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.user.WorkerState;
import com.garlatia.hbhforworkers.fragement.order.FragmentOrderArrive;
import com.garlatia.hbhforworkers.fragement.order.FragmentOrderArrive_;
import com.garlatia.hbhforworkers.fragement.order.FragmentOrderInstall;
import com.garlatia.hbhforworkers.fragement.order.FragmentOrderInstall_;
import com.garlatia.hbhforworkers.fragement.order.FragmentOrderReserve;
import com.garlatia.hbhforworkers.fragement.order.FragmentOrderReserve_;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.order.OrderStatRequest;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 订单: the orders page of the older main screen (MainActivity starts it as FragmentOrder_). Its
 * three tabs hold the order lists 待预约 (FragmentOrderReserve), 待上门 (FragmentOrderArrive) and
 * 安装中 (FragmentOrderInstall); the counts of each come from OrderStatRequest. The tab shown is
 * BaseApplication.tag_order_title_bar, which the lists check before they load. It uses the
 * three-tab layout of the program's order page (fragment_task).
 */
@EFragment(R.layout.fragment_task)
public class FragmentOrder extends BaseFragment {

    @ViewById(R.id.tabLayout)
    TabLayout tabLayout;
    @ViewById(R.id.viewpager)
    ViewPager viewPager;
    @ViewById(R.id.tv_num_1)
    TextView tvReserveNum;// 待预约数量
    @ViewById(R.id.tv_num_2)
    TextView tvArriveNum;// 待上门数量
    @ViewById(R.id.tv_num_3)
    TextView tvInstallNum;// 安装中数量

    private final String[] tabTitles = {"待预约", "待上门", "安装中"};

    List<Fragment> fragmentList;

    /**
     * Set in afterViews; the tab can be asked for (showDetailsAuto) before the views are bound.
     */
    boolean afterView;

    @AfterViews
    void afterViews() {
        // The order fixes the tab indices 0, 1, 2 that tag_order_title_bar and the lists use.
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(new FragmentOrderReserve_());
        fragmentList.add(new FragmentOrderArrive_());
        fragmentList.add(new FragmentOrderInstall_());

        // All three lists stay alive whichever tab is shown.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                BaseApplication.tag_order_title_bar = position;
                updateList(position);
            }
        });

        afterView = true;
        showDetailsAuto(BaseApplication.tag_order_title_bar);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 当前选中的是“订单”页面: reload the list of the tab shown
        if (isVisibleToUser && afterView && BaseApplication.tag_fragment == Constants.ORDER) {
            Log.i("Order", "FragmentOrder   ><   setUserVisibleHint");
            updateList(viewPager.getCurrentItem());
        }
    }

    /**
     * Shows the tab at index (0 待预约, 1 待上门, 2 安装中) and reloads its list.
     */
    public void showDetailsAuto(int index) {
        BaseApplication.tag_order_title_bar = index;
        if (!afterView)
            return;// afterViews shows the tab in tag_order_title_bar
        if (viewPager.getCurrentItem() != index)
            viewPager.setCurrentItem(index);// onPageSelected reloads the list
        else
            updateList(index);
    }

    /**
     * The list loads only while its tab is the one in tag_order_title_bar (see its updateView).
     */
    void updateList(int index) {
        Fragment fragment = fragmentList.get(index);
        if (fragment instanceof FragmentOrderReserve)
            ((FragmentOrderReserve) fragment).updateView();
        else if (fragment instanceof FragmentOrderArrive)
            ((FragmentOrderArrive) fragment).updateView();
        else if (fragment instanceof FragmentOrderInstall)
            ((FragmentOrderInstall) fragment).updateView();
    }

    /**
     * 请求订单数量: asked by MainActivity whenever one of the lists reloads.
     */
    public void getOrderNum() {
        OrderStatRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String msg, ResultBean resultBean) {
                // OrderStatRequest has stored the counts in the user's WorkerState.
                if (flag == Constants.FLAG_SUCCESS)
                    showOrderNum(resultBean.getUser().getWorkerState());
            }
        });
        OrderStatRequest.getInstance().orderStatRequest(getActivity());
    }

    @UiThread
    void showOrderNum(WorkerState workerState) {
        if (!afterView || isDestroy)
            return;
        setNum(tvReserveNum, workerState.getReserveOrderNum());
        setNum(tvArriveNum, workerState.getArriveOrderNum());
        setNum(tvInstallNum, workerState.getInstallOrderNum());
    }

    /**
     * A count of 0 hides its badge.
     */
    private void setNum(TextView tvNum, String num) {
        tvNum.setText(num);
        tvNum.setVisibility("0".equals(num) ? View.GONE : View.VISIBLE);
    }
}
