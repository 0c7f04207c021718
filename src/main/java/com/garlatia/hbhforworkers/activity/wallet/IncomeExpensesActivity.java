/*
 * Shows a paged, pull-to-refresh list of finance records filtered by scope (all, income, expenses)
 * and period (one week or one month). A Calendar anchors the chosen period; initDate derives the
 * query date and header labels from it, and last and next move it by one period. Every tab change,
 * mode switch, period move or pull-down goes through refreshBillList, which resets to page 1,
 * re-derives the dates and calls getFinanceList. That sends scope, mode, date and page through the
 * shared FinanceRequest instance, and its callback replaces or extends the list before
 * loadingSuccess redraws the header and the adapter. Pull-up asks for the next page only while the
 * last page returned rows.
 */
package com.garlatia.hbhforworkers.activity.wallet;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.garlatia.hbhforworkers.BaseActivity;
import com.garlatia.hbhforworkers.Constants;
import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.adapter.wallet.IncomeExpensesAdapter;
import com.garlatia.hbhforworkers.entity.bill.Finance;
import com.garlatia.hbhforworkers.entity.bill.FinanceModel;
import com.garlatia.hbhforworkers.request.ResultBean;
import com.garlatia.hbhforworkers.request.money.FinanceRequest;
import com.garlatia.hbhforworkers.utils.common.Tools;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.utils.network.CommonRequest;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_income_expenses)
public class IncomeExpensesActivity extends BaseActivity {

    @ViewById(R.id.income_btn_left)
    Button mBtnLeft;

    @ViewById(R.id.income_btn_center)
    Button mBtnCenter;

    @ViewById(R.id.income_btn_right)
    Button mBtnRight;

    @ViewById(R.id.income_btn_monthWeek)
    Button mMonthWeek;

    @ViewById(R.id.income_tv_date)
    TextView mDateAndMoney;

    @ViewById(R.id.pull_refresh_list)
    PullToRefreshListView mPullToRefreshListView;

    /**
     * Built in afterViews around financeModelList and refreshed through notifyData after each
     * load, since page 1 swaps in a new list.
     */
    IncomeExpensesAdapter mAdapter;

    /**
     * Scope values are sent unchanged as the request's filter and choose which header layout
     * loadingSuccess builds.
     */
    private static final int SCOPE_ALL = 0;
    private static final int SCOPE_INCOME = 1;
    private static final int SCOPE_EXPENSES = 2;

    /**
     * Mode values are sent unchanged as the request's period type; they also choose whether week
     * or month labels are derived.
     */
    private static final int TYPE_WEEK = 0;

    private static final int TYPE_MOUTH = 1;

    int scope = SCOPE_ALL;

    int monthOrWeek = TYPE_WEEK;

    /**
     * Anchor of the shown period; afterViews creates it and monthWeek resets it to now.
     */
    Calendar calendar;
    Date currentDate;
    /**
     * Date sent with the request, formatted as yyyy-MM-dd from the anchor.
     */
    String selectDate;
    /**
     * Week-of-year label such as "第12周" shown in the week header.
     */
    String week;
    String weekStart;
    String weekEnd;
    /**
     * Month label in yyyy-MM form shown in the month header.
     */
    String monthOfYear;
    private static SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private static SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
    /**
     * Page 1 replaces this list with the server's list; later pages append to it.
     */
    List<FinanceModel> financeModelList;

    /**
     * Last successful response body; loadingSuccess reads its money total for the income and
     * expenses tabs.
     */
    Finance finance;

    ILoadingLayout startLabels;
    ILoadingLayout endLabels;

    void init(@ViewById(R.id.toolbar_mTxtvTitle) TextView mTitleName, @ViewById(R.id.toolbar_mbtnBack) Button mBtnBack) {
        mTitleName.setText("支付明细");
        mBtnBack.setVisibility(View.VISIBLE);
    }

    @Click(R.id.income_btn_left)
    void all() {
        // The three tab handlers differ only in the chosen scope and which button is selected and
        // white; each reloads from page 1.
        scope = SCOPE_ALL;
        mBtnLeft.setSelected(true);
        mBtnCenter.setSelected(false);
        mBtnRight.setSelected(false);

        mBtnLeft.setTextColor(getResources().getColor(R.color.white));
        mBtnCenter.setTextColor(getResources().getColor(R.color.text_normal));
        mBtnRight.setTextColor(getResources().getColor(R.color.text_normal));

        refreshBillList();
    }

    @Click(R.id.income_btn_center)
    void income() {
        scope = SCOPE_INCOME;
        mBtnLeft.setSelected(false);
        mBtnCenter.setSelected(true);
        mBtnRight.setSelected(false);

        mBtnLeft.setTextColor(getResources().getColor(R.color.text_normal));
        mBtnCenter.setTextColor(getResources().getColor(R.color.white));
        mBtnRight.setTextColor(getResources().getColor(R.color.text_normal));

        refreshBillList();
    }

    @Click(R.id.income_btn_right)
    void expenses() {
        scope = SCOPE_EXPENSES;
        mBtnLeft.setSelected(false);
        mBtnCenter.setSelected(false);
        mBtnRight.setSelected(true);

        mBtnLeft.setTextColor(getResources().getColor(R.color.text_normal));
        mBtnCenter.setTextColor(getResources().getColor(R.color.text_normal));
        mBtnRight.setTextColor(getResources().getColor(R.color.white));

        refreshBillList();
    }

    @Click(R.id.income_btn_monthWeek)
    void monthWeek() {

        // The button text names the mode a click will switch to, not the current mode.
        if (monthOrWeek == TYPE_WEEK) {
            monthOrWeek = TYPE_MOUTH;
            mMonthWeek.setText("切换到周");
        } else {
            monthOrWeek = TYPE_WEEK;
            mMonthWeek.setText("切换到月");
        }

        // Switching mode always returns to the current period instead of keeping the old anchor.
        calendar = Calendar.getInstance(Locale.CHINA);
        refreshBillList();
    }

    @Click(R.id.income_btn_last)
    void last() {
        if (monthOrWeek == TYPE_WEEK) {
            // Moves the anchor back one week; refreshBillList then re-derives the labels from the
            // moved calendar.
            calendar.add(Calendar.WEEK_OF_MONTH, -1);
            currentDate = calendar.getTime();
            selectDate = dayFormat.format(calendar.getTime());
            week = "第" + calendar.get(Calendar.WEEK_OF_YEAR) + "周";
            // Setting the weekday changes the calendar itself, which is why the anchor is restored
            // from currentDate below.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            weekStart = dayFormat.format(calendar.getTime());
            calendar.add(Calendar.WEEK_OF_MONTH, 1);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            weekEnd = dayFormat.format(calendar.getTime());
            calendar.setTime(currentDate);
        } else if (monthOrWeek == TYPE_MOUTH) {
            // Moves the anchor back one month; Calendar clamps the day when the earlier month is
            // shorter.
            calendar.add(Calendar.MONTH, -1);
            selectDate = dayFormat.format(calendar.getTime());
            monthOfYear = month.format(calendar.getTime());
        }
        refreshBillList();
    }

    @Click(R.id.income_btn_next)
    void next() {
        if (monthOrWeek == TYPE_WEEK) {
            // Mirrors last with the opposite sign, so repeated last then next returns to the same
            // period.
            calendar.add(Calendar.WEEK_OF_MONTH, +1);
            currentDate = calendar.getTime();
            selectDate = dayFormat.format(calendar.getTime());
            week = "第" + calendar.get(Calendar.WEEK_OF_YEAR) + "周";
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            weekStart = dayFormat.format(calendar.getTime());
            calendar.add(Calendar.WEEK_OF_MONTH, 1);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            weekEnd = dayFormat.format(calendar.getTime());
            calendar.setTime(currentDate);
        } else if (monthOrWeek == TYPE_MOUTH) {
            calendar.add(Calendar.MONTH, +1);
            selectDate = dayFormat.format(calendar.getTime());
            monthOfYear = month.format(calendar.getTime());
        }
        refreshBillList();
    }

    /**
     * Derives the query date and labels from the anchor without moving it; reached through
     * refreshBillList before each first-page request.
     */
    void initDate() {
        if (monthOrWeek == TYPE_WEEK) {
            currentDate = calendar.getTime();
            selectDate = dayFormat.format(calendar.getTime());
            week = "第" + calendar.get(Calendar.WEEK_OF_YEAR) + "周";
            // weekStart is the Monday of the anchor's week; weekEnd is the Sunday reached after
            // stepping one week ahead.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            weekStart = dayFormat.format(calendar.getTime());
            calendar.add(Calendar.WEEK_OF_MONTH, 1);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            weekEnd = dayFormat.format(calendar.getTime());
            // Restores the anchor after the weekday changes above, so later moves start from the
            // chosen date, not from weekEnd.
            calendar.setTime(currentDate);
        } else if (monthOrWeek == TYPE_MOUTH) {
            // Month mode needs only the query date and the yyyy-MM label; the week fields keep
            // their previous values.
            selectDate = dayFormat.format(calendar.getTime());
            monthOfYear = month.format(calendar.getTime());
        }
    }

    @ViewById(R.id.pull_refresh_list)
    void setPullToRefreshListView(PullToRefreshListView mPullToRefreshListView) {
        // The inflated empty view shows "暂无支付单" whenever the adapter has no rows.
        View mEmptyView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_no_data, null);
        TextView tvNoData = (TextView) mEmptyView.findViewById(R.id.noData_tv_noData);
        tvNoData.setText("暂无支付单");

        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down restarts paging at page 1 and assumes more pages until a response
                // shows otherwise.
                hasMore = true;
                pageIndex = 1;
                // The header labels show the refresh time formatted with the inherited YMDHMS
                // format.
                String time = YMDHMS.format(new Date());
                startLabels.setPullLabel("刷新时间\n" + time);
                startLabels.setRefreshingLabel(time);
                startLabels.setReleaseLabel("刷新时间\n" + time);

                refreshBillList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-up asks for the next page only while the last page had rows; otherwise it
                // ends the refresh with a toast.
                if (hasMore) {
                    pageIndex++;
                    getFinanceList();
                } else {
                    noMoreData();
                }
            }
        });

        mPullToRefreshListView.setShowIndicator(false);
        mPullToRefreshListView.setEmptyView(mEmptyView);
        // BOTH enables the pull-down refresh in the header and the pull-up load in the footer.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // Header and footer label proxies are kept so the pull-down callback can update the header
        // text on each refresh.
        startLabels = mPullToRefreshListView.getLoadingLayoutProxy(true, false);
        endLabels = mPullToRefreshListView.getLoadingLayoutProxy(false, true);

        endLabels.setPullLabel("上拉加载...");
        endLabels.setRefreshingLabel("正在载入...");
        endLabels.setReleaseLabel("放开刷新...");
    }

    @AfterViews
    void afterViews() {
        // The anchor must exist before all() below, because initDate reads it.
        calendar = Calendar.getInstance(Locale.CHINA);

        financeModelList = new ArrayList<>();
        ListView listview = mPullToRefreshListView.getRefreshableView();
        mAdapter = new IncomeExpensesAdapter(getApplicationContext(), financeModelList);
        mAdapter.setOnClickResultListener(new CommonAdapter.OnClickResultListener<FinanceModel>() {
            @Override
            public void clickBtn(int resId, FinanceModel financeModel) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("financeModel", financeModel);
                startActivity(CashDetailActivity_.class, bundle);
            }
        });
        listview.setAdapter(mAdapter);
        listview.setFadingEdgeLength(0);

        // Shows the header spinner while the first page loads; loadingComplete ends it.
        mPullToRefreshListView.setRefreshing();
        hasMore = true;
        // Selects the All tab and loads the first page for the current week.
        all();
    }

    /**
     * Loads page pageIndex for the current scope, mode and date; refreshBillList and pull-up call
     * it.
     */
    void getFinanceList() {
        showProgressView();
        // The listener is set on the shared request instance before sending, so the response lands
        // in this screen's state.
        FinanceRequest.getInstance().setOnResultListener(new CommonRequest.OnResultListener() {
            @Override
            public void result(int flag, String message, ResultBean result) {
                if (flag == Constants.FLAG_SUCCESS) {
                    finance = result.getFinance();
                    List<FinanceModel> models = result.getFinance().getFinanceModels();
                    // An empty or null page ends paging; the next pull-up shows the no-more-data
                    // toast without a request.
                    hasMore = models != null && !models.isEmpty();
                    // Page 1 replaces the list outright, so switching filters never mixes rows
                    // from an earlier query.
                    if (pageIndex == 1) {
                        financeModelList = models;
                    } else if (models != null) {
                        financeModelList.addAll(models);
                    }
                    loadingSuccess();
                } else {
                    // Failed later pages roll pageIndex back, so a request for page 3 that fails
                    // leaves it at 2 and the next pull-up asks for 3 again.
                    if (pageIndex > 1) pageIndex--;
                    loadingError(message);
                }
            }
        });
        FinanceRequest.getInstance().financeRequest(getApplicationContext(), scope, monthOrWeek, selectDate, pageIndex);
    }

    @UiThread
    void loadingSuccess() {
        // The header is assembled from three styled parts: a bold amount, a period line and a
        // smaller week range.
        String money = "";
        String period = "";
        String week = "";
        // The All tab shows no amount; the income and expenses tabs prefix the period with the
        // response total and "元".
        if (monthOrWeek == TYPE_MOUTH) {
            if (scope == SCOPE_ALL) {
                period = monthOfYear;
                week = "";
            } else {
                money = finance.getMoney();
                period = "元\n" + monthOfYear;
                week = "";
            }
        } else {
            if (scope == SCOPE_ALL) {
                // The local week holds the date range, so the field is read through this.week for
                // the week label.
                period = this.week + "\n";
                week = weekStart + "~" + weekEnd;
            } else {
                money = finance.getMoney();
                period = "元\n" + this.week + "\n";
                week = weekStart + "~" + weekEnd;
            }
        }

        SpannableStringBuilder dateMoney = Tools.getDateAndMoney(this, R.style.Largest_Black_Bold, money, R.style.Small_Normal, period, R.style.Smaller_Normal, week);

        mDateAndMoney.setText(dateMoney);
        // Hands the current list to the adapter, which also covers the reference swapped in for
        // page 1.
        mAdapter.notifyData(financeModelList);

        loadingComplete("");
    }

    @UiThread
    void loadingError(String errorMsg) {
        loadingComplete(errorMsg);
    }

    /**
     * Clears the inherited loading flag and ends both refresh indicators; loadingSuccess passes an
     * empty message, so it shows no toast.
     */
    void loadingComplete(String errorMsg) {
        mIsLoading = false;
        mPullToRefreshListView.onRefreshComplete();
        if (!JsonUtil.isEmpty(errorMsg)) {
            toastIfActive(errorMsg);
        }
        dismissProgressView();
    }

    /**
     * Ends the pull-up indicator without a request and tells the user the list is complete.
     */
    @UiThread
    void noMoreData() {
        mPullToRefreshListView.onRefreshComplete();
        dismissProgressView();
        toastIfActive("没有更多数据了");
    }

    /**
     * Every filter or period change goes through here, so paging restarts and the dates are
     * recomputed before each first-page request.
     */
    public void refreshBillList() {
        pageIndex = 1;
        initDate();
        getFinanceList();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
