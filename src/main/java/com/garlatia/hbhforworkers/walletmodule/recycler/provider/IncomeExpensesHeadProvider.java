/*
 * Binds the header row of the income and expenses list: three scope buttons, previous and next
 * arrows, the period label and, outside the all scope, a total amount. onCreateViewHolder inflates
 * the header layout and keeps the click and long-click listeners in inherited fields, so it must
 * run before any click reaches the handlers set up in onBindViewHolder. Each bind copies the
 * model's calendar and today references into provider fields, and refreshNextDataView reads those
 * fields to decide whether the next arrow appears. Every button click goes to the shared listener
 * with the model and position, and the listener carries out the actual period or scope change.
 */
package com.garlatia.hbhforworkers.walletmodule.recycler.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.walletmodule.recycler.model.IncomeExpensesHeadModel;
import com.garlatia.hbhforworkers.walletmodule.ui.IncomeExpensesActivity;

import java.util.Calendar;
import java.util.Date;

public class IncomeExpensesHeadProvider extends ViewHolderProvider<IncomeExpensesHeadModel, RecyclerViewHolder>{

    private Context mContext;
    /**
     * Holds the model's calendar from the most recent bind as a reference, not a copy, so a change
     * made to the model's calendar object is what refreshNextDataView sees.
     */
    public Calendar calendar;
    /**
     * Upper bound for the next arrow: the arrow shows only while the calendar's time is strictly
     * before this date.
     */
    public Date today;

    public IncomeExpensesHeadProvider(Context mContext){
        this.mContext = mContext;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        // The listeners are kept on the provider, not on each holder, so every header bound by
        // this provider reports to the same listener.
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.layout_income_expenses_head,parent,false));
    }

    @Override
    public void onBindViewHolder(IncomeExpensesHeadModel model, RecyclerViewHolder holder, int position) {
        // These are stored before refreshNextDataView runs below, because that method reads these
        // fields rather than the model.
        calendar = model.calendar;
        today = model.today;
        Button btnLeft = (Button) holder.getViewById(R.id.income_btn_left);
        Button btnCenter = (Button) holder.getViewById(R.id.income_btn_center);
        Button btnRight= (Button) holder.getViewById(R.id.income_btn_right);
        // 上一个、下一个
        final ImageButton btnLast = (ImageButton) holder.getViewById(R.id.income_ib_last);
        final ImageButton mBtnNext = (ImageButton) holder.getViewById(R.id.income_ib_next);
        // 时间、收入类型、收入金额
        TextView tvDate = (TextView) holder.getViewById(R.id.income_tv_date);
        TextView tvIncomeType = (TextView) holder.getViewById(R.id.tv_income_type);
        TextView tvIncomeMoney = (TextView) holder.getViewById(R.id.tv_income_money);

        // Each known scope marks exactly one of the three buttons as selected. A scope that
        // matches no case leaves the selection states untouched, so a recycled holder keeps its
        // previous highlight.
        switch (model.scope){
            case IncomeExpensesActivity.SCOPE_ALL:
                btnLeft.setSelected(true);
                btnCenter.setSelected(false);
                btnRight.setSelected(false);
                break;
            case IncomeExpensesActivity.SCOPE_INCOME:
                btnLeft.setSelected(false);
                btnCenter.setSelected(true);
                btnRight.setSelected(false);
                break;
            case IncomeExpensesActivity.SCOPE_EXPENSES:
                btnLeft.setSelected(false);
                btnCenter.setSelected(false);
                btnRight.setSelected(true);
                break;
        }
        // This runs on every bind so that a recycled holder does not keep the arrow state of the
        // period it showed before.
        refreshNextDataView(mBtnNext);

        // When monthOrWeek is 1, monthOfYear is shown. Any other value shows the week as
        // weekStart~weekEnd. Scope 0 hides the type and amount, scope 1 labels the total as
        // income, and any other scope labels it as expenses.
        if (model.monthOrWeek == IncomeExpensesActivity.TYPE_MOUTH){
            // model.finance is dereferenced only when the scope is not SCOPE_ALL; in SCOPE_ALL
            // both amount views are hidden instead.
            if (model.scope == IncomeExpensesActivity.SCOPE_ALL){
                tvDate.setText(model.monthOfYear);
                tvIncomeType.setVisibility(View.GONE);
                tvIncomeMoney.setVisibility(View.GONE);
            }else if (model.scope == IncomeExpensesActivity.SCOPE_INCOME){
                tvDate.setText(model.monthOfYear);
                tvIncomeType.setVisibility(View.VISIBLE);
                tvIncomeType.setText("全部收入(元)");
                tvIncomeMoney.setVisibility(View.VISIBLE);
                tvIncomeMoney.setText(StringUtils.getDecimalNum(model.finance.money));
            }else{
                tvDate.setText(model.monthOfYear);
                tvIncomeType.setVisibility(View.VISIBLE);
                tvIncomeType.setText("全部支出(元)");
                tvIncomeMoney.setVisibility(View.VISIBLE);
                tvIncomeMoney.setText(StringUtils.getDecimalNum(model.finance.money));
            }
        }else{
            if (model.scope == IncomeExpensesActivity.SCOPE_ALL) {
                // The week label is the two values joined by a tilde, so a start A and an end B
                // give "A~B".
                tvDate.setText(model.weekStart+"~"+model.weekEnd);
                tvIncomeType.setVisibility(View.GONE);
                tvIncomeMoney.setVisibility(View.GONE);
            }else if (model.scope == IncomeExpensesActivity.SCOPE_INCOME){
                tvDate.setText(model.weekStart+"~"+model.weekEnd);
                tvIncomeType.setVisibility(View.VISIBLE);
                tvIncomeType.setText("全部收入(元)");
                tvIncomeMoney.setVisibility(View.VISIBLE);
                tvIncomeMoney.setText(StringUtils.getDecimalNum(model.finance.money));
            }else {
                tvDate.setText(model.weekStart+"~"+model.weekEnd);
                tvIncomeType.setVisibility(View.VISIBLE);
                tvIncomeType.setText("全部支出(元)");
                tvIncomeMoney.setVisibility(View.VISIBLE);
                tvIncomeMoney.setText(StringUtils.getDecimalNum(model.finance.money));
            }
        }

        // The three scope buttons use the same handler; the listener receives the clicked view, so
        // it can tell the buttons apart by id.
        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v,model,position);
            }
        });
        btnCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v,model,position);
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnClickByViewIdListener.clickByViewId(v,model,position);
            }
        });
        // 上一个、下一个
        btnLast.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arrow's visibility is recomputed from the calendar before the listener runs,
                // so it reflects the date as it stands at the click, not any change the listener
                // then makes.
                refreshNextDataView(mBtnNext);
                mOnClickByViewIdListener.clickByViewId(v,model,position);
            }
        });
        mBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshNextDataView(mBtnNext);
                mOnClickByViewIdListener.clickByViewId(v,model,position);
            }
        });
    }
    // 当前日期早于今天时才显示“下一个”按钮
    private void refreshNextDataView(ImageButton next) {
        // Date.before and Date.equals compare exact millisecond instants, so only an identical
        // instant takes the equals branch; both equal and later dates hide the arrow. For example,
        // a calendar one day behind today gives VISIBLE.
        Date d = calendar.getTime();
        if (d.before(today)){
            next.setVisibility(View.VISIBLE);
        }else if (d.equals(today)){
            next.setVisibility(View.GONE);
        }else {
            next.setVisibility(View.GONE);
        }
    }



}
