/*
 * Shows the worker's "mine" page: head image, level, authorisation badge, order-taking state,
 * wallet balance, rates and two menu lists. On each resume, and when the page becomes visible on
 * the MINE tab after views exist, getWorkerState requests the worker stats. Its callback stores
 * the user in mUser, fills the views through initDate and then starts getMyWallet, whose callback
 * fills the balance. Menu handlers, the order-taking dialog and the toggle all read mUser, which
 * the stat callback sets. The settings screen is opened for a result, and RESULT_OK there logs out
 * and opens the login screen.
 */
package com.garlatia.hbhforworkers.fragement.main;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.BaseApplication;
import com.garlatia.hbhforworkers.BaseFragment;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.GlobalCache;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.activity.main.LoginActivity_;
import com.garlatia.hbhforworkers.activity.msg.MsgListActivity_;
import com.garlatia.hbhforworkers.activity.order.OrderListActivity_;
import com.garlatia.hbhforworkers.activity.setting.AboutActivity_;
import com.garlatia.hbhforworkers.activity.setting.AppSettingActivity_;
import com.garlatia.hbhforworkers.activity.setting.MyServiceActivity_;
import com.garlatia.hbhforworkers.activity.wallet.MyWalletActivity_;
import com.garlatia.hbhforworkers.activity.worker.AuthActivity_;
import com.garlatia.hbhforworkers.activity.worker.LevelRewardActivity_;
import com.garlatia.hbhforworkers.activity.worker.WorkerInfoActivity_;
import com.garlatia.hbhforworkers.adapter.main.MineItemAdapter;
import com.garlatia.hbhforworkers.entity.mian.MineItem;
import com.garlatia.hbhforworkers.imageloader.HBHImageLoader;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.money.WalletRequest;
import com.garlatia.hbhforworkers.request.user.EditUserRequest;
import com.garlatia.hbhforworkers.request.user.MyStatRequest;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;
import com.garlatia.hbhforworkers.basemodule.utils.NetworkUtil;
import com.garlatia.hbhforworkers.mainmodule.widget.ProductList;
import com.garlatia.hbhforworkers.basemodule.widget.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 我的
 */
@EFragment(R.layout.fragment_mine)
public class FragmentMine extends BaseFragment {

    /**
     * Request code that links the settings screen started in initItemList2 to logoutResult.
     */
    private static final int LOGOUT_REQUEST = 11;// 退出登录请求码

    @ViewById(R.id.mine_riv_head)
    RoundImageView headView;// 用户头像

    /**
     * Set once afterViews has run; setUserVisibleHint checks it so stats are not loaded before the
     * views are bound.
     */
    boolean afterView;

    @ViewById(R.id.mine_iv_workLevel)
    ImageView ivWorkerLevel;// 工人等级icon

    @ViewById(R.id.mine_tv_workerName)
    TextView tvWorkerName;// 用户名

    @ViewById(R.id.mine_tv_workerPhone)
    TextView tvPhone;// 电话

    @ViewById(R.id.mine_iv_auth)
    ImageView ivAuth;// 认证图标

    @ViewById(R.id.mine_tv_news)
    TextView tvNews;// 消息数

    @ViewById(R.id.mine_tv_takeOrder)
    TextView tvTakeOrder;// 是否接单

    @ViewById(R.id.mine_tv_money_label1)
    TextView tvLabel;

    @ViewById(R.id.mine_tv_money)
    TextView tvMineMoney;// 钱包余额

    @ViewById(R.id.mine_tv_order_rate)
    TextView tvOrderRate;// 接单率

    @ViewById(R.id.mine_tv_finishing_rate)
    TextView tvFinishingRate;// 完成率

    @ViewById(R.id.mine_tv_finishOrder)
    TextView tvFinishOrder;// 已完成单量

    @ViewById(R.id.mine_tv_feedback_rate)
    TextView tvFeedbackRate;// 好评分

    @ViewById(R.id.mine_lv_itemList1)
    ProductList lvItemList1;// 第一个item框
    MineItemAdapter itemAdapter1;

    @ViewById(R.id.mine_lv_itemList2)
    ProductList lvItemList2;// 第二个item框
    /**
     * initDate writes the auth status into item 0 of this adapter, which is the
     * identity-verification entry.
     */
    MineItemAdapter itemAdapter2;

    // 个人信息
    @Click(R.id.mine_ll_info)
    void myInfoClick() {
        MobclickAgent.onEvent(getActivity(), "mine_workerInfo");
        startActivity(WorkerInfoActivity_.class);
    }

    // 接单
    @Click(R.id.mine_rl_takeOrder)
    void takeOrderClick() {
        // Connectivity is checked before the dialog opens, so the toggle request is never offered
        // while offline.
        if (!NetworkUtil.isNetworkAvaliable(getActivity())) {
            toastIfActive("当前网络不可用");
            return;
        }
        showTakeOrderDialog();
    }

    // 钱包
    @Click(R.id.mine_rl_money)
    void moneyClick() {
        MobclickAgent.onEvent(getActivity(), "mine_wallet");
        startActivity(MyWalletActivity_.class);
    }

    // 消息
    @Click(R.id.mine_rl_news)
    void newsClick() {
        MobclickAgent.onEvent(getActivity(), "mine_news");
        Bundle bundle = new Bundle();
        bundle.putString("msgType", "1");
        startActivity(MsgListActivity_.class, bundle);
    }

    // 评分
    @Click(R.id.mine_rl_reward)
    void rateClick() {
        MobclickAgent.onEvent(getActivity(), "mine_workerScore");
        startActivity(LevelRewardActivity_.class);
    }

    @AfterViews
    void afterViews() {
        // Set before the lists are built so that a later visibility change can trigger loading.
        afterView = true;
        initItemList1();
        initItemList2();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        Log.i("Order", "FragmentMine   ><   onActivityCreated");
        // Called before super so the visibility check runs now; it loads data only if the fragment
        // is visible, the current tab is MINE and afterView is already true.
        setUserVisibleHint(true);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.i("Order", "FragmentMine   ><   setUserVisibleHint-->" + isVisibleToUser);
        if (isVisibleToUser && isVisible()) {
            // 当前选中的是“我的”页面
            if (BaseApplication.tag_fragment == Constants.MINE && afterView) {
                Log.i("Order", "FragmentMine   ><   initDate");
                getWorkerState();
            }
        }
        // The superclass is updated after the load check, whatever the value of isVisibleToUser.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        Log.i("Order", "FragmentMine   ><   onResume");
        // Every resume sends a stat request, and its callback then chains the wallet request.
        getWorkerState();
        super.onResume();
    }

    // 获取工人状态
    void getWorkerState() {
        // The listener is set before the request is sent, so the response reaches this callback.
        MyStatRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                // On a success or error flag the user comes from the response; for any other flag
                // the previous mUser is kept. initDate and getMyWallet run in every case, so the
                // wallet is always requested after the stats.
                if (flag == Constants.FLAG_SUCCESS || flag == Constants.FLAG_ERROR) {
                    mUser = resultbean.getUser();
                }
                initDate();
                getMyWallet();
            }
        });
        MyStatRequest.getInstance().myStatRequest(getActivity());
    }

    // 获取钱包
    void getMyWallet() {
        WalletRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                // Only flags other than success and error show the message as a toast; the balance
                // is redrawn either way.
                if (flag == Constants.FLAG_SUCCESS || flag == Constants.FLAG_ERROR) {
                    mUser = resultbean.getUser();
                } else {
                    toastIfActive(msg);
                }
                initWallet();
            }
        });
        WalletRequest.getInstance().walletRequest(getActivity());
    }

    // 加载钱包
    @UiThread
    void initWallet() {
        tvMineMoney.setText(mUser.getWallet().getMoney());
    }

    /**
     * Last head image URL shown, kept so the image is not reloaded on every refresh.
     */
    String headUrl;
    int workerLevel;// 工人等级
    int auth;// 认证状态

    @UiThread
    void initDate() {
        // Reloads when nothing has been shown yet, or when the new URL is non-empty and different.
        // For example, a shown "a" followed by "b" reloads, while "a" followed by an empty URL
        // keeps the image.
        if (headUrl == null || (!JsonUtil.isEmpty(mUser.getHeadUrl()) && !headUrl.equals(mUser.getHeadUrl()))) {
            headUrl = mUser.getHeadUrl();
            HBHImageLoader.getInstance().displayHeadImg(mUser.getHeadUrl(), headView);
        }

        // Level and auth status arrive as strings and are parsed to int here.
        workerLevel = Integer.valueOf(mUser.getWorkerState().getWorkerLevel());
        auth = Integer.valueOf(mUser.getAuth().getAuthStatus());

        // The icon is found by resource name, so level 3 looks up the drawable named "v3".
        ivWorkerLevel.setImageResource(Tools.getDrawableWithResName(getActivity(), "v" + workerLevel));
        tvWorkerName.setText(mUser.getWorkerName());
        tvPhone.setText(mUser.getPhone());
        // Only status 2 shows the authorised icon; 0, 1 and any other value show the unauthorised
        // one.
        if (auth == 2) {// 已认证
            ivAuth.setBackgroundResource(R.drawable.icon_authorized);
        } else {
            ivAuth.setBackgroundResource(R.drawable.icon_unauthorized);
        }
        initReceive();

        // Builds one styled text in which the label and the finished-order count use different
        // text styles.
        SpannableStringBuilder span = Tools.getOtherFee(getActivity(), R.style.Smaller_Normal, "已完成单量：", R.style.Middle_Orange,
                mUser.getWorkerState().getFinishOrderNum());
        tvFinishOrder.setText(span);
        tvNews.setText(String.valueOf(mUser.getWorkerState().getMsgNum()));
        tvOrderRate.setText("接单率" + mUser.getWorkerState().getAppoRate());
        tvFinishingRate.setText("完成率" + mUser.getWorkerState().getFinishedRate());
        tvFeedbackRate.setText("好评分" + mUser.getWorkerState().getAllScore());

        // The adapter is told that its data changed so that the updated auth status is redrawn in
        // the list.
        itemAdapter2.getItem(0).setIsAuthorized(auth);
        itemAdapter2.notifyDataSetChanged();
    }

    @UiThread
    void initReceive() {
        // Only the value 1 counts as taking orders; any other value shows the not-taking state.
        if (mUser.getWorkerState().getIsReceiveOrder() == 1) {// 接单状态
            Drawable draw = getResources().getDrawable(R.drawable.icon_take_order);
            // setCompoundDrawables draws with the bounds as set, so without this line the icon
            // would have zero size.
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            tvTakeOrder.setCompoundDrawables(draw, null, null, null);
            tvTakeOrder.setText("接单中");
        } else {// 不接单状态
            Drawable draw = getResources().getDrawable(R.drawable.icon_not_take);
            draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
            tvTakeOrder.setCompoundDrawables(draw, null, null, null);
            tvTakeOrder.setText("不接单");
        }
    }

    /**
     * 设置第一个item框
     */
    void initItemList1() {
        // The third number of each item is the item number that clickBtn switches on, here 1, 2
        // and 4.
        List<MineItem> mineItems1 = new ArrayList<MineItem>();
        mineItems1.add(new MineItem("订单列表", "icon_item1", 1));
        mineItems1.add(new MineItem("我的客服", "icon_item2", 2));
        mineItems1.add(new MineItem("户匠堂", "icon_item4", 4));
        itemAdapter1 = new MineItemAdapter(getActivity(), mineItems1);
        lvItemList1.setAdapter(itemAdapter1);

        itemAdapter1.setOnClickResultListener(new CommonAdapter.OnClickResultListener<MineItem>() {

            @Override
            public void clickBtn(int viewId, MineItem item) {
                // Items are routed by item number, not by list position.
                switch (item.getItemNo()) {
                case 1:// 订单列表
                    MobclickAgent.onEvent(getActivity(), "mine_orderList");
                    Bundle bundleOrderList = new Bundle();
                    bundleOrderList.putString("orderType", "1");
                    startActivity(OrderListActivity_.class, bundleOrderList);
                    break;
                case 2:// 我的客服
                    MobclickAgent.onEvent(getActivity(), "mine_myService");
                    startActivity(MyServiceActivity_.class);
                    break;
                case 4:// 户匠堂
                    MobclickAgent.onEvent(getActivity(), "mine_hjt");
                    // An empty URL only shows a toast, and nothing is opened.
                    if (JsonUtil.isEmpty(mUser.getHjtUrl())) {
                        toastIfActive("获取户匠堂异常请重新打开APP");
                        return;
                    }
                    if (!NetworkUtil.isNetworkAvaliable(getActivity())) {
                        toastIfActive("当前网络不可用");
                        return;
                    }
                    Bundle bundle_hjt = new Bundle();
                    // AboutActivity_ receives the page to load and its title as extras.
                    bundle_hjt.putString("loadUrl", mUser.getHjtUrl());
                    bundle_hjt.putString("title", "户匠堂");
                    startActivity(AboutActivity_.class, bundle_hjt);
                    break;
                }
            }
        });
    }

    /**
     * 设置第二个item框
     */
    void initItemList2() {
        // This list holds item numbers 7 and 8, and item 0 is the identity entry that initDate
        // updates.
        List<MineItem> mineItems2 = new ArrayList<MineItem>();
        mineItems2.add(new MineItem("身份认证", "icon_item7", 7));
        mineItems2.add(new MineItem("系统设置", "icon_item8", 8));
        itemAdapter2 = new MineItemAdapter(getActivity(), mineItems2);
        lvItemList2.setAdapter(itemAdapter2);

        itemAdapter2.setOnClickResultListener(new CommonAdapter.OnClickResultListener<MineItem>() {

            @Override
            public void clickBtn(int viewId, MineItem item) {
                switch (item.getItemNo()) {
                case 6:// 品类选择
                    if (JsonUtil.isEmpty(mUser.getSkillUrl())) {
                        toastIfActive("暂不开通品类选择");
                        return;
                    }
                    if (!NetworkUtil.isNetworkAvaliable(getActivity())) {
                        toastIfActive("当前网络不可用");
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("loadUrl", mUser.getSkillUrl() + mUser.getSecurity().getUserId());
                    bundle.putString("title", "品类选择");
                    startActivity(AboutActivity_.class, bundle);
                    break;
                case 7:// 身份认证
                    MobclickAgent.onEvent(getActivity(), "mine_auth1");
                    // The auth status string decides the action: "0" opens the verification
                    // screen, "1" and "2" only show a toast, and any other value does nothing.
                    if ("0".equals(mUser.getAuth().getAuthStatus())) {// 未认证
                        startActivity(AuthActivity_.class);
                    } else if ("1".equals(mUser.getAuth().getAuthStatus())) {// 认证中
                        toastIfActive("认证中不允许修改");
                    } else if ("2".equals(mUser.getAuth().getAuthStatus())) {// 已认证
                        toastIfActive("已认证不允许修改");
                    }
                    break;
                case 8:// 设置
                    MobclickAgent.onEvent(getActivity(), "mine_setting");
                    Intent intent = new Intent(getActivity(), AppSettingActivity_.class);
                    // Started for a result so that logoutResult learns whether the user logged
                    // out.
                    startActivityForResult(intent, LOGOUT_REQUEST);
                    break;
                }
            }
        });
    }

    @OnActivityResult(LOGOUT_REQUEST)
    void logoutResult(int resultCode, Intent data) {
        // On RESULT_OK the cache is cleared through logout, the login screen opens and the host
        // activity is finished; any other result is ignored.
        if (resultCode == getActivity().RESULT_OK) {
            GlobalCache.getInst().logout();
            startActivity(LoginActivity_.class);
            finishActivity();
        }
    }

    /**
     * Kept in a field so that both button handlers can dismiss the dialog they belong to.
     */
    Dialog takeOrderDialog;

    void takeOrder() {
        showProgressView();
        // The state is flipped before sending so that the request carries the new value; on
        // failure the callback calls turnReceive again to restore it, as its comment states.
        mUser.getWorkerState().turnReceive();
        EditUserRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {

            @Override
            public void result(int flag, String msg, ResultBean resultbean) {
                if (flag == Constants.FLAG_SUCCESS) {
                    // The views are refreshed only on success, and the progress view is dismissed
                    // in both cases.
                    initReceive();
                } else {
                    // 请求失败，恢复原接单状态
                    mUser.getWorkerState().turnReceive();
                }
                dismissProgressView();
            }
        });
        EditUserRequest.getInstance().editUserRequest(getActivity(), mUser, 6);
    }

    void showTakeOrderDialog() {
        takeOrderDialog = null;
        String content;
        // The prompt matches the current state: 1 asks whether to stop taking orders, and anything
        // else asks whether to start.
        if (mUser.getWorkerState().getIsReceiveOrder() == 1) {
            content = "是否关闭接单";
        } else {
            content = "是否开启接单";
        }
        takeOrderDialog = getTwoBtnDialog(takeOrderDialog, "温馨提示", content, "是", "否", new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The "是" button sends the toggle and closes the dialog; the "否" button below only
                // closes it.
                MobclickAgent.onEvent(getActivity(), "mine_takeOrder");
                takeOrder();
                dismissDialog(takeOrderDialog);
            }
        }, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismissDialog(takeOrderDialog);
            }
        }, null);
    }
}
