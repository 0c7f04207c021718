/*
 * Renders one bill row of a bill list: onCreateViewHolder inflates item_sub_worker_month_pay and
 * stores the provider-wide listeners, and onBindViewHolder writes the class name, date and two
 * amounts, then makes the whole rl_bill row clickable. Clicks go to the listener held in the field
 * at the moment of the click, together with this bind's model and position.
 */
package com.garlatia.hbhforworkers.subworkermodule.recycler.provider.subworker;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garlatia.hbhforworkers.R;
import com.garlatia.hbhforworkers.basemodule.utils.StringUtils;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.OnLongClickByViewIdListener;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.RecyclerViewHolder;
import com.garlatia.hbhforworkers.basemodule.widget.recyclerview.ViewHolderProvider;
import com.garlatia.hbhforworkers.subworkermodule.recycler.model.subworker.SWMonthPayModel;

/**
 * 功能：账单列表-账单信息
 */

public class SWMonthPayProvider extends ViewHolderProvider<SWMonthPayModel, RecyclerViewHolder> {
    private Context mContext;

    public SWMonthPayProvider(Context pContext) {
        mContext = pContext;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(@NonNull LayoutInflater pLayoutInflater, @NonNull ViewGroup pViewGroup, @NonNull OnClickByViewIdListener pOnClickByViewIdListener, @NonNull OnLongClickByViewIdListener pOnLongClickByViewListener) {
        mOnClickByViewIdListener = pOnClickByViewIdListener;
        mOnLongClickByViewListener = pOnLongClickByViewListener;
        return new RecyclerViewHolder(pLayoutInflater.inflate(R.layout.item_sub_worker_month_pay, pViewGroup, false));
    }

    @Override
    public void onBindViewHolder(SWMonthPayModel pItemModel, RecyclerViewHolder pRecyclerViewHolder, int pPosition) {
        pRecyclerViewHolder.setTVText(R.id.tv_billType, StringUtils.getStringWithWord(pItemModel.getClassName(), ""));
        pRecyclerViewHolder.setTVText(R.id.tv_billDate, StringUtils.getStringWithWord(pItemModel.getDate(), ""));
        // The plus sign is concatenated outside the helper, so it is always shown; a helper result
        // of 120.00 becomes +120.00. The assigned-pay amount on the next line is built the same
        // way.
        pRecyclerViewHolder.setTVText(R.id.tv_billAmount, "+" + StringUtils.getStringWithWord(pItemModel.getAccount(), ""));
        pRecyclerViewHolder.setTVText(R.id.tv_trancefer_billAmount, "+" + StringUtils.getStringWithWord(pItemModel.getAssignPay(), ""));
        // Each rebind of a recycled holder swaps in a new listener, so a click reports the model
        // most recently bound to that holder.
        pRecyclerViewHolder.getViewById(R.id.rl_bill).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickByViewIdListener.clickByViewId(view, pItemModel, pPosition);
            }
        });
    }


}
