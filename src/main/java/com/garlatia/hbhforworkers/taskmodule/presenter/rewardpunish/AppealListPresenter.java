/*
 * Drives the appeal-record list screen and its status filter. initialize builds the adapter for
 * appeal rows, a no-data row and a load-more footer, then loads page 1 at once. getData (refresh)
 * and onLoadMore both call model.appealList with pageIndex and the chosen screenStatus. success
 * maps each reply to rows through inflateData and updateRecordList. A popup grid of status choices
 * sets screenStatus, and every dismissal of that popup reloads page 1 with the current filter.
 * pageIndex is raised before a load-more request and lowered again by fail.
 */
package com.garlatia.hbhforworkers.taskmodule.presenter.rewardpunish;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.AppealRecord;
import com.garlatia.hbhforworkers.basemodule.bean.tasklibrary.rule.AppealRecordInList;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.GsonUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.model.rewardpunish.AppealListModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemAppealModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.rewardpunish.ItemScreenAppealModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish.ItemAppealProvider;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.rewardpunish.ItemScreenAppealProvider;
import com.garlatia.hbhforworkers.taskmodule.ui.reawrdpunish.AppealListActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.List;

public class AppealListPresenter extends Presenter<AppealListActivity, AppealListModel> implements
        ModelCallBack,
        LoadMoreFooterModel.LoadMoreListener,
        OnClickByViewIdListener,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    //  组件
    private LinearLayoutManager layoutManager;
    private RecyclerAdapter mAdapter;
    private LoadMoreFooterModel mLoadMoreFooterModel;
    /**
     * Raw List of ItemAppealModel rows built from the latest page and appended to the adapter.
     */
    private List itemModelList;

    /**
     * Last parsed reply, replaced on every success.
     */
    private AppealRecordInList appealRecordInList;


    /**
     * The page already requested. Load-more raises it before sending, and fail lowers it again.
     */
    private int pageIndex = 1;
    /**
     * Starts false, so a load-more cannot run until the first delayed getData runnable sets it.
     */
    private boolean hasMore;
    private Handler handler = new Handler();

    @Override
    protected AppealListModel createModel() {
        return new AppealListModel();
    }

    @Override
    public void initialize() {
        model.setModelCallBack(this);
        //  初始化组件
        initView();
        //  适配器注册 model
        register();
        //  事件设置
        initEvent();
        //  加载数据
        getData();
    }

    //  初始化组件
    private void initView() {
        // The adapter and layout manager built here are replaced a few lines below. The instances
        // passed to the RecyclerView are the later ones.
        mAdapter = new RecyclerAdapter(getView());
        layoutManager = new LinearLayoutManager(getView());

        //  注册recyclerView adapter
        mAdapter = new RecyclerAdapter(getView());
        //  设置刷新颜色
        getView().srlSwipeRefreshLayout.setColorSchemeResources(
                R.color.blue,
                R.color.bg_color_red,
                R.color.bg_color_warn,
                R.color.msf_green
        );
        // 初始化布局管理器
        layoutManager = new LinearLayoutManager(getView());
        //  初始化RecyclerView
        getView().rvRecyclerView.setLayoutManager(layoutManager);
        getView().rvRecyclerView.setAdapter(mAdapter);

    }

    //  适配器注册 model
    private void register() {
        //  视图注册
        mAdapter.register(ItemAppealModel.class, new ItemAppealProvider(getView()));
        mAdapter.register(TNoDataModel.class, new TNoDataProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    //  事件设置
    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        //  上拉加载监听
        mLoadMoreFooterModel.setLoadMoreListener(this);
        //  点击按钮监听
        mAdapter.setOnClickByViewIdListener(this);
        //  下拉刷新监听
        getView().srlSwipeRefreshLayout.setOnRefreshListener(this);

        //  点击筛选监听
        getView().tvScreen.setOnClickListener(this);
    }

    //  加载数据
    private void getData() {
        showProgressViewDialog();
        // A load-more still waiting in its delay sees this and does nothing.
        hasMore = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (null == getView()) {
                    return;
                }
                // The swipe spinner stops only when the request is about to be sent, so it covers
                // the whole one-second wait.
                getView().srlSwipeRefreshLayout.setRefreshing(false);
                hasMore = true;
                mAdapter.clearData();
                pageIndex = 1;
                // screenStatus is whatever the popup last chose, and it stays null until a choice
                // is made. Refresh keeps the current filter.
                model.appealList("wkm/appealList", pageIndex,screenStatus);
            }
        }, 1 * 1000);
    }


    private void inflateData() {
        //  创建列表
        itemModelList = null;
        itemModelList = new ArrayList<>();

        // Each AppealRecord becomes one ItemAppealModel in reply order. An empty list leaves
        // itemModelList empty for the no-data check.
        if (appealRecordInList.getAppealList().size() > 0) {
            //  申述记录
            for (int i = 0; i < appealRecordInList.getAppealList().size(); i++) {
                AppealRecord appealRecord = appealRecordInList.getAppealList().get(i);
                ItemAppealModel model = new ItemAppealModel();
                model.setAppealRecord(appealRecord);
                itemModelList.add(model);
            }
        }
        updateRecordList();
    }

    private void updateRecordList() {
        // Page 1 with no rows shows the appeal-specific placeholder picture and message instead of
        // an empty list.
        if (pageIndex == 1 && itemModelList.size() <= 0) {
            hasMore = false;
            //  清空列表
            mAdapter.clearData();
            //  添加 没有数据
            TNoDataModel model = new TNoDataModel();
            model.setIconSrc(R.drawable.pic_no_appeal);
            model.setMessage("暂无数据");
            mAdapter.addData(model);
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (itemModelList.size() < PAGE_SIZE) {
            hasMore = false;
            mAdapter.addData(itemModelList);
            //  移除加载更多尾部视图
            mAdapter.removeFooter(mLoadMoreFooterModel);
        } else if (itemModelList.size() >= PAGE_SIZE) {
            // A page of PAGE_SIZE or more rows keeps paging open. The footer is removed and
            // re-added so it stays single and last.
            hasMore = true;
            mAdapter.addData(itemModelList);
            mAdapter.removeFooter(mLoadMoreFooterModel);
            //  添加加载更多尾部视图
            mAdapter.addFooter(mLoadMoreFooterModel);
        }
    }

    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        switch (tag) {
            case "wkm/appealList":
                appealRecordInList = null;
                appealRecordInList = GsonUtils.fromJson((String) data, AppealRecordInList.class);
                inflateData();
                break;
        }
    }

    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        // Undoes the increment from onLoadMore. For example, a load-more that raised pageIndex to
        // 3 and then failed returns it to 2, so the next attempt asks for page 3 again. A failure
        // on page 1 leaves it at 1.
        if (pageIndex > 1) pageIndex--;
        postEvent("Error" + "AppealListActivity", msg);
    }

    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // hasMore is read after the delay. A refresh started in between sets it false
                // first, which cancels this load.
                if (hasMore && null != getView()) {
                    mLoadMoreFooterModel.canLoadMore();
                    // Incremented before the request so that the reply and a possible fail both
                    // see the page that was asked for.
                    pageIndex++;
                    model.appealList("wkm/appealList", pageIndex,screenStatus);
                } else {
                    // canLoadMore is called on both branches, so the footer is told it may load
                    // again even when no request is sent.
                    mLoadMoreFooterModel.canLoadMore();
                }
            }
        }, 1 * 1000);
    }

    @Override
    public void clickByViewId(View view, Object data, int position) {
        // The tapped item's data is taken to be the AppealRecord bound to that row, and only its
        // rewardPunishId is passed on to the detail screen.
        UmengUtil.onEvent(getView(), "AppealListActivity", view);
        switch (view.getId()) {
            case R.id.rl_layout:
                //  跳转到处罚详情
                postEvent("gotoRewardPunishDetail" + "AppealListActivity", ((AppealRecord) data).getRewardPunishId());
                break;
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onClick(View view) {

        // Repeated taps on the same id are ignored silently here, unlike list row taps, which have
        // no such guard.
        if (isDoubleClick(view.getId())) {
            return;
        }

        UmengUtil.onEvent(getView(), "AppealListActivity", view);

        switch (view.getId()) {
            case R.id.btn_screen:
                //  申述状态筛选
                showScreenPopupWindow();
                break;
        }
    }

    /**
     * *********** Popup *********** *
     */

    //  申述状态
    private PopupWindow screenPopupWindow;
    //  筛选布局
    private View popupView;
    //  筛选适配器
    private RecyclerAdapter popupAdapter;
    //  选定的状态
    private String screenStatus;

    /**
     * Built once and reused: popupView is inflated without a parent, so each new PopupWindow can
     * host the same view and keep its adapter.
     */
    private void initPopupAdapter() {
        //  弹窗视图
        popupView = LayoutInflater.from(getView()).inflate(R.layout.popup_appeal_status, null);
        //  筛选RecyclerView
        RecyclerView screenRecyclerView = (RecyclerView) popupView.findViewById(R.id.recyclerView);

        popupAdapter = new RecyclerAdapter(getView());
        // Two columns, so the status choices sit in a two-per-row grid.
        screenRecyclerView.setLayoutManager(new GridLayoutManager(getView(), 2));
        screenRecyclerView.setAdapter(popupAdapter);

        popupAdapter.register(ItemScreenAppealModel.class, new ItemScreenAppealProvider());

        popupAdapter.setOnClickByViewIdListener(new OnClickByViewIdListener() {
            @Override
            public void clickByViewId(View v, Object data, int position) {
                UmengUtil.onEvent(getView(), "AppealListActivity", v);
                switch (v.getId()) {
                    case R.id.rl_screenLayout:
                        ItemScreenAppealModel model = (ItemScreenAppealModel) data;
                        // The status is stored before the dismiss call. The dismiss listener then
                        // reloads page 1 and must already see the new filter.
                        screenStatus = model.getScreenStatus();
                        dismissScreenPopupWindow();
                        break;
                }
            }
        });

    }

    //  加载筛选
    private void showScreenPopupWindow() {
        // Closes any popup still open, so only one PopupWindow holds popupView at a time.
        dismissScreenPopupWindow();

        if (popupAdapter == null) {
            initPopupAdapter();
        }

        //  初始化筛选状态
        if (popupAdapter.getData().size() <= 0) {
            // The choices are added only while the adapter is empty. Because the adapter is
            // reused, reopening the popup does not duplicate them.
            popupAdapter.addData(new ItemScreenAppealModel("全部", ""));
            popupAdapter.addData(new ItemScreenAppealModel("申诉中", "1"));
            popupAdapter.addData(new ItemScreenAppealModel("已通过", "2"));
            popupAdapter.addData(new ItemScreenAppealModel("已驳回", "3"));
        }

        // A new window is created on each show. The last argument makes it focusable, so it takes
        // input until it is dismissed.
        screenPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        screenPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, whether by a choice or by closing without choosing, so
                // the list always reloads page 1 with the current screenStatus.
                getData();
            }
        });
        screenPopupWindow.setTouchable(true);
        screenPopupWindow.setBackgroundDrawable(getView().getResources().getDrawable(R.drawable.bg_rectangle_popup_bg));
        screenPopupWindow.showAsDropDown(getView().tvTitle);
    }

    //  退出筛选
    private void dismissScreenPopupWindow() {
        // The reference is cleared only when a showing window was dismissed. A window that is no
        // longer showing keeps its reference until the next show replaces it.
        if (screenPopupWindow != null && screenPopupWindow.isShowing()) {
            screenPopupWindow.dismiss();
            screenPopupWindow = null;
        }
    }
}
