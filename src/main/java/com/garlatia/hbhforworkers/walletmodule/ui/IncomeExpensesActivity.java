/*
 * Holds the date state for the income and expense list screen and lets the user switch between
 * week and month views. One Calendar points at the chosen day. initDate turns that day into the
 * public string fields selectDate, week, weekStart, weekEnd and monthOfYear. refreshBillList then
 * asks IncomeExpensesPresenter for the list, so these public fields are the state shared between
 * this activity and its presenter. scope and monthOrWeek hold the chosen filter and period.
 */
package com.garlatia.hbhforworkers.walletmodule.ui;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.app.BaseActivity;
import com.garlatia.hbhforworkers.basemodule.app.EventCenter;
import com.garlatia.hbhforworkers.basemodule.bean.walletmodule.MyWalletResponse;
import com.garlatia.hbhforworkers.walletmodule.presenter.IncomeExpensesPresenter;
import com.garlatia.hbhforworkers.widget.UmengUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;

/**
 * Title:        收支明细
 */

public class IncomeExpensesActivity extends BaseActivity<IncomeExpensesActivity, IncomeExpensesPresenter> implements
        View.OnClickListener {
    /**
     * Period modes stored in monthOrWeek.
     */
    public final static int TYPE_WEEK = 0;
    public final static int TYPE_MOUTH = 1;
    /**
     * Entry filters stored in scope.
     */
    public final static int SCOPE_ALL = 0;
    public final static int SCOPE_INCOME = 1;
    public final static int SCOPE_EXPENSES = 2;
    /**
     * Static formatters shared by every instance and used for every date string built in initDate.
     */
    public static SimpleDateFormat monthDay = new SimpleDateFormat("yyyy-MM-dd");
    public static SimpleDateFormat month = new SimpleDateFormat("yyyy-MM");
    private ImageView mBtnBack;
    private TextView title;
    private TextView mMonthWeek;
    /**
     * Wallet data passed in under the key wallet; this class only stores it.
     */
    private MyWalletResponse mMyWalletResponse;

    /**
     * 当前日期
     */
    public Date currentDate;
    public Date today;
    /**
     * Working calendar for the selected day; week mode moves it during initDate and then restores
     * it.
     */
    public Calendar calendar;

    public TextView mDate;

    public SwipeRefreshLayout mRefreshLayout;
    public RecyclerView mRecyclerView;
    public String week;
    public String selectDate;
    public String monthOfYear;
    public String weekStart;
    public String weekEnd;
    /**
     * The screen starts on all entries, grouped by month.
     */
    public int scope = SCOPE_ALL;
    public int monthOrWeek = TYPE_MOUTH;
    public TextView tvIncomeType;
    public TextView tvIncomeMoney;

    @Override
    protected void initView() {
        mBtnBack = (ImageView) genericFindViewById(R.id.btn_back);
        mBtnBack.setVisibility(View.VISIBLE);
        title = (TextView) genericFindViewById(R.id.tv_titlename);
        title.setText("收支明细");
        mMonthWeek = (TextView) genericFindViewById(R.id.income_tv_monthWeek);
        mMonthWeek.setVisibility(View.VISIBLE);

        mDate = (TextView) genericFindViewById(R.id.income_tv_date);
        tvIncomeType = (TextView) genericFindViewById(R.id.tv_income_type);
        tvIncomeMoney = (TextView) genericFindViewById(R.id.tv_income_money);
        mRefreshLayout = (SwipeRefreshLayout) genericFindViewById(R.id.swipeRefreshLayout);
        mRecyclerView = (RecyclerView) genericFindViewById(R.id.recyclerView);

    }

    @Override
    protected void initData() {
        // The key matches the one MyWalletActivity uses when it opens this screen.
        mMyWalletResponse = (MyWalletResponse) getIntent().getSerializableExtra("wallet");
        // Locale.CHINA sets the week rules behind WEEK_OF_YEAR and the first day of the week used
        // in initDate; today keeps the day the screen opened.
        calendar = Calendar.getInstance(Locale.CHINA);
        today = calendar.getTime();
        presenter.initAllView();
    }

    @Override
    protected void initEvent() {
        mBtnBack.setOnClickListener(this);
        mMonthWeek.setOnClickListener(this);
    }

    @Override
    protected IncomeExpensesPresenter createPresenter() {
        return new IncomeExpensesPresenter();
    }

    @Override
    @Subscribe
    public void onEventMainThread(EventCenter eventCenter) {
    }

    /**
     * Derives the date fields the presenter reads, from the calendar's current day. Week mode
     * fills week, weekStart and weekEnd. Month mode fills monthOfYear. Fields from the other
     * mode keep their old values.
     */
    public void initDate() {
        if (monthOrWeek == TYPE_WEEK) {
            // Saved so the calendar can be put back after the week bounds are found.
            currentDate = calendar.getTime();

            selectDate = monthDay.format(calendar.getTime());
            // The label uses the week number of the year, following the calendar's locale rules.
            week = "第" + calendar.get(Calendar.WEEK_OF_YEAR) + "周";

            // weekStart holds the Monday of this week. weekEnd holds the
            // Sunday found after moving one week ahead, and that day depends on the calendar's
            // first day of week.
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            weekStart = monthDay.format(calendar.getTime());

            // Worked example: with a Sunday-first week, the Sunday reached after moving to the
            // next Monday is six days after weekStart, giving a seven-day span. With a
            // Monday-first week it is thirteen days after weekStart.
            calendar.add(Calendar.WEEK_OF_MONTH, 1);
            calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            weekEnd = monthDay.format(calendar.getTime());

            // Without this reset the calendar would stay a week ahead, and the next call would
            // start from the wrong day.
            calendar.setTime(currentDate);
        } else if (monthOrWeek == TYPE_MOUTH) {

            // Month mode reads the calendar without moving it, so only selectDate and monthOfYear
            // change.
            selectDate = monthDay.format(calendar.getTime());
            monthOfYear = month.format(calendar.getTime());
        }
    }

    public void refreshBillList() {
        // Dates are recomputed before the list request so the request sees the current selection.
        initDate();
        presenter.getFinanceList();
    }

    @Override
    public void onClick(View view) {
        /**
         * 防止双击
         */
        if (isDoubleClick(view.getId())) {
            return;
        }
        UmengUtil.onEvent(this, "IncomeExpensesActivity", view);
        switch (view.getId()) {
            case R.id.btn_back:
                this.finish();
                break;
            case R.id.income_btn_left:
                // Resets to all entries only when another filter is active; tapping while already
                // on all does nothing.
                if (scope != SCOPE_ALL) {
                    presenter.initAllView();
                }

                break;

            case R.id.income_tv_monthWeek:
                // Toggles the mode, and the button text then offers the other mode. A fresh
                // calendar puts the selection back on today before the list reloads.
                if (monthOrWeek == TYPE_WEEK) {
                    monthOrWeek = TYPE_MOUTH;
                    mMonthWeek.setText("按周查看");
                } else {
                    monthOrWeek = TYPE_WEEK;
                    mMonthWeek.setText("按月查看");
                }
                calendar = Calendar.getInstance(Locale.CHINA);
                refreshBillList();
                break;
        }
    }


    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected int setLayout() {
        return R.layout.activity_income_expenses;
    }
}
