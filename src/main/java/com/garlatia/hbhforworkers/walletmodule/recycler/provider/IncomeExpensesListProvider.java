/*
 * Binds one bill row of the income and expenses list: an optional date header with the day's
 * total, then the bill's title, time and signed amount. onCreateViewHolder inflates the row layout
 * and stores the listeners in inherited fields, which the click handler set during binding later
 * calls. A tap on the bill area sends the model's finance info, not the list model itself, to the
 * shared click listener together with the position.
 */
package com.garlatia.hbhforworkers.walletmodule.recycler.provider;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.CheckUtil;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.walletmodule.recycler.model.IncomeExpensesListModel;

public class IncomeExpensesListProvider extends ViewHolderProvider<IncomeExpensesListModel, RecyclerViewHolder>{

    private Context mContext;
    public IncomeExpensesListProvider(Context mContext){
        this.mContext = mContext;
    }
    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, @NonNull OnClickByViewIdListener mOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener mOnLongClickByViewListener) {
        this.mOnClickByViewIdListener = mOnClickByViewIdListener;
        this.mOnLongClickByViewListener = mOnLongClickByViewListener;
        return new RecyclerViewHolder(inflater.inflate(R.layout.item_income_expenses_list,parent,false));
    }

    @Override
    public void onBindViewHolder(final IncomeExpensesListModel model, RecyclerViewHolder holder, final int position) {
        //日期和合计金额
        if (!CheckUtil.isEmpty(model.getDateInfo())){
            holder.getViewById(R.id.itemBill_rl_dateAndIncome).setVisibility(View.VISIBLE);
            holder.setTVText(R.id.itemBill_tv_date,model.getDateInfo());
            // The total is formatted by StringUtils.getDecimalNum and placed between 共计 and 元.
            holder.setTVText(R.id.itemBill_tv_income,"共计"+ StringUtils.getDecimalNum(model.getTotalMoney())+"元");
        }else {
            holder.getViewById(R.id.itemBill_rl_dateAndIncome).setVisibility(View.GONE);
        }
        holder.setTVText(R.id.itemBill_tv_billType,model.getTitle());
        holder.setTVText(R.id.itemBill_tv_billDate,model.getTime());
        TextView tvAcount = (TextView) holder.getViewById(R.id.itemBill_tv_billAmount);
        // Only strictly positive amounts get an explicit plus sign, so 25 is shown as "+" followed
        // by the formatted 25. Zero and negative values are shown exactly as getDecimalNum returns
        // them.
        if (model.getMoney()>0){
            tvAcount.setText("+"+StringUtils.getDecimalNum(model.getMoney()));
        }else {
            tvAcount.setText(StringUtils.getDecimalNum(model.getMoney()));
        }

        holder.getViewById(R.id.itemBill_rl_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must expect the finance info type here, not
                // IncomeExpensesListModel, for clicks from this row.
                mOnClickByViewIdListener.clickByViewId(v,model.getFinanceInfo(),position);
            }
        });

    }



}
