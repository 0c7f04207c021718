/*
 * Drives the income-and-expense list screen: it owns the RecyclerView adapter, asks
 * IncomeExpensesModel for one page of finance records at a time, and turns each returned record
 * into a list row beneath a summary header. A pull-to-refresh or a getFinanceList call resets to
 * page 1 after a one-second delay, and the load-more footer fetches the next page when the last
 * page was full. The model's answers arrive in success and fail. Filter state (scope, week or
 * month mode, selected date) lives on the activity; clickByViewId edits it and asks the activity
 * to reload. initialize must run first, since it creates the adapter, providers and footer that
 * the other methods use.
 */
package com.garlatia.hbhforworkers.walletmodule.presenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.Finance;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.IncomeListItemBean;
import com.garlatia.hbhforworkers.basemodule.model.ModelCallBack;
import com.garlatia.hbhforworkers.basemodule.presenter.Presenter;
import com.garlatia.hbhforworkers.basemodule.utils.ToastUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterModel;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.LoadMoreFooterViewHolderProvider;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerAdapter;
import com.garlatia.hbhforworkers.taskmodule.recycler.model.TNoDataHalfModel;
import com.garlatia.hbhforworkers.taskmodule.recycler.provider.TNoDataHalfProvider;
import com.garlatia.hbhforworkers.walletmodule.model.IncomeExpensesModel;
import com.garlatia.hbhforworkers.walletmodule.recycler.model.IncomeExpensesHeadModel;
import com.garlatia.hbhforworkers.walletmodule.recycler.model.IncomeExpensesListModel;
import com.garlatia.hbhforworkers.walletmodule.recycler.provider.IncomeExpensesHeadProvider;
import com.garlatia.hbhforworkers.walletmodule.recycler.provider.IncomeExpensesListProvider;
import com.garlatia.hbhforworkers.walletmodule.ui.CashDetailActivity;
import com.garlatia.hbhforworkers.walletmodule.ui.IncomeExpensesActivity;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 描述：收支明细列表的presenter
 */
public class IncomeExpensesPresenter extends Presenter<IncomeExpensesActivity, IncomeExpensesModel> implements ModelCallBack,
        LoadMoreFooterModel.LoadMoreListener, OnClickByViewIdListener, SwipeRefreshLayout.OnRefreshListener {

    private static final String TAG = "IncomeExpensesActivity";
    /**
     * Posts the delayed reload and load-more runnables; they run on the looper of the thread that
     * created the presenter.
     */
    private Handler handler = new Handler(); // 执行延时任务的Handler

    private LoadMoreFooterModel mLoadMoreFooterModel; // 底部加载组件
    private RecyclerAdapter mAdapter;                 // 收支明细列表的适配器
    private Finance finance;                          // 包含收支明细的列表信息,返回数据
    private List<Finance.FinanceInfo> financeInfoList; // 收支明细信息的列表,从返回数据分离出来的列表
    private List<IncomeExpensesListModel> financeInfoModelList; // 收支明细信息的列表的Model,细分Model给化后的列表
    private IncomeExpensesHeadModel incomeExpensesHeadModel; // 添加收支明细的头部Model
    private TNoDataHalfModel noDataModel; // 暂无收支信息
    /**
     * 1-based page number sent with each request: reset to 1 on reload, raised by onLoadMore and
     * stepped back by fail.
     */
    private int pageIndex = 1;

    /**
     * Handles model replies. A flag of 1 means rows came back, and updateData appends them below
     * the header, so later pages accumulate. Any other flag replaces the whole list with the
     * empty-state row and drops the footer so no further page is requested, then shows the server
     * message.
     */
    @Override
    public void success(String tag, Object data) {
        dismissProgressViewDialog();
        // Skips the update once the view is detached, since updateData and the header code read
        // fields from the activity.
        if (getView() == null) {
            return;
        }
        switch (tag) {
            case "stm/financeIncomeExpensesActivity":
                finance = (Finance) data;
                financeInfoList = new ArrayList<>();
                if (finance.getFlag() == 1) {
                    financeInfoList = finance.financeInfos;
                    updateData();
                } else {
                    mAdapter.clearData();
                    mAdapter.addData(noDataModel);
                    mAdapter.removeFooter(mLoadMoreFooterModel);
                    ToastUtils.showShort(finance.getMsg());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Undoes the page increment made by onLoadMore so the same page is requested next time; page 1
     * is never lowered, so a failed first load stays at 1.
     */
    @Override
    public void fail(String msg) {
        dismissProgressViewDialog();
        if (pageIndex > 1) pageIndex--;
        ToastUtils.showShort(msg);
    }

    @Override
    protected IncomeExpensesModel createModel() {
        return new IncomeExpensesModel();
    }

    /**
     * Order matters: initViews creates the adapter that registerModel and initEvent use, so both
     * must follow it.
     */
    @Override
    public void initialize() {

        model.setModelCallBack(this);
        initViews();
        registerModel();
        initEvent();
    }

    /**
     * Full reload. After one second it stops the refresh spinner and re-adds the footer, removing
     * it first so it appears only once. It then clears the rows, re-enables loading more, resets
     * to page 1 and requests that page.
     */
    public void getFinanceList() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable can fire after the activity is gone, so it stops here
                // instead of touching the view.
                if (getView() == null) {
                    return;
                }
                getView().mRefreshLayout.setRefreshing(false);
                mAdapter.removeFooter(mLoadMoreFooterModel);
                mAdapter.addFooter(mLoadMoreFooterModel);
                mAdapter.clearData();
                mLoadMoreFooterModel.canLoadMore();
                pageIndex = 1;

                finance();
            }
        }, 1000);
    }

    private void initViews() {
        incomeExpensesHeadModel = new IncomeExpensesHeadModel();
        noDataModel = new TNoDataHalfModel();
        noDataModel.setMessage("暂无收支信息");
        noDataModel.setIconSrc(R.drawable.pic_no_task);

        getView().mRefreshLayout.setColorSchemeResources(R.color.blue,
                R.color.bg_color_red,
                R.color.bg_color_warn,
                R.color.msf_green);
        getView().mRecyclerView.setLayoutManager(new LinearLayoutManager(getView()));
        mAdapter = new RecyclerAdapter(getView());
        getView().mRecyclerView.setAdapter(mAdapter);
    }

    private void registerModel() {
        mAdapter.register(IncomeExpensesHeadModel.class, new IncomeExpensesHeadProvider(getView()));
        mAdapter.register(IncomeExpensesListModel.class, new IncomeExpensesListProvider(getView()));
        mAdapter.register(TNoDataHalfModel.class, new TNoDataHalfProvider());
        mAdapter.register(LoadMoreFooterModel.class, new LoadMoreFooterViewHolderProvider());
    }

    private void initEvent() {
        mLoadMoreFooterModel = new LoadMoreFooterModel();
        mLoadMoreFooterModel.setLoadMoreListener(this);
        mAdapter.setOnClickByViewIdListener(this);
        getView().mRefreshLayout.setOnRefreshListener(this);
    }


    /**
     * Rebuilds the header from the current activity state, wraps each returned record in a row
     * model and appends the rows. financeInfoModelList keeps only this latest page, which
     * onLoadMore uses to decide whether another page exists. financeInfoList is nulled once it has
     * been consumed.
     */
    private void updateData() {
        initIncomeExpensesHead();
        financeInfoModelList = null;
        financeInfoModelList = new ArrayList<>();

        if (financeInfoList != null) {
            for (int i = 0; i < financeInfoList.size(); i++) {
                IncomeExpensesListModel incomeExpensesListModel = new IncomeExpensesListModel();
                incomeExpensesListModel.setFinanceInfo(financeInfoList.get(i));
                financeInfoModelList.add(incomeExpensesListModel);
            }
            financeInfoList = null;
        }
        mAdapter.addData(financeInfoModelList);
    }

    /**
     * Copies the activity's period and filter fields plus the latest response into the single
     * header model. It then removes and re-adds the header, so the header is replaced rather than
     * duplicated on each page.
     */
    private void initIncomeExpensesHead() {
        incomeExpensesHeadModel.today = getView().today;
        incomeExpensesHeadModel.scope = getView().scope;
        incomeExpensesHeadModel.calendar = getView().calendar;
        incomeExpensesHeadModel.finance = finance;
        incomeExpensesHeadModel.monthOfYear = getView().monthOfYear;
        incomeExpensesHeadModel.monthOrWeek = getView().monthOrWeek;
        incomeExpensesHeadModel.weekEnd = getView().weekEnd;
        incomeExpensesHeadModel.weekStart = getView().weekStart;

        mAdapter.removeHeader(incomeExpensesHeadModel);
        mAdapter.addHeader(incomeExpensesHeadModel);
    }

    /**
     * Shows the progress dialog and requests the current page; the tag string here is the case
     * success switches on, so the two must match.
     */
    private void finance() {
        showProgressViewDialog();
        // 范围、类型、日期、页号、条数
        model.finance("stm/financeIncomeExpensesActivity", String.valueOf(getView().scope),
                String.valueOf(getView().monthOrWeek), getView().selectDate, String.valueOf(pageIndex),
                String.valueOf(PAGE_SIZE));
    }

    @Override
    public void onRefresh() {
        getFinanceList(); // 下拉刷新
    }

    /**
     * Runs a second after the footer asks for more, and does nothing while no reply has arrived
     * yet. If page 1 came back empty, the empty-state row replaces the list. If the last page had
     * at least PAGE_SIZE rows, the next page is fetched; otherwise the footer switches to no more
     * data. Example with a PAGE_SIZE of 20: a page of 20 rows leads to page 2, and a page of 7
     * rows ends loading.
     */
    @Override
    public void onLoadMore() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (financeInfoModelList == null)
                    return;
                if (pageIndex == 1 && financeInfoModelList.size() <= 0) {
                    mAdapter.clearData();
                    mAdapter.addData(noDataModel);
                    mAdapter.removeFooter(mLoadMoreFooterModel);
                } else if (financeInfoModelList.size() >= PAGE_SIZE) { // a full page: the next one is asked for
                    mLoadMoreFooterModel.canLoadMore();
                    pageIndex++;
                    finance();
                } else {
                    mLoadMoreFooterModel.noMoreData();

                }
            }
        }, 1000);
    }

    /**
     * Dispatches clicks from rows and header controls by view id, after filtering rapid repeat
     * taps and logging an analytics event.
     */
    @Override
    public void clickByViewId(View v, Object alldata, int position) {
        if (isDoubleClick(v.getId()))
            return;

        UmengUtil.onEvent(getView(), TAG, v);  // 友盟统计
        if (v.getId() == R.id.itemBill_rl_bill) {
            IncomeExpensesListModel incomeExpensesListModel = new IncomeExpensesListModel();
            // position indexes the adapter's data list directly, and the cast assumes the clicked
            // view belongs to a row model; only type and finNo are passed on to the detail screen.
            incomeExpensesListModel = (IncomeExpensesListModel) mAdapter.getData().get(position);
            IncomeListItemBean incomeListItemBean = new IncomeListItemBean();
            incomeListItemBean.type = String.valueOf(incomeExpensesListModel.getType());
            incomeListItemBean.finNo = incomeExpensesListModel.getFinNo();
            Intent intent = new Intent(getView(), CashDetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("IncomeListItemBean", incomeListItemBean);
            intent.putExtras(bundle);
            getView().startActivity(intent);
        } else if (v.getId() == R.id.income_btn_left) {
            // Each scope button reloads only when it changes the scope, so tapping the active tab
            // does nothing.
            if (getView().scope != IncomeExpensesActivity.SCOPE_ALL) {
                initAllView();
            }
        } else if (v.getId() == R.id.income_btn_center) {
            if (getView().scope != IncomeExpensesActivity.SCOPE_INCOME) {
                getView().scope = IncomeExpensesActivity.SCOPE_INCOME;
                getView().refreshBillList();
            }
        } else if (v.getId() == R.id.income_btn_right) {
            if (getView().scope != IncomeExpensesActivity.SCOPE_EXPENSES) {
                getView().scope = IncomeExpensesActivity.SCOPE_EXPENSES;
                getView().refreshBillList();
            }
        } else if (v.getId() == R.id.income_ib_last) { // 上一个
            /*--上一个--*/
            if (getView().monthOrWeek == IncomeExpensesActivity.TYPE_WEEK) { // 周
                // Moves back one week and keeps that date in currentDate, because the next steps
                // move the calendar to compute the week's bounds and the last step restores it.
                getView().calendar.add(Calendar.WEEK_OF_MONTH, -1);
                getView().currentDate = getView().calendar.getTime();
                getView().selectDate = getView().monthDay.format(getView().calendar.getTime());
                getView().week = "第" + getView().calendar.get(Calendar.WEEK_OF_YEAR) + "周";
                // weekStart is the Monday of that week. For weekEnd the calendar first moves a
                // week ahead and then sets Sunday, because where weeks start on Sunday, setting
                // Sunday directly would land on the day before that Monday. Example: a Monday on
                // day 6 plus a week is day 13, and that week's Sunday is day 12, giving a span
                // from day 6 to day 12.
                getView().calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                getView().weekStart = getView().monthDay.format(getView().calendar.getTime());
                getView().calendar.add(Calendar.WEEK_OF_MONTH, 1);
                getView().calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                getView().weekEnd = getView().monthDay.format(getView().calendar.getTime());
                getView().calendar.setTime(getView().currentDate);
            } else if (getView().monthOrWeek == IncomeExpensesActivity.TYPE_MOUTH) { // 月
                // Month mode only steps the month; selectDate and the month label both come from
                // the moved calendar.
                getView().calendar.add(Calendar.MONTH, -1);
                getView().selectDate = getView().monthDay.format(getView().calendar.getTime());
                getView().monthOfYear = getView().month.format(getView().calendar.getTime());
            }
            getView().refreshBillList();
        } else if (v.getId() == R.id.income_ib_next) { // 下一个
            /*--下一个--*/
            if (getView().monthOrWeek == IncomeExpensesActivity.TYPE_WEEK) { // 周
                // Same steps as the previous-week branch, moving forward by one week.
                getView().calendar.add(Calendar.WEEK_OF_MONTH, 1);
                getView().currentDate = getView().calendar.getTime();
                getView().selectDate = getView().monthDay.format(getView().calendar.getTime());
                getView().week = "第" + getView().calendar.get(Calendar.WEEK_OF_YEAR) + "周";
                getView().calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
                getView().weekStart = getView().monthDay.format(getView().calendar.getTime());
                getView().calendar.add(Calendar.WEEK_OF_MONTH, 1);
                getView().calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                getView().weekEnd = getView().monthDay.format(getView().calendar.getTime());
                getView().calendar.setTime(getView().currentDate);
            } else if (getView().monthOrWeek == IncomeExpensesActivity.TYPE_MOUTH) { // 月
                getView().calendar.add(Calendar.MONTH, 1);
                getView().selectDate = getView().monthDay.format(getView().calendar.getTime());
                getView().monthOfYear = getView().month.format(getView().calendar.getTime());
            }
            getView().refreshBillList();
        }
    }

    /**
     * Switches the filter to all records and reloads; the left scope button also uses it.
     */
    public void initAllView() {
        getView().scope = IncomeExpensesActivity.SCOPE_ALL;
        getView().refreshBillList();
    }

}
