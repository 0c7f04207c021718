/*
 * Binds each FinanceModel to an item_bill row. A row shows a date header with the day total only
 * when its dateInfo is non-empty, so a list reads as groups headed by one entry per day. Each row
 * then shows the bill's title and time and a signed, coloured amount. Tapping the bill area hands
 * the view id and the model to the listener inherited from CommonAdapter.
 */
package com.garlatia.hbhforworkers.adapter.wallet;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.entity.bill.FinanceModel;
import com.garlatia.hbhforworkers.usermodule.adapter.CommonAdapter;
import com.garlatia.hbhforworkers.usermodule.adapter.ViewHolder;
import com.garlatia.hbhforworkers.utils.network.JsonUtil;

import java.util.List;

/**
 * @ClassName: IncomeExpensesAdapter
 * @Description: 账单的适配器
 */
public class IncomeExpensesAdapter extends CommonAdapter<FinanceModel> {

    public IncomeExpensesAdapter(Context context, List<FinanceModel> list) {
        super(context, list, R.layout.item_bill);
    }

    @Override
    public void convert(final ViewHolder holder, final FinanceModel financeModel) {
        // 设置头部的布局
        if (!JsonUtil.isEmpty(financeModel.getDateInfo())){
            // Both branches set the header's visibility, so a row's header depends only on the
            // model bound now.
            holder.getViewById(R.id.itemBill_rl_dateAndIncome).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.itemBill_tv_date, financeModel.getDateInfo());
            holder.setTVText(R.id.itemBill_tv_income, "共计"+financeModel.getTotalMoney()+"元");
        } else {
            holder.getViewById(R.id.itemBill_rl_dateAndIncome).setVisibility(View.GONE);
        }
        // 设置账单的布局
        holder.setTVText(R.id.itemBill_tv_billType, financeModel.getTitle()); // 账单类型
        holder.setTVText(R.id.itemBill_tv_billDate, financeModel.getTime()); // 账单时间
        // 账单金额
        TextView tvAmount = (TextView) holder.getViewById(R.id.itemBill_tv_billAmount);
        // The amount string is parsed with Double.valueOf, so a non-numeric value throws
        // NumberFormatException. Positive amounts get a "+" and orangered, e.g. "953" shows
        // "+953". Zero and negative amounts show as given in green, e.g. "-20" stays "-20".
        if (Double.valueOf(financeModel.getMoney()) > 0) {
            tvAmount.setText("+"+financeModel.getMoney());
            tvAmount.setTextColor(mContext.getResources().getColor(R.color.orangered));
        } else {
            tvAmount.setText(financeModel.getMoney());
            tvAmount.setTextColor(mContext.getResources().getColor(R.color.green));
        }
        // 设置点击跳转详情
        holder.getViewById(R.id.itemBill_rl_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is the bill area itself, so the id passed is always R.id.itemBill_rl_bill.
                mOnClickResultListener.clickBtn(v.getId(), financeModel);
            }
        });
    }

}
